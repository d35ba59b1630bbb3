/*
 * Delivers the in-room gift ranking reply to the callback registered under a fixed key, after
 * converting the protobuf to the SDK entity through JSON and Gson, then logs a fixed line. The
 * parse and the lookup alone decide whether the caller hears back.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatRoomPropRankEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

class RoomPropRankAction(private val res: Client.RoomPropRankRes) : () -> Unit {
    override fun invoke() {
        // Default-valued fields are printed and enums become numbers, so every field reaches the
        // entity.
        val json = JsonFormat.printer()
            .includingDefaultValueFields()
            .printingEnumsAsInts()
            .print(res)

        // If parsing gives null, the callback under key 4041 is never notified.
        GsonUtils.fromJson(json, YGChatRoomPropRankEntity::class.java)?.let {
            // The list is read only after a successful parse, so a failed parse never touches it.
            val callback = TorviTraChatSdk.mYGChatCallbackList.get(
                    4041
                ).safeAs<YGChatCallback<YGChatRoomPropRankEntity>>()
            // A null callback drops the parsed entity without any other report.
            callback?.onSuccess(it)
        }

        // An exception from logging is printed and swallowed, so it cannot escape after the
        // callback has run.
        try {
            // The log line carries none of the ranking data.
            logD { "Signalling Leaderboard data:In-room gift list" }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
