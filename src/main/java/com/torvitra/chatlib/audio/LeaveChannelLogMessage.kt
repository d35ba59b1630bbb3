/*
 * Supplies a fixed log line marking a leave-channel request, built on invoke.
 */
package com.torvitra.chatlib.audio

internal object LeaveChannelLogMessage : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService leaveChannel"
    }
}
