/*
 * Wraps one image URL as the only field of a mutable data class.
 */
package com.torvitra.chatlib.entity

data class YGChatSendImageEntity(
    var imageUrl: String
)
