/*
 * Builds the publish-state log line; all four constructor values are stored and formatted only
 * when invoke is called.
 */
package com.torvitra.chatlib.audio

internal class AudioPublishStateMessage(
    val channel: String,
    val oldState: Int,
    val newState: Int,
    val elapseSinceLastState: Int
) : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService onAudioPublishStateChanged channel:${channel} oldState:${oldState} newState:${newState} elapseSinceLastState:${elapseSinceLastState}"
    }
}
