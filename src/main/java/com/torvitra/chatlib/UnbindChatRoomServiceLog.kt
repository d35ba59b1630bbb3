package com.torvitra.chatlib

/**
 * Supplies the fixed log text for unbinding the chat room service.
 */
private object UnbindChatRoomServiceLog : () -> String {
    override fun invoke(): String = "TorviTraChatSdk unbindChatRoomService"
}
