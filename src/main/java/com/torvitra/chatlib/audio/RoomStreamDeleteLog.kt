/*
 * Formats the log line for a stream deleted from the room. It needs a non-null stream and prints
 * only its ID.
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.entity.ZegoStream

/**
 * 删除房间内的某路流时
 */

internal class RoomStreamDeleteLog(
    private val stream: ZegoStream
) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService onRoomStreamUpdate delete ${stream.streamID}"
    }

}
