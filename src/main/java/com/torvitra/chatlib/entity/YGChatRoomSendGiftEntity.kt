package com.torvitra.chatlib.entity

/**
 * 送礼
 */
data class YGChatRoomSendGiftEntity(
    var toId: Long,
    var giftId: Long,
    var number: Int,
)
