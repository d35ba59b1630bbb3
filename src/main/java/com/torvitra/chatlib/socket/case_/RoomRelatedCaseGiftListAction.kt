/*
 * Turns a gift-list reply into a YGChatRoomGiftListEntity and delivers it to the callback stored
 * under key 4063 in mYGChatCallbackList. JsonFormat prints the protobuf to JSON, GsonUtils reads
 * it back, and the callback is taken through safeAs. A null at any of these steps skips delivery
 * without error.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatRoomGiftListEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

/**
 * Converts the gift-list response to YGChatRoomGiftListEntity for the callback under key 4063.
 * Nothing is sent when the result is null.
 */
internal class RoomRelatedCaseGiftListAction(private val res: Client.GiftListRes) :
    () -> Unit {
    override fun invoke() {
        // Default-valued fields stay in the JSON, and enums print as ints for Gson.
        JsonFormat.printer().includingDefaultValueFields()
            .printingEnumsAsInts().print(res).let {
                GsonUtils.fromJson(it, YGChatRoomGiftListEntity::class.java)
                    ?.let {
                        TorviTraChatSdk.mYGChatCallbackList.get(4063).safeAs<YGChatCallback<YGChatRoomGiftListEntity>>()
                            ?.onSuccess(it)
                    }
                // Only the log call is guarded, so an exception from printing, parsing or
                // onSuccess still leaves invoke.
                try {
                    logD { "Signalling Received receipt message: Gift Model List" }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }
}
