/*
 * Formats a room state update and its error code into one log line, printing a null state as
 * "null".
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.constants.ZegoRoomState

/**
 * 更新房间连接状态
 */

internal class RoomStateUpdateLog(
    private val state: ZegoRoomState?,
    private val errorCode: Int
) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService onRoomStateUpdate state ${state?.name} errorCode $errorCode"
    }

}
