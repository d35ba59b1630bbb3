/*
 * Delivers a send-gift receipt. The SendDiamondGiftRes is printed to JSON and parsed into a
 * YGChatRoomSendGiftEntity, which goes to the callback stored under key 4061. A fixed line is then
 * logged.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatRoomSendGiftEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

class SendGiftAction(private val res: Client.SendDiamondGiftRes) : () -> Unit {
    override fun invoke() {
        // Default-valued fields are printed too and enums come out as numbers, so the entity gets
        // every field instead of missing keys.
        val json = JsonFormat.printer()
            .includingDefaultValueFields()
            .printingEnumsAsInts()
            .print(res)

        // If parsing gives null, the callback under key 4061 is never notified.
        GsonUtils.fromJson(json, YGChatRoomSendGiftEntity::class.java)?.let {
            // A null from the lookup or safeAs leaves callback null, so the safe call below skips
            // delivery.
            val callback = TorviTraChatSdk.mYGChatCallbackList.get(
                    4061
                ).safeAs<YGChatCallback<YGChatRoomSendGiftEntity>>()
            callback?.onSuccess(it)
        }


        // Runs after delivery on every call, even when parsing or the lookup gave null. It is not
        // wrapped in a try.
        logD { "Signalling Received a receipt message: Send a gift" }
    }
}
