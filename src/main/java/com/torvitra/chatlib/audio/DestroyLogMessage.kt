/*
 * Supplies a fixed log line for service destruction, built on invoke.
 */
package com.torvitra.chatlib.audio

internal object DestroyLogMessage : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService destroy"
    }
}
