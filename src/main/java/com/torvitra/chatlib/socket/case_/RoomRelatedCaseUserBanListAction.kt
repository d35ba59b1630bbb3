/*
 * Delivers a successful banned-user list. The reply is printed to JSON and parsed into a
 * YGChatRoomUserBanListEntity, which goes to the callback stored under key 4043 in
 * mYGChatCallbackList.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatRoomUserBanListEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

/**
 * Converts a ban-list response to YGChatRoomUserBanListEntity and delivers it to the callback
 * under key 4043. If either step yields null, nothing is delivered.
 */
internal class RoomRelatedCaseUserBanListAction(private val res: Client.RoomUserBanListRes) :
    () -> Unit {
    override fun invoke() {
        // Default-valued fields stay in the JSON, so zero, empty and false still reach Gson. Enums
        // print as ints.
        JsonFormat.printer().includingDefaultValueFields()
            .printingEnumsAsInts().print(res).let {
                GsonUtils.fromJson(it, YGChatRoomUserBanListEntity::class.java)
                    ?.let {
                        // A null from the lookup or from safeAs means onSuccess is skipped, and
                        // the log step below still runs.
                        TorviTraChatSdk.mYGChatCallbackList.get(4043).safeAs<YGChatCallback<YGChatRoomUserBanListEntity>>()
                            ?.onSuccess(it)
                    }
                try {
                    // The UserBanListLog object is itself the text lambda, so logD receives a ()
                    // -> String object instead of an inline block.
                    logD(content = UserBanListLog)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }
}
