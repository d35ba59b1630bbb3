/*
 * Holds one user's id together with a volume level and a vad value.
 */
package com.torvitra.chatlib.audio

data class AudioChatVolume(
    var uid: Long = 0L,
    var volume: Int = 0,
    var vad: Int = 0
)
