package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

/**
 * 表情通知消息
 */
data class YGChatNotifyEmojiEntity(
    val user: YGChatUserInfoTinyEntity, // 发表情的人
    val emojiId: String, // 表情id
    val emojiUrl: String, // 表情url
)
