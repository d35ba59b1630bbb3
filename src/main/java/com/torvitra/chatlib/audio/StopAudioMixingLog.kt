package com.torvitra.chatlib.audio

class StopAudioMixingLog(val result: Int) : () -> String {
  /**
   * Only the raw result code is logged, with no label before it.
   */
  override fun invoke(): String = "AgoraAudioChatService stopAudioMixing $result"
}
