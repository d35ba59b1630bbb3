/*
 * Handles a mic-emoji notification. It logs the protobuf message as JSON, re-serialises it and
 * reads it back through Gson into YGChatNotifySayMicEmojiEntity, then passes the entity to the SDK
 * notify callback if one is registered.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.notify.YGChatNotifySayMicEmojiEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client

internal class SayMicEmojiAction(private val emoji: Client.NotifySayMicEmoji) : () -> Unit {
    override fun invoke() {
        try {
            // Release builds log compact single-line JSON and other builds log indented JSON. A
            // print failure is caught and logged and does not stop delivery.
            logD { "Signalling Receive a notification mic emoji ${if (isRelease()) JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().omittingInsignificantWhitespace().print(emoji) else JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(emoji)}" }
        } catch (e: Exception) {
            logD { "Signalling Receive a notification mic emoji error:${e.message}" }
        }
        // Default-valued fields are included and enums are printed as numbers, so the entity gets
        // every field as a number. A null result from fromJson skips the callback.
        GsonUtils.fromJson(
            JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(emoji),
            YGChatNotifySayMicEmojiEntity::class.java
        )?.let {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifySayMicEmoji(
                it
            )
        }

    }
}
