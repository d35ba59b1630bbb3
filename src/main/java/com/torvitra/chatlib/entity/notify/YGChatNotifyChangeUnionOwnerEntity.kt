package com.torvitra.chatlib.entity.notify

/**
 *   desc   : 通知公会房转让消息
 */
data class YGChatNotifyChangeUnionOwnerEntity(
    val roomId: Long,
    val oldOwnerId: Long,
    val newOwnerId: Long,
)
