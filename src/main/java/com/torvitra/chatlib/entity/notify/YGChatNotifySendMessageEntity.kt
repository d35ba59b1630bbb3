package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatAtUserEntity
import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

/**
 * 发送消息返回Entity
 */
data class YGChatNotifySendMessageEntity(
    /**
     * 文本消息
     */
    var text: String,

    /**
     * 发送消息的用户信息
     */
    var user: YGChatUserInfoTinyEntity,

    /**
     * 消息框id
     */
    var chatBubble: Int,

    /**
     * @的用户列表
     */
    var atUser: List<YGChatAtUserEntity>
)
