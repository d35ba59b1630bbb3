/*
 * Turns a bulk diamond-gift response into YGChatBatchGiftEntity by printing it as JSON and parsing
 * that with GsonUtils. It passes the entity to the callback under key 4067, then writes a fixed
 * debug line.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatBatchGiftEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

class RoomRelatedCaseBatchGiftAction(val res : Client.BatchSendDiamondGiftRes) : () -> Unit{
    override fun invoke() {
        GsonUtils.fromJson(
            JsonFormat.printer()
                .includingDefaultValueFields()
                .printingEnumsAsInts()
                .print(res),
            YGChatBatchGiftEntity::class.java)?.let {
            // Runs only when GsonUtils returns a non-null entity and safeAs yields a callback
            // stored under that key.
            TorviTraChatSdk.mYGChatCallbackList[4067]?.safeAs<YGChatCallback<YGChatBatchGiftEntity>>()?.onSuccess(it)
        }
        // The log sits outside the let, so it is written even when parsing returned null.
        try {
            logD {
                "Signalling Received Send Diamond Gifts in Bulk Return Results:"
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }
}
