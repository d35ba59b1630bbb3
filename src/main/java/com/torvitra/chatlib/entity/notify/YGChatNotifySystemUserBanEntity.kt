package com.torvitra.chatlib.entity.notify

/**
 * 用户被封禁通知
 */
data class YGChatNotifySystemUserBanEntity(
    /**
     * 封禁到期时间
     */
    var expireAt: Long,

    /**
     * 封禁原因
     */
    var reason: String
)
