/*
 * Turns a room-info-change protobuf message into JSON, reads that JSON into an entity, and hands
 * the entity to the app's notify callback when the task runs.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomInfoChangeEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatproto.Client

/**
 * 房间信息改变
 */
internal class NotifyRoomInfoChangeTask(private val change: Client.NotifyRoomInfoChange): () -> Unit {
    override fun invoke() {
        // Fields left at their default values are still printed, and enums print as numbers, so
        // zero values still reach the entity.
        val printer = JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts()
        GsonUtils.fromJson(printer.print(change), YGChatNotifyRoomInfoChangeEntity::class.java)?.apply {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyRoomInfoChange(this)
        }
    }
}
