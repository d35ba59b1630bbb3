/*
 * Stateless singleton supplying a fixed log line for the banned-connection event.
 */
package com.torvitra.chatlib.audio

internal object ConnectionBannedMessage : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService onConnectionBanned"
    }
}
