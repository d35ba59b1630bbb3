/*
 * Formats the result code of setting the audio mixing position.
 */
package com.torvitra.chatlib.audio

class SetAudioMixingPositionLog(val result: Int) : () -> String {
  override fun invoke(): String = "AgoraAudioChatService setAudioMixingPosition $result"
}
