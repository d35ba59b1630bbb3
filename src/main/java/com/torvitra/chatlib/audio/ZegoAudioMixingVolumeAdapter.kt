/*
 * Converts between mixing volume and progress by halving and doubling; integer halving drops odd
 * remainders, so 7 becomes 3, then 6.
 */
package com.torvitra.chatlib.audio

class ZegoAudioMixingVolumeAdapter : IAudioMixingVolumeAdapter {

    override fun convertMixingVolumeToProgress(volume: Int): Int {
        val temp = volume / 2
        return temp
    }

    override fun adjustMixingVolume(volume: Int): Int {
        val temp = volume * 2
        return temp
    }
}
