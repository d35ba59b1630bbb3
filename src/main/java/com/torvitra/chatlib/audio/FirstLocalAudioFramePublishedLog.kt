/*
 * Holds one elapsed value and renders it into a text with a fixed prefix only when invoked.
 */
package com.torvitra.chatlib.audio

internal class FirstLocalAudioFramePublishedLog(private val elapsed: Int) : () -> String {
    override fun invoke(): String {
        return "AgoraAudioChatService onFirstLocalAudioFramePublished elapsed:$elapsed"
    }
}
