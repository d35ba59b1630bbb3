package com.torvitra.chatlib.entity.notify

/**
 *   desc   : 通知公会房转让消息
 */
data class YGChatNotifyChangeUnionOwnerEntity(
    val roomId: Int,
    val oldOwnerId: Int,
    val newOwnerId: Int,
)
