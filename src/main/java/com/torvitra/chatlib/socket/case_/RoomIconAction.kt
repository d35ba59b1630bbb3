/*
 * Delivers the new icon URL from a room icon change response to the callback stored under key
 * 4038, then logs receipt; with no callback there, only the log runs.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

/**
 * 修改房间icon 返回包
 */
internal class RoomIconAction(private val res: Client.ChangeRoomIconRes) : () -> Unit {

    override fun invoke() {
        val callback = TorviTraChatSdk.mYGChatCallbackList[4038].safeAs<YGChatCallback<String?>>()
        callback?.let { it.onSuccess(res.iconUrl) }

        logD { "Signalling Received the receipt message: Modify the room picture" }
    }
}
