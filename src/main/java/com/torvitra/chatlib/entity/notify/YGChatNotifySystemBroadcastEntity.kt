package com.torvitra.chatlib.entity.notify

/**
 * 系统广播消息
 */
data class YGChatNotifySystemBroadcastEntity(
    /**
     * 广播类型
     */
    var sysType: Int,

    /**
     * 广播区域
     */
    var lang: Int,

    /**
     * 广播内容
     */
    var content: String,

    /**
     * 跳转链接
     */
    var goUrl: String,

    /**
     * 跳转类型
     */
    var goType: Int
)
