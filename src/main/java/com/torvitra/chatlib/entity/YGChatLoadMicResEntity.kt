/*
 * Holds one loaded mic-seat state as four reassignable lists: mics, locked mic numbers as Int
 * values, paid mics and offline mics.
 */
package com.torvitra.chatlib.entity

import com.torvitra.chatlib.entity.common.YGChatUserMicInfoEntity

data class YGChatLoadMicResEntity(
    var mics: List<YGChatUserMicInfoEntity>,
    var micLockedList: List<Int>,
    var payMicList: List<YGMicPayEntity>,
    var offlineMicList: List<YGChatUserMicInfoEntity>,
)
