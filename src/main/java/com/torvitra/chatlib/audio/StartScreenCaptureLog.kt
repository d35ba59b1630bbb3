/*
 * Log messages for starting screen capture; the Agora text includes two nullable result codes,
 * which the string template prints as "null" when absent, plus the capture parameters through
 * their toString.
 */
package com.torvitra.chatlib.audio

class StartScreenCaptureLog(val startScreen: Int?, val update: Int?, val videoCaptureParameters: YllChatVideoCaptureParameters) : () -> String{
  override fun invoke(): String  = "AgoraAudioChatService startScreenCapture startScreen:$startScreen update:$update videoCaptureParameters:$videoCaptureParameters"
}

class ZegoStartScreenCaptureLog(private val videoCaptureParameters: YllChatVideoCaptureParameters) :
    () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService startScreenCapture videoCaptureParameters:$videoCaptureParameters"
    }
}
