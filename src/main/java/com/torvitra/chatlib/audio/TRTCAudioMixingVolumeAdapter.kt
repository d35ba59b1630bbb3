/*
 * Mixing volume adapter returning every value unchanged, so volume and progress share one scale.
 */
package com.torvitra.chatlib.audio

/**
 * 腾讯调整混音
 */
class TRTCAudioMixingVolumeAdapter: IAudioMixingVolumeAdapter {

    override fun adjustMixingVolume(volume: Int): Int {
        return volume
    }

    override fun convertMixingVolumeToProgress(volume: Int): Int {
        return volume
    }

}
