/*
 * Formats a local video state and an error code into labelled text each time it is invoked.
 */
package com.torvitra.chatlib.audio

internal class LocalVideoStateLog(private val state: Int, private val error: Int) : () -> String {
    override fun invoke(): String {
        return "AgoraAudioChatService onLocalVideoStateChanged state:$state error:$error"
    }
}
