/*
 * Log messages for stopping screen capture; the Agora text holds two nullable codes, which print
 * as "null" when absent.
 */
package com.torvitra.chatlib.audio

class StopScreenCaptureLog(val result: Int?, val update: Int?) : () -> String{
  override fun invoke(): String  = "AgoraAudioChatService stopScreenCapture  result:$result update:$update"
}

object ZegoStopScreenCaptureLog : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService stopScreenCapture"
    }
}
