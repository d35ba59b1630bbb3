/*
 * Maps an audio chat error code to another integer code.
 */
package com.torvitra.chatlib.audio

interface IAudioChatError {
    fun adjustAudioChatError(error: Int): Int
}
