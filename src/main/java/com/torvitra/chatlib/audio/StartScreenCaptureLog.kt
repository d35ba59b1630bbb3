package com.torvitra.chatlib.audio

class StartScreenCaptureLog(val startScreen: Int?, val update: Int?, val videoCaptureParameters: YllChatVideoCaptureParameters) : () -> String{
  /**
   * A null startScreen or update prints as the word "null".
   */
  override fun invoke(): String  = "AgoraAudioChatService startScreenCapture startScreen:$startScreen update:$update videoCaptureParameters:$videoCaptureParameters"
}
