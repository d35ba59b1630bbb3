/*
 * Builds the room-login log line, formatting the given error code only when invoked.
 */
package com.torvitra.chatlib.audio

/**
 * 收到登录房间回调
 */

internal class JoinChannelLog(
    private val errorCode: Int
) : () -> String {
    override fun invoke(): String =
        "ZegoAudioChatService joinChannel loginRoom IZegoRoomLoginCallback errorCode $errorCode"

}
