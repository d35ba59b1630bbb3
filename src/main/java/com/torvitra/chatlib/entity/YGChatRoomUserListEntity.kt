/*
 * Groups a room's user records with an online count and a keyword string.
 */
package com.torvitra.chatlib.entity

import com.torvitra.chatlib.entity.common.YGChatUserInfoEntity

data class YGChatRoomUserListEntity(
    var users: List<YGChatUserInfoEntity>,
    var online: Int,
    var keyword: String
)
