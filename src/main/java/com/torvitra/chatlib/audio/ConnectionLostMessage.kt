/*
 * Gives the same text as ConnectionLostDetailMessage and reads joinChannelSuccess when invoked,
 * not when created.
 */
package com.torvitra.chatlib.audio

internal object ConnectionLostMessage : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService onConnectionLost joinChannelSuccess:${AgoraAudioChatService.joinChannelSuccess}"
    }
}
