/*
 * Formats a log line with the logout error code reported on leave.
 */
package com.torvitra.chatlib.audio

internal class LeaveChannelLogoutLog(private val errorCode: Int) : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService onRoomLogoutResult errorCode $errorCode"
    }
}
