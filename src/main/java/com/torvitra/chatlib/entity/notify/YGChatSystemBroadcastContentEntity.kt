package com.torvitra.chatlib.entity.notify

/**
 * 位置信息
 */
data class YGChatSystemBroadcastContentEntity (
    /**
     * 区域
     */
    var region: Int,

    /**
     * 活动ID
     */
    var content: Int
)
