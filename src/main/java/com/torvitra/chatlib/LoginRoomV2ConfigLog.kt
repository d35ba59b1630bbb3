/*
 * Builds loginRoomV2 debug text from the socket host URL and the config's toString; the URL is
 * read when invoked.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.entity.DataManager

internal class LoginRoomV2ConfigLog(
    private val configEntity: DataManager.ConfigEntity
) : () -> String {
    override fun invoke() =
        "TorviTraChatSdk loginRoomV2 webSocketUrl:${TorviTraChatSdk.mWssHostUrl} configEntity:$configEntity"
}
