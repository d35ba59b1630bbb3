/*
 * Handles a mic-lock broadcast by converting the notice to its SDK entity through protobuf JSON
 * and Gson, passing it to the notify callback, and logging last. Unlike the mic-down and kick
 * handlers it changes no local audio or mic state.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicLockedEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client

/**
 * Handles the mic locked notice and forwards it to the notify callback.
 */
internal class MicLockedNoticeAction(
    private val notice: Client.NoticeMicLocked
) : () -> Unit {

    override fun invoke() {
        // Default fields and numeric enums are printed so Gson fills every entity field; on null
        // only the callback is skipped, the log line still runs.
        val entity: YGChatNotifyRoomMicLockedEntity? = GsonUtils.fromJson(
                JsonFormat.printer().includingDefaultValueFields()
                        .printingEnumsAsInts().print(notice),
                YGChatNotifyRoomMicLockedEntity::class.java)
        if (entity != null) {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyUserMicLocked(entity)
        }

        logD {
            // Calling the shared text object inside the logD lambda defers even that call until
            // logD runs the lambda.
            MicLockedLogText()
        }
    }
}
