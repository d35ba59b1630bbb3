package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

/**
 * 有人在房间里发表情
 */
data class YGChatNotifySayMicEmojiEntity( val emojiId: String, var user: YGChatUserInfoTinyEntity)
