/*
 * Wraps an error code so that its text is built only when invoked.
 */
package com.torvitra.chatlib.audio

internal class AudioChatOnErrorMessage(private val err: Int) : () -> String {
    override fun invoke(): String {
        return "AgoraAudioChatService onError err:$err"
    }
}
