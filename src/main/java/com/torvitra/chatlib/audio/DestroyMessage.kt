/*
 * Stateless singleton supplying the fixed log line for destroy.
 */
package com.torvitra.chatlib.audio

internal object DestroyMessage : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService destroy"
    }
}
