/*
 * Formats the raw integer mixing state and reason into a log line when invoked.
 */
package com.torvitra.chatlib.audio

internal class AudioMixingStateMessage(val state: Int, val reason: Int) : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService onAudioMixingStateChanged：state:${state} reason:${reason}"
    }
}
