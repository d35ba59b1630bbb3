/*
 * Handles a lucky-win barrage notification: the protobuf is printed to JSON with defaults and
 * numeric enums, parsed by Gson into the SDK entity, logged, then passed to the notify callback.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.notify.YGChatNotifyLuckyWinBarrage
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client

class LuckyWinBarrageAction(private val barrage: Client.NotifyLuckyWinBarrage) : () -> Unit {
    override fun invoke() {
        val json = JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(barrage)
        val info = GsonUtils.fromJson(json, YGChatNotifyLuckyWinBarrage::class.java)
        // A null parse result skips both the log line and the callback.
        info?.let {
            try {
                // When isRelease() is true the notice is logged as compact one-line JSON,
                // otherwise in the multi-line form.
                logD { "Signalling Receive a notification lucky win barrage ${if (isRelease()) JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().omittingInsignificantWhitespace().print(barrage) else JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(barrage)}" }
            } catch (e: Exception) {
                // A logging failure is swallowed here so the notify callback below still runs.
                e.printStackTrace()
            }
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyLuckyWinBarrage(it)
        }
    }
}
