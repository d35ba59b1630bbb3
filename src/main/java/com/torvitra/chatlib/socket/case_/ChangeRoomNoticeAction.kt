package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

/**
 * Reply handler that takes one registered callback from the SDK's shared list by fixed key and
 * completes it with a single field of the response.
 */
class ChangeRoomNoticeAction(private val res: Client.ChangeRoomNoticeRes) : () -> Unit {
    override fun invoke() {
        // The callback under key 4029 receives only res.context, the announcement text, not the
        // whole response.
        val callback = TorviTraChatSdk.mYGChatCallbackList.get(
                4029
            ).safeAs<YGChatCallback<String>>()
        // A null lookup skips notification; the text is still logged.
        callback?.onSuccess(res.context)


        // The text goes to logD inside a lambda, so the interpolated string is built only if logD
        // runs it.
        logD { "Signalling Received receipt message: room announcement modification ${res.context}" }
    }

}
