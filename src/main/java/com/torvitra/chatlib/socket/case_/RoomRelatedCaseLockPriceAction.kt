/*
 * Sends the room lock price from a RoomLockPriceRes to the Int callback under key 4064, then logs
 * a fixed line.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

internal class RoomRelatedCaseLockPriceAction(private val res: Client.RoomLockPriceRes) :
    () -> Unit {
    override fun invoke() {
        // The price goes straight to key 4064 with no JSON step. An unset price arrives as the
        // proto default, 0.
        TorviTraChatSdk.mYGChatCallbackList.get(4064).safeAs<YGChatCallback<Int>>()
            ?.onSuccess(res.price)
        // The log runs even when no callback was found. The try covers only logD, not the delivery
        // above.
        try {
            logD { "Signalling Received receipt message: room lock price" }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
