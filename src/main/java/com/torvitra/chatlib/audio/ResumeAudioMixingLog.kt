/*
 * Log messages for resuming audio mixing; the Zego variant is a singleton because its text carries
 * no data.
 */
package com.torvitra.chatlib.audio

class ResumeAudioMixingLog(val result: Int) : () -> String {
  override fun invoke(): String = "AgoraAudioChatService resumeAudioMixing $result"
}

object ZegoResumeAudioMixingLog : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService resumeAudioMixing"
    }
}
