/*
 * Callback contract for sending a chat text with mentioned users, or a sticker.
 */
package com.torvitra.chatlib.view

import com.torvitra.chatlib.entity.common.YGChatAtUserEntity

interface IChatCallback {
    fun onMessage(atUsers : MutableList<YGChatAtUserEntity> = mutableListOf<YGChatAtUserEntity>(), message: String)
    fun onSticker(sticker: String)
}
