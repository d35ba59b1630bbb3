/*
 * Groups music models by folder. selectNum is stored separately and is not computed from the list.
 */
package com.torvitra.chatlib.entity

data class MusicFolder(
    var musicList: ArrayList<MusicSelectModel>,
    var folderName: String = "",
    var folderPath: String = "",
    var selectNum : Int = 0
)
