/*
 * Log messages for stopping audio mixing; only the Agora variant carries a result code.
 */
package com.torvitra.chatlib.audio

class StopAudioMixingLog(val result: Int) : () -> String {
  override fun invoke(): String = "AgoraAudioChatService stopAudioMixing $result"
}

object ZegoStopAudioMixingLog : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService stopAudioMixing"
    }
}
