/*
 * Lazily builds the log message for starting screen capture on a stream ID.
 */
package com.torvitra.chatlib.audio

class StartScreenCaptureStreamLog(private val streamId: String) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService startScreenCapture streamId:${streamId}"
    }
}
