/*
 * Formats a log line with the error code from the room logout done before a join.
 */
package com.torvitra.chatlib.audio

internal class JoinChannelLogoutLog(private val errorCode: Int) : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService joinChannel logoutRoom errorCode $errorCode"
    }
}
