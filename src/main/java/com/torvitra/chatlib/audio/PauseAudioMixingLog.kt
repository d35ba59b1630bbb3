/*
 * Log messages for pausing audio mixing; the Zego variant is a singleton because its text carries
 * no data.
 */
package com.torvitra.chatlib.audio

class PauseAudioMixingLog(val result: Int) : () -> String {
  override fun invoke(): String = "AgoraAudioChatService pauseAudioMixing $result"
}

object ZegoPauseAudioMixingLog : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService pauseAudioMixing"
    }
}
