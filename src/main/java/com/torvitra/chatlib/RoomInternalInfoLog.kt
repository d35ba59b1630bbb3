/*
 * Builds the log line for room login, showing the socket URL and the configuration passed in.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.entity.DataManager

class RoomInternalInfoLog(
    private val webSocketUrl: String,
    private val configEntity: DataManager.ConfigEntity
) : () -> String {
    override fun invoke(): String {
        return "TorviTraChatSdk loginRoomInternal webSocketUrl:$webSocketUrl configEntity:$configEntity"
    }
}
