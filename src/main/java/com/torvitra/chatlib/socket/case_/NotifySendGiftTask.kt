/*
 * Turns a diamond-gift protobuf into a gift entity through JSON and passes it to the app callback,
 * then logs that a gift arrived.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.notify.YGChatNotifySendGiftEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client

/**
 * 礼物回调到app
 */
internal class NotifySendGiftTask(private val gift: Client.NotifySendDiamondGift): () -> Unit {
    override fun invoke() {
        val printer = JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts()
        GsonUtils.fromJson(printer.print(gift), YGChatNotifySendGiftEntity::class.java)
            ?.also {
                // This is skipped when no callback is registered or when the conversion returns
                // null.
                TorviTraChatSdk.mYGChatNotifyCallback?.sendGift(it)
            }
        // The log line is written even when nothing was delivered.
        logD { "Signalling Broadcast: Receive a gift" }
    }
}
