/*
 * Holds a remote uid and an elapsed value, and renders them as labelled text only when invoked.
 */
package com.torvitra.chatlib.audio

internal class FirstRemoteAudioFrameLog(private val uid: Int, private val elapsed: Int) : () -> String {
    override fun invoke(): String {
        return "AgoraAudioChatService onFirstRemoteAudioFrame uid:$uid elapsed:$elapsed"
    }
}
