/*
 * Formats a token-will-expire notice into one log line, giving the room ID and the remaining
 * seconds.
 */
package com.torvitra.chatlib.audio

/**
 * token 快要过期了
 */

internal class RoomTokenExpireLog(
    private val roomID: String?,
    private val remainTimeInSecond: Int
) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService onRoomTokenWillExpire roomID $roomID remainTimeInSecond $remainTimeInSecond"
    }
}
