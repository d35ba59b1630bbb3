/*
 * Adapter taking a volume value and returning its adjusted integer form.
 */
package com.torvitra.chatlib.audio

interface IAudioChatVolumeAdapter {
    /*
        * 调整音量大小
    */
    fun adjustVolume(volume: Int):Int
}
