/*
 * Wraps a read-only list of bans, compared element by element in equals.
 */
package com.torvitra.chatlib.entity

data class YGChatRoomBanListEntity(
    val list: List<YGChatUserBanEntity>,
)
