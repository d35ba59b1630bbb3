/*
 * Holds a room's ban list as shared user-info records in a mutable list field.
 */
package com.torvitra.chatlib.entity

import com.torvitra.chatlib.entity.common.YGChatUserInfoEntity

data class YGChatRoomUserBanListEntity(
    var list: List<YGChatUserInfoEntity>
)
