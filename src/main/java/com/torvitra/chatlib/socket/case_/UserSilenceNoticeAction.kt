/*
 * Forwards a room user-silence notice to the app. The protobuf is printed to JSON and GsonUtils
 * parses it into a YGChatNotifyRoomUserSilenceEntity. The entity goes to notifyRoomUserSilence on
 * mYGChatNotifyCallback only when both the entity and the callback exist.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserSilenceEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client

/**
 * Handles the room user silence notice and forwards it to the notify callback.
 */
internal class UserSilenceNoticeAction(
    private val notice: Client.NotifyRoomUserSilence
) : () -> Unit {

    override fun invoke() {
        // Default fields and numeric enums are printed so Gson fills every entity field; on null
        // only the callback is skipped, the log line still runs.
        val entity: YGChatNotifyRoomUserSilenceEntity? = GsonUtils.fromJson(
                JsonFormat.printer().includingDefaultValueFields()
                        .printingEnumsAsInts().print(notice),
                YGChatNotifyRoomUserSilenceEntity::class.java)
        if (entity != null) {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyRoomUserSilence(entity)
        }

        logD {
            // Neither the print above nor this log is inside a try, so an exception from either
            // leaves invoke.
            UserSilenceLogText()
        }
    }
}
