/*
 * Data class pairing an emoji id string with an emoji URL string.
 */
package com.torvitra.chatlib.entity

data class YGChatEmojiEntity(val emojiId: String, val emojiUrl: String)
