/*
 * Converts a system broadcast into an entity through JSON. It then replaces the content text with
 * the entry matching the configured language and delivers the entity to the app callback.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.notify.YGChatNotifySystemBroadcastEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client

/**
 * 系统消息处理，需要在接收到消息重回调到app
 */
internal class NotifySystemBroadcastTask(private val broadcast: Client.NotifySystemBroadcast): () -> Unit {
    override fun invoke() {
        val printer = JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts()
        GsonUtils.fromJson(printer.print(broadcast), YGChatNotifySystemBroadcastEntity::class.java)
            ?.also {
                broadcast.contentListList?.apply {
                    // Picks the first entry whose region number equals the configured language and
                    // is above zero. If there is no config or no match, the content parsed from
                    // JSON stays as it is.
                    firstOrNull { it.region.number == DataManager.mConfigEntity?.language && it.region.number > 0 }
                        ?.also { content ->
                            content.content?.apply { it.content = this }
                        }
                }
                TorviTraChatSdk.mYGChatNotifyCallback?.notifySystemBroadcast(it)
            }
        logD { "Signalling Broadcast: System Notification" }
    }
}
