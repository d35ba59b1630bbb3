/*
 * Formats the integer audio route into a log line on invoke.
 */
package com.torvitra.chatlib.audio

internal class AudioRouteMessage(val routing: Int) : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService onAudioRouteChanged：${routing}"
    }
}
