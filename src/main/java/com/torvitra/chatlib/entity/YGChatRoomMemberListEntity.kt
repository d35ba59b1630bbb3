package com.torvitra.chatlib.entity

/**
 * 房间成员
 */
data class YGChatRoomMemberListEntity(
    var list: List<YGChatUserIMemberEntity>,
)
