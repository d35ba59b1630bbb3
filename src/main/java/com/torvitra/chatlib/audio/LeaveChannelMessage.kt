/*
 * Stateless singleton supplying the fixed log line for leaving a channel.
 */
package com.torvitra.chatlib.audio

internal object LeaveChannelMessage : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService leaveChannel"
    }
}
