/*
 * Builds a login log line from the configuration, plus the shared room state and reconnect flag as
 * read at the moment it is invoked.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.socket.RoomConnectionState

class LoginConfigLog(private val configEntity: DataManager.ConfigEntity) : () -> String {
    override fun invoke(): String {
        return "TorviTraChatSdk login configEntity:$configEntity roomState:${RoomConnectionState.roomState} reconnect:${RoomConnectionState.mReConnect}"
    }
}
