package com.torvitra.chatlib.entity

import com.torvitra.chatlib.entity.common.YGChatUserInfoEntity

/**
 * 房间管理员
 */
data class YGChatRoomManagerListEntity(
    var list: List<YGChatUserInfoEntity>,
)
