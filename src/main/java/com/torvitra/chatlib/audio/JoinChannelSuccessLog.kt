/*
 * Stores a channel name, uid and elapsed value, and renders them into one labelled text when
 * invoked.
 */
package com.torvitra.chatlib.audio

internal class JoinChannelSuccessLog(private val channel: String, private val uid: Int, private val elapsed: Int) :
    () -> String {
    override fun invoke(): String {
        return "AgoraAudioChatService onJoinChannelSuccess channel:$channel uid:$uid elapsed:$elapsed"
    }
}
