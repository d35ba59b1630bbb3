/*
 * Reports a successful set-password receipt by calling the Unit callback under key 4048 with Unit,
 * then logging. As an object it is one shared handler with no state, and it carries no data from
 * the reply.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs

object SetRoomPwdSuccess : () -> Unit {
    override fun invoke() {
        // Looks up the callback stored under key 4048 as a Unit callback.
        val callback = TorviTraChatSdk.mYGChatCallbackList.get(
                4048
            ).safeAs<YGChatCallback<Unit>>()
        // A null result skips notification; the log line below still runs.
        callback?.onSuccess(Unit)


        logD { "Signalling Received the receipt message: Set password room" }

    }
}
