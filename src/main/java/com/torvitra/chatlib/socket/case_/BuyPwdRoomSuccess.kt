/*
 * Singleton handler for a success reply that carries no data: it looks up the callback registered
 * under a fixed key in the SDK's callback list, reports success with Unit, then logs.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs

object BuyPwdRoomSuccess : () -> Unit {
    override fun invoke() {
        // Looks up the callback stored under key 4050 as a Unit callback.
        val callback = TorviTraChatSdk.mYGChatCallbackList.get(
                4050
            ).safeAs<YGChatCallback<Unit>>()
        // A null result skips notification; logging still happens.
        callback?.onSuccess(Unit)


        logD { "Signalling Received a receipt message: Purchase a password room" }
    }

}
