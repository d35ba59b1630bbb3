/*
 * Converts a batch diamond-gift notice to its SDK entity by printing it as JSON with defaults and
 * numeric enums for Gson to parse; a null parse or no notify callback drops it without logging.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.notify.YGChatNotifyBatchGiftEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatproto.Client

class BatchGiftNoticeAction(private val gift: Client.NotifyBatchSendDiamondGift) : () -> Unit {
    override fun invoke() {
        val json = JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(gift)
        val userInfo = GsonUtils.fromJson(json, YGChatNotifyBatchGiftEntity::class.java)
        userInfo?.let { TorviTraChatSdk.mYGChatNotifyCallback?.notifyBatchGift(it) }
    }
}
