package com.torvitra.chatlib.entity.notify

/**
 *   desc   : 活动通知entity
 */
data class YGChatActivitySubscribeEntity(
    val id: Int,
    val title: String,
    val imgUrl: String,
    val countDown: Int,
    val explained: String,
    val startTime: Long,
    val endTime: Long,
    val subscribeStatus: Int
)
