/*
 * Implements IAudioMixingVolumeAdapter as identity mappings, so a mixing volume and its progress
 * value are the same number.
 */
package com.torvitra.chatlib.audio

class AgoraAudioMixingVolumeAdapter : IAudioMixingVolumeAdapter {

  override fun adjustMixingVolume(volume: Int): Int {
    return volume
  }

  override fun convertMixingVolumeToProgress(volume: Int): Int {
    return volume
  }
}
