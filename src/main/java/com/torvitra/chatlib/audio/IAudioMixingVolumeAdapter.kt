/*
 * Converts mixing volumes for the engine and back into a progress value.
 */
package com.torvitra.chatlib.audio

interface IAudioMixingVolumeAdapter {

    /*
        * 调整混音播放音量大小
    */
    fun adjustMixingVolume(volume: Int):Int


    /*
     * 换算混音音量
     */
    fun convertMixingVolumeToProgress(volume: Int): Int


}
