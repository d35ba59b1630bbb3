/*
 * Formats the log line for a stream added to the room, showing only its stream ID.
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.entity.ZegoStream

internal class RoomStreamAddLog(
    private val stream: ZegoStream
) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService onRoomStreamUpdate Add ${stream.streamID}"
    }

}
