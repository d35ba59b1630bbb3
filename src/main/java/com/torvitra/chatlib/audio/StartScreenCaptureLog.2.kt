package com.torvitra.chatlib.audio

/**
 * Log message as a function object; the parameters object is printed through its toString().
 */
class StartScreenCaptureLog(private val videoCaptureParameters: YllChatVideoCaptureParameters) :
    () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService startScreenCapture videoCaptureParameters:$videoCaptureParameters"
    }
}
