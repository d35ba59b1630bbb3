/*
 * Reads AgoraAudioChatService.joinChannelSuccess at invoke time, so the log shows its current
 * value.
 */
package com.torvitra.chatlib.audio

internal object ConnectionLostDetailMessage : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService onConnectionLost joinChannelSuccess:${AgoraAudioChatService.joinChannelSuccess}"
    }
}
