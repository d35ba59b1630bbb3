/*
 * Maps a lucky-number response to YGChatLuckyEntity by printing it as JSON, with defaults included
 * and enums as ints, and parsing that with GsonUtils. It delivers the entity to the callback under
 * key 4914, then logs RoomRelatedCaseLuckyNumberLog.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatLuckyEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

class RoomRelatedCaseLuckyNumberAction(val res : Client.SayLuckyNumberRes): () -> Unit{
    override fun invoke() {
        GsonUtils.fromJson(
            JsonFormat.printer()
                .includingDefaultValueFields()
                .printingEnumsAsInts()
                .print(res),
            YGChatLuckyEntity::class.java)?.let {
            TorviTraChatSdk.mYGChatCallbackList[4914]?.safeAs<YGChatCallback<YGChatLuckyEntity>>()?.onSuccess(it)
        }
        try {
// Logged after the let, so this line appears even when parsing returned null or no callback is
// stored.
logD(content = RoomRelatedCaseLuckyNumberLog)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }
}
