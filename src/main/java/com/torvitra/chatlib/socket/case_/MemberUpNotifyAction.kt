/*
 * Turns a member-upgrade broadcast into the SDK entity and reports it to the notify callback, then
 * logs the event. The conversion prints the protobuf as JSON, with defaults included and enums as
 * numbers, then reads it back with Gson.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMemberUpEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client

internal class MemberUpNotifyAction(
    private val up: Client.NotifyRoomMemberUp
) : () -> Unit {
    override fun invoke() {
        val json = JsonFormat.printer().includingDefaultValueFields()
            .printingEnumsAsInts().print(up)
        GsonUtils.fromJson(json, YGChatNotifyRoomMemberUpEntity::class.java)?.let {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyRoomMemberUp(it)
        }
        // Runs whether or not the callback was reached.
        logD(MemberUpLogText)
    }
}
