/*
 * Formats the nullable join result, so a null result prints as null.
 */
package com.torvitra.chatlib.audio

internal class JoinMessage(val join: Int?) : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService joinChannel join:${join}"
    }
}
