/*
 * Converts a system user-ban protobuf into an entity through JSON and hands it to the app
 * callback, logging the signal afterwards.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.notify.YGChatNotifySystemUserBanEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client

/**
 * 系统消息，用户禁言
 */
internal class NotifySystemUserBanTask(private val ban: Client.NotifySystemUserBan): () -> Unit {
    override fun invoke() {
        val printer = JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts()
        GsonUtils.fromJson(printer.print(ban), YGChatNotifySystemUserBanEntity::class.java)
            ?.also {
                // Nothing is delivered if the conversion returns null or no callback is set, but
                // the log line below still runs.
                TorviTraChatSdk.mYGChatNotifyCallback?.notifyRoomSystemUserBan(it)
            }
        logD { "Signalling Broadcast: System user ban" }
    }
}
