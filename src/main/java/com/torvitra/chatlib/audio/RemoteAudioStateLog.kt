/*
 * Captures a remote uid, state, reason and elapsed value, and formats them into one labelled text
 * only when invoked.
 */
package com.torvitra.chatlib.audio

internal class RemoteAudioStateLog(
    private val uid: Int,
    private val state: Int,
    private val reason: Int,
    private val elapsed: Int
) : () -> String {
    override fun invoke(): String {
        return "AgoraAudioChatService onRemoteAudioStateChanged uid:$uid state:$state reason:$reason elapsed:$elapsed"
    }
}
