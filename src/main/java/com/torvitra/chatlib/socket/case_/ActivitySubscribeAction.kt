/*
 * Handles an activity-subscribe notification: the protobuf is printed to JSON, parsed by Gson into
 * the SDK entity, logged, then handed to the notify callback.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.notify.YGChatActivitySubscribeEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client

class ActivitySubscribeAction(private val subscribe: Client.ActivitySubscribe) : () -> Unit {
    override fun invoke() {
        // Default-valued fields are printed so zero or empty values still reach Gson, and enums
        // print as numbers rather than names.
        val json = JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(subscribe)
        val dataInfo = GsonUtils.fromJson(json, YGChatActivitySubscribeEntity::class.java)
        // A null parse result skips both the log line and the callback.
        dataInfo?.let {
            try {
                // When isRelease() is true the notice is logged as compact one-line JSON,
                // otherwise in the multi-line form; either way it is printed a second time.
                logD { "Signalling Receive a notification activity subscribe ${if (isRelease()) JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().omittingInsignificantWhitespace().print(subscribe) else JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(subscribe)}" }
            } catch (e: Exception) {
                // A failure while logging is swallowed so the callback below still runs.
                e.printStackTrace()
            }
            TorviTraChatSdk.mYGChatNotifyCallback?.notifySubscribeActivity(dataInfo)
        }
    }
}
