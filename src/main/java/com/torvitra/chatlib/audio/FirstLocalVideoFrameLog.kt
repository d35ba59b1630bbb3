/*
 * Captures the source type, frame size and elapsed value, and joins them into one labelled text
 * only when invoked.
 */
package com.torvitra.chatlib.audio

import io.agora.rtc2.Constants

internal class FirstLocalVideoFrameLog(
    private val source: Constants.VideoSourceType,
    private val width: Int,
    private val height: Int,
    private val elapsed: Int
) : () -> String {
    override fun invoke(): String {
        return "AgoraAudioChatService onFirstLocalVideoFrame source:$source width:$width height:$height elapsed:$elapsed"
    }
}
