/*
 * Holds one script's settings: its name, button names, audio box filename and toggle, timecode
 * text, and channel numbers.
 */
package com.ralroren.audioApp.DataModel

/**
 * Only the two channels are Int and use_audio_box is Boolean; every other field is a String, and
 * all are required.
 */
data class ScriptAtributes(
  val alternate_2_firing_button: String,
  val alternate_firing_button: String,
  val audio_box_filename: String,
  val confirmation_button: String,
  val deadman_button: String,
  val disable_firing_button: String,
  val return_channel: Int,
  val script_name: String,
  val smpte_timecode: String,
  val trigger_button: String,
  val trigger_channel: Int,
  val use_audio_box: Boolean
)
