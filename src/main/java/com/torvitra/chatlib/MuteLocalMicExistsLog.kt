/*
 * Debug text for muteLocalMic; a null exists value prints as the word null.
 */
package com.torvitra.chatlib

internal class MuteLocalMicExistsLog(private val exists: Boolean?) : () -> String {
    override fun invoke() = "TorviTraChatSdk muteLocalMic exists:$exists"
}
