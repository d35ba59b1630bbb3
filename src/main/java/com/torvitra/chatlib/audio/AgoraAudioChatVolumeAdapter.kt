/*
 * Passes the chat volume through unchanged as the IAudioChatVolumeAdapter implementation.
 */
package com.torvitra.chatlib.audio

class AgoraAudioChatVolumeAdapter : IAudioChatVolumeAdapter{
  // 实际音量和传递给声网的是相同的
  override fun adjustVolume(volume: Int): Int {
    return volume
  }
}
