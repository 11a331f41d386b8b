/*
 * Holds one audio file's metadata as Gson reads it from JSON. Each annotated property takes the
 * snake_case key named in its annotation. Defaults mean a missing key leaves an empty string, zero
 * or null. Serializable lets instances pass through Java serialization.
 */
package com.ralroren.audioApp.DataModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AudioFileInfo(
    @SerializedName("file_url")
    var fileUrl: String = "",


    @SerializedName("file_name")
    var fileName: String = "",

    @SerializedName("file_size")
    var fileSize: Long = 0,

    @SerializedName("file_duration")
    var fileDuration: Double = 0.0,

    @SerializedName("file_duration_ms")
    var fileDurationMs: Double = 0.0,

    @SerializedName("users_UUID")
    var usersUUID: String = "",

    @SerializedName("upload_date")
    var uploadDate: String = "",

    @SerializedName("updated_on")
    var updatedOn: String = "",

    @SerializedName("timecode_file_url")
    var timecodeFileUrl: String = "",

    @SerializedName("timecode_aac_file_url")
    var timecode_aac_file_url: String? = "",

    @SerializedName("timecode_channel")
    var timecodeChannel: String? = null,

    @SerializedName("timecode_type")
    var timecodeType: String = "",

    @SerializedName("recommended_file_url")
    var recommendedFileUrl: String = "",

    @SerializedName("aac_file_url")
    var aac_file_url: String? = null,

    var normalAudio: Boolean = false,

    var serialVersionUID: Long = 1L,


    ) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
