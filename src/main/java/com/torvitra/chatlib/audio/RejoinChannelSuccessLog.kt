/*
 * Holds a channel, uid and elapsed value, and joins them into labelled text on each invocation.
 */
package com.torvitra.chatlib.audio

internal class RejoinChannelSuccessLog(private val channel: String, private val uid: Int, private val elapsed: Int) :
    () -> String {
    override fun invoke(): String {
        return "AgoraAudioChatService onRejoinChannelSuccess channel:$channel uid:$uid elapsed:$elapsed"
    }
}
