/*
 * Turns a lucky-number notice into its SDK entity through protobuf JSON, with defaults and numeric
 * enums, and Gson. A null entity or missing notify callback ends the handling; nothing is logged.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.notify.YGChatNotifyLuckNumber
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatproto.Client

class LuckyNumberNoticeAction(private val number: Client.NotifySayLuckyNumber) : () -> Unit {
    override fun invoke() {
        val json = JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(number)
        val userInfo = GsonUtils.fromJson(
            json,
            YGChatNotifyLuckNumber::class.java
        )
        userInfo?.let {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyLuck(it)
        }
    }
}
