/*
 * Scales volume by 255/100 with truncation, so 50 gives 127.
 */
package com.torvitra.chatlib.audio

class ZegoAudioChatVolumeAdapter : IAudioChatVolumeAdapter {
    override fun adjustVolume(volume: Int): Int {
        val temp = (volume * 1.0f) / 100 * 255
        return temp.toInt()
    }
}
