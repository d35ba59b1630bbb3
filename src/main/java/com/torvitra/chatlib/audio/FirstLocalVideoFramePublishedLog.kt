/*
 * Keeps a video source type and an elapsed value, and renders both into one labelled text when
 * invoked.
 */
package com.torvitra.chatlib.audio

import io.agora.rtc2.Constants

internal class FirstLocalVideoFramePublishedLog(private val source: Constants.VideoSourceType, private val elapsed: Int) :
    () -> String {
    override fun invoke(): String {
        return "AgoraAudioChatService onFirstLocalVideoFramePublished source:$source elapsed:$elapsed"
    }
}
