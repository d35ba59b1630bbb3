/*
 * Implements IAudioChatError by returning every error code unchanged, with no mapping.
 */
package com.torvitra.chatlib.audio

class AgoraAudioChatErrorAdapter : IAudioChatError {

    override fun adjustAudioChatError(code: Int): Int = code
}
