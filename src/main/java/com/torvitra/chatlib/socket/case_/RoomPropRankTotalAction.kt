/*
 * Turns a total prop ranking response into a YGRoomPropRankTotalEntity and hands it to the
 * callback stored under key 4081. The protobuf is printed to JSON and parsed with GsonUtils. When
 * parsing yields null, the method returns before any logging or delivery. Log building is wrapped
 * in try, so an exception there is printed and delivery still happens.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGRoomPropRankTotalEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

/**
 * 道具总榜
 */
internal class RoomPropRankTotalAction(private val res: Client.RoomPropRankTotalRes) : () -> Unit {

    override fun invoke() {
        // Fields holding default values are kept in the JSON so the entity sees them, and enums
        // are written as numbers for Gson to read.
        val entity = GsonUtils.fromJson(
            JsonFormat.printer()
                .includingDefaultValueFields()
                .printingEnumsAsInts()
                .print(res),
            YGRoomPropRankTotalEntity::class.java
        )
        if (null == entity) {
            return
        }
        try {
            // Release builds get compact single-line JSON in the log, while other builds get the
            // spaced, multi-line form.
            logD {
                "Signalling Receive a message prop rank total list ${
                    if (isRelease()) {
                        JsonFormat.printer()
                            .includingDefaultValueFields()
                            .printingEnumsAsInts()
                            .omittingInsignificantWhitespace()
                            .print(res)
                    } else {
                        JsonFormat.printer()
                            .includingDefaultValueFields()
                            .printingEnumsAsInts()
                            .print(res)
                    }
                }"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With no callback registered at this key, or a null cast result, the entity is not
        // delivered anywhere.
        val callback = TorviTraChatSdk.mYGChatCallbackList[4081].safeAs<YGChatCallback<Any>>()
        callback?.onSuccess(entity)
    }
}
