/*
 * Turns a broadcast that a room manager was removed into the SDK entity and reports it to the
 * notify callback, then logs the event. The protobuf message is printed as JSON, with default
 * fields included and enums as numbers, and read back with Gson.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomManagerDownEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client

internal class ManagerDownNotifyAction(
    private val down: Client.NotifyRoomManagerDown
) : () -> Unit {
    override fun invoke() {
        val json = JsonFormat.printer().includingDefaultValueFields()
            .printingEnumsAsInts().print(down)
        GsonUtils.fromJson(json, YGChatNotifyRoomManagerDownEntity::class.java)?.let {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyRoomManagerDown(it)
        }
        // Logged even when no entity was produced or no callback is set.
        logD(ManagerDownLogText)
    }
}
