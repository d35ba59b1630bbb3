package com.torvitra.chatlib.entity

/**
 * 禁麦和禁言
 */
data class YGChatRoomUserBanEntity(
    var targetUserId: Long,
    var enable: Boolean,
)
