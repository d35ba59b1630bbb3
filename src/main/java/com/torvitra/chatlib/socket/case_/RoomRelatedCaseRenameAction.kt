/*
 * Delivers the new room name from a rename response to the callback under key 4037 as a plain
 * String, with no JSON conversion, then logs that name.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

class RoomRelatedCaseRenameAction(val res : Client.ChangeRoomNameRes) : () -> Unit{
    override fun invoke() {
        TorviTraChatSdk.mYGChatCallbackList[4037]?.safeAs<YGChatCallback<String>>()?.onSuccess(res.name)
        logD{
            "Signalling Received receipt message: Modify room name ${res.name}"
        }
    }
}
