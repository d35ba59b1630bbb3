/*
 * Handles a mic-unlock broadcast by converting the notice to its SDK entity through protobuf JSON
 * and Gson, passing it to the notify callback, and logging last. Like the lock handler it changes
 * no local audio or mic state.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicUnLockedEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client

/**
 * Handles the mic unlocked notice and forwards it to the notify callback.
 */
internal class MicUnlockedNoticeAction(
    private val notice: Client.NoticeMicUnLocked
) : () -> Unit {

    override fun invoke() {
        // Default fields and numeric enums are printed so Gson fills every entity field; on null
        // only the callback is skipped, the log line still runs.
        val entity: YGChatNotifyRoomMicUnLockedEntity? = GsonUtils.fromJson(
                JsonFormat.printer().includingDefaultValueFields()
                        .printingEnumsAsInts().print(notice),
                YGChatNotifyRoomMicUnLockedEntity::class.java)
        if (entity != null) {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyUserMicUnLocked(entity)
        }

        logD {
            // Calling the shared text object inside the logD lambda defers even that call until
            // logD runs the lambda.
            MicUnlockedLogText()
        }
    }
}
