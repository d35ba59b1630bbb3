/*
 * Formats a remote uid and an elapsed value into a labelled text each time it is invoked.
 */
package com.torvitra.chatlib.audio

internal class FirstRemoteAudioDecodedLog(private val uid: Int, private val elapsed: Int) : () -> String {
    override fun invoke(): String {
        return "AgoraAudioChatService onFirstRemoteAudioDecoded uid:$uid elapsed:$elapsed"
    }
}
