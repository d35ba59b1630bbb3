/*
 * Turns an invite-to-mic protobuf notice into a YGChatNotifyRoomMicInviteUpEntity through JSON and
 * Gson, then hands it to the SDK notify callback if one is set; the log line is written even when
 * parsing fails.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicInviteUpEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client

/**
 * 邀请上麦通知
 */
internal class InviteMicUpNoticeAction(
    private val notice: Client.NoticeInviteMicUp,
) : () -> Unit {

    override fun invoke() {
        // Default-valued fields are printed and enums come out as numbers, so Gson sees every
        // field.
        val printer = JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts()
        val json = printer.print(notice)
        val entity: YGChatNotifyRoomMicInviteUpEntity? =
            GsonUtils.fromJson(json, YGChatNotifyRoomMicInviteUpEntity::class.java)
        if (entity != null) {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyUserInviteMicUp(entity)
        }
        logD { "Signalling Broadcast: Invitation to mic notification" }
    }
}
