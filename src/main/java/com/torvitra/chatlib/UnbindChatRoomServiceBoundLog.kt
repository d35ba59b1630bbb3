package com.torvitra.chatlib

/**
 * Log line reporting the given room service bound flag as true or false.
 */
private class UnbindChatRoomServiceBoundLog(
    private val isBound: Boolean,
) : () -> String {
    override fun invoke(): String = "TorviTraChatSdk ChatRoomService:running ChatRoomService isBound:$isBound"
}
