/*
 * Builds the link log line only when invoked, so roomState is read at that moment. The URL and
 * config are the values captured at construction.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.socket.RoomConnectionState

internal class LinkStateLogTwo(
    private val webSocketUrl: String,
    private val configEntity: DataManager.ConfigEntity,
    private val linkCallback: YGChatCallback<Int>
) : () -> String {

    override fun invoke(): String {
        return "TorviTraChatSdk link roomState:${RoomConnectionState.roomState} webSocketUrl:$webSocketUrl configEntity:$configEntity"
    }

}
