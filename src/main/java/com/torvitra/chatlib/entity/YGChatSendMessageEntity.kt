package com.torvitra.chatlib.entity

import com.torvitra.chatlib.entity.common.YGChatAtUserEntity

//输入数据 发送消息
data class YGChatSendMessageEntity(
    var text: String,
    var chatBubble: Int,
    var atUser: List<YGChatAtUserEntity>
)
