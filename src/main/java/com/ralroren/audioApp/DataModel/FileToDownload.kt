/*
 * Mutable, Serializable record of one file to fetch: its path, name, optional song id and an
 * untyped duration.
 */
package com.ralroren.audioApp.DataModel

import java.io.Serializable

class FileToDownload : Serializable {
    var filePath : String = ""
    var fileName : String = ""
    var songid : String? = ""
    var duration : Any = 0
    var serialVersionUID : Long = 1


    companion object {
        private const val serialVersionUID = 1L
    }

}
