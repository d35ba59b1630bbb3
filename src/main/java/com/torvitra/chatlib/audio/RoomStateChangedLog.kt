/*
 * Formats a room connection-state change reason and its error code into one log line, where a null
 * reason prints as "null".
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason

/**
 * 房间连接状态变更
 */

internal class RoomStateChangedLog(
    private val reason: ZegoRoomStateChangedReason?,
    private val errorCode: Int
) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService onRoomStateChanged reason ${reason?.name} errorCode $errorCode"
    }

}
