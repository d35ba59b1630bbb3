/*
 * Debug text showing the connection state as read at the moment it is invoked.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.socket.RoomConnectionState

internal object LoginRoomV2ConnectionStateLog : () -> String {
    override fun invoke() =
        "TorviTraChatSdk loginRoomV2 connectionState:${RoomConnectionState.connectionState}"
}
