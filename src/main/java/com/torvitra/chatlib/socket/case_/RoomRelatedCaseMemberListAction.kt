/*
 * Handles a room member list reply. JsonFormat prints the protobuf to JSON, GsonUtils parses it
 * into a YGChatRoomMemberListEntity, and the entity goes to the callback under key 4926 in
 * mYGChatCallbackList. The JSON is printed again inside the logD lambda, in compact form on
 * release builds.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatRoomMemberListEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

/**
 * Converts a member-list response to YGChatRoomMemberListEntity for the callback under key 4926. A
 * null result at either step means no delivery.
 */
internal class RoomRelatedCaseMemberListAction(private val res: Client.RoomMemberListRes) :
    () -> Unit {
    override fun invoke() {
        // Enums print as ints, so matching entity fields must be numeric. Default-valued fields
        // are kept.
        JsonFormat.printer().includingDefaultValueFields()
            .printingEnumsAsInts().print(res).let {
                // A null from fromJson ends the chain, so neither the lookup nor onSuccess runs.
                GsonUtils.fromJson(it, YGChatRoomMemberListEntity::class.java)
                    ?.let {
                        // Key 4926 is expected to hold a YGChatCallback for this entity type. When
                        // the lookup or safeAs gives null, nothing is delivered.
                        TorviTraChatSdk.mYGChatCallbackList.get(4926).safeAs<YGChatCallback<YGChatRoomMemberListEntity>>()
                            ?.onSuccess(it)
                    }
                // Guarded after delivery, so an exception while building the log text never undoes
                // the callback.
                try {
                    // Release builds print single-line JSON, and other builds print the indented
                    // form.
                    logD { "Signalling Received receipt message:room manager list V2 ${
                        if (isRelease())
                            JsonFormat.printer().includingDefaultValueFields()
                                .printingEnumsAsInts().omittingInsignificantWhitespace().print(res)
                        else
                            JsonFormat.printer().includingDefaultValueFields()
                                .printingEnumsAsInts().print(res)
                    }" }
                } catch (e: Exception) {
                    // Exceptions from building or writing the log line stop here and are printed.
                    e.printStackTrace()
                }
            }
    }
}
