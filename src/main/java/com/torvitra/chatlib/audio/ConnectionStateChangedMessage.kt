/*
 * Builds one log line carrying both the integer connection state and its reason.
 */
package com.torvitra.chatlib.audio

internal class ConnectionStateChangedMessage(val state: Int, val reason: Int) : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService onConnectionStateChanged state:${state} reason:${reason}"
    }
}
