/*
 * Stateless singleton supplying a fixed log line for connection interruption.
 */
package com.torvitra.chatlib.audio

internal object ConnectionInterruptedMessage : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService onConnectionInterrupted"
    }
}
