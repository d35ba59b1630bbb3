/*
 * Pairs a mutable list of MusicSelectModel items with a position, 0 by default.
 */
package com.torvitra.chatlib.entity

import java.util.ArrayList

data class YGMusicAllList(
    var musicList: ArrayList<MusicSelectModel>,
    var position: Int = 0
)
