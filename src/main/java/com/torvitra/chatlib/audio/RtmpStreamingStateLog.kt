/*
 * Formats a stream url, state and error code into labelled text each time it is invoked.
 */
package com.torvitra.chatlib.audio

internal class RtmpStreamingStateLog(private val url: String, private val state: Int, private val errCode: Int) : () -> String {
    override fun invoke(): String {
        return "AgoraAudioChatService onRtmpStreamingStateChanged url:$url state:$state errCode:$errCode"
    }
}
