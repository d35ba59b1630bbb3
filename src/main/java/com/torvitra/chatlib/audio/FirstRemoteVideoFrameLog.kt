/*
 * Captures a remote uid, frame width, frame height and elapsed value, and joins them into labelled
 * text on each invocation.
 */
package com.torvitra.chatlib.audio

internal class FirstRemoteVideoFrameLog(
    private val uid: Int,
    private val width: Int,
    private val height: Int,
    private val elapsed: Int
) : () -> String {
    override fun invoke(): String {
        return "AgoraAudioChatService onFirstRemoteVideoFrame uid:$uid width:$width height:$height elapsed:$elapsed"
    }
}
