/*
 * Mutable holder for an optional Audio with defaulted name, path, select and upload flags.
 */
package com.torvitra.chatlib.entity

class MusicSelectModel(var audio: Audio? = null, var fileName: String = "", var filePath: String = "", var isSelect: Boolean = false
                       , var isUpload: Boolean = false) {
}
