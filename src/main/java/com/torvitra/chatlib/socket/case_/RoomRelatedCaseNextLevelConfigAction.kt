/*
 * Delivers a successful next-level config reply. The protobuf is printed to JSON, GsonUtils parses
 * it into a YGChatRoomLevelEntity, and the entity goes to the callback under key 4046 when one is
 * found.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatRoomLevelEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

/**
 * Converts the next-level config response to YGChatRoomLevelEntity and delivers it to the callback
 * under key 4046.
 */
internal class RoomRelatedCaseNextLevelConfigAction(private val res: Client.RoomNextLevelConfigRes) :
    () -> Unit {
    override fun invoke() {
        // Default-valued fields are printed too, so unset numbers arrive as 0 rather than missing.
        // Enums print as ints.
        JsonFormat.printer().includingDefaultValueFields()
            .printingEnumsAsInts().print(res).let {
                // A null parse stops here, so the callback never hears about this reply.
                GsonUtils.fromJson(it, YGChatRoomLevelEntity::class.java)
                    ?.let {
                        TorviTraChatSdk.mYGChatCallbackList.get(4046).safeAs<YGChatCallback<YGChatRoomLevelEntity>>()
                            ?.onSuccess(it)
                    }
                // This fixed log line runs whether or not delivery happened. Only this line sits
                // inside the try.
                try {
                    logD { "Signalling Received receipt message:room level configuration" }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }
}
