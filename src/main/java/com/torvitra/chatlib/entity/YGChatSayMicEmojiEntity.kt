/*
 * An immutable pair of a mic position and an emoji id string.
 */
package com.torvitra.chatlib.entity

data class YGChatSayMicEmojiEntity(val micPos: Int, val emojiId: String)
