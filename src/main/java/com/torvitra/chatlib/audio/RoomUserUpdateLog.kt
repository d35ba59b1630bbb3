/*
 * Formats a room user update into one log line that names only the update type, not the users.
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.constants.ZegoUpdateType

/**
 * 房间内用户更新时
 */

internal class RoomUserUpdateLog(
    private val updateType: ZegoUpdateType?
) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService onRoomUserUpdate updateType ${updateType?.name}"
    }

}
