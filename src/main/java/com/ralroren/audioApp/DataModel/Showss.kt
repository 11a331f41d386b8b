/*
 * Holds one show's record as a serializable data class whose constructor properties all have
 * defaults, so an instance can be built with no arguments and filled in afterwards. Two
 * properties, duration and start_from_beginning, are typed Any so that either a boolean or a
 * number can be stored. isStartFromBeginning turns start_from_beginning into a plain Boolean.
 */
package com.ralroren.audioApp.DataModel

import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization also writes every nested object and list held here, so each of those runtime
 * objects must itself be serializable, or writing fails with NotSerializableException.
 */
data class Showss(
    var archived: String = "",
    var archived_date: String = "",
    var audio_box_filename: String = "",
    var audio_file_id: String? = "",
    var audio_file_info: AudioFileInfo = AudioFileInfo(),
    var copy_of: String = "",
    var created_date: String = "",

    var cues: List<Cue>? = null,

    var brand: Brand = Brand(),
    var custom_name: String = "",
    var duration: Any = 0,

    var firmware_version: Float = 0f,

    var last_edited: String = "",
    var last_loaded: String = "",
    var owners_email: String = "",
    var `public`: Int = 0,
    var script_name: String = "",
    var show_ID: String = "",
    var show_category: String = "",
    var show_code: String = "",
    var show_date: String = "",
    var source: String = "",
    var users_UUID: String? = "",
    var uses_audio: Int = 0,

    var address1: String = "",
    var address2: String = "",
    var city: String = "",
    var country: String = "",
    var state: String = "",
    var description: String = "",
    var website_url: String = "",
    var m3u8_video_url: String = "",
    var video_url: String = "",
    var video_filename: String? = "",
    var smpte_offset: Int? = 0,
    var show_date_time: String = "",
    var has_converted_video: Boolean = false,

    var extra_button_text: String? = null,
    var extra_button_url: String? = null,

    var terms: String? = null,
    var songsArrayList: ArrayList<FileToDownload>? = null,
    val collaborators: List<String> = emptyList(),
    var datetime_text: String? = null,
    val looping: Boolean? = false,
    val start_automatically: Boolean? = false,
    val start_from_beginning: Any? = false,
    val lat:Double?=null,
    val lng:Double?=null,
    val location_tracking:Int? = null,

    var audioPosition: Long = 0L ,

    var posttime: Long = 0L,
    var delay: Long = 0L,
    var audioSize: Long = -1L,
    var timecodeAudioSize: Long = -1L,
    var serialVersionUID: Long = 1L


):Serializable{

    companion object {
        /**
         * A private const in the companion becomes a private static final field on Showss, which
         * Java serialization reads as the class version; changing it makes previously serialized
         * instances fail to load with InvalidClassException.
         */
        private const val serialVersionUID: Long = 1L
    }

    // The flag may arrive as a boolean or as a number; any non-zero number counts as true.
    val isStartFromBeginning: Boolean get() =
        when (val v = start_from_beginning) {
            is Boolean -> v
            is Int     -> v != 0
            is Double  -> v != 0.0
            else       -> false
        }

}
