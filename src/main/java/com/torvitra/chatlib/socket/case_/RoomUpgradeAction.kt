/*
 * Passes the level from a room upgrade response to the callback stored under key 4039 and then
 * logs receipt; if no callback is found, only the log runs.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

/**
 * 房间升级 返回包
 */
internal class RoomUpgradeAction(private val res: Client.UpgradeRoomLevelRes) : () -> Unit {

    override fun invoke() {
        val callback = TorviTraChatSdk.mYGChatCallbackList[4039].safeAs<YGChatCallback<Int?>>()
        callback?.let { it.onSuccess(res.level) }

        logD { "Signalling Received receipt message: Chat Room Upgrade" }
    }
}
