/*
 * Builds a log line showing the old and new subscribe-state integers when invoked.
 */
package com.torvitra.chatlib.audio

internal class AudioSubscribeStateMessage(val oldState: Int, val newState: Int) : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService onAudioSubscribeStateChanged oldState:${oldState} newState:${newState}"
    }
}
