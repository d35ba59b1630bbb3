/*
 * Converts a subscribe response into YGChatSubscribeResEntity by printing it as JSON, with
 * defaults included and enums as ints, and parsing that with GsonUtils. It passes the entity to
 * the callback under key 4917 and writes no log.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatSubscribeResEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

class RoomRelatedCaseSubscribeAction(val res : Client.SubscribeRes) : () -> Unit {
    override fun invoke() {
        GsonUtils.fromJson(JsonFormat.printer()
            .includingDefaultValueFields()
            .printingEnumsAsInts()
            .print(res), YGChatSubscribeResEntity::class.java
        )?.let {
            // Skipped when parsing returns null or no callback is stored under the key.
            TorviTraChatSdk.mYGChatCallbackList[4917]?.safeAs<YGChatCallback<YGChatSubscribeResEntity>>()?.onSuccess(it)
        }
    }
}
