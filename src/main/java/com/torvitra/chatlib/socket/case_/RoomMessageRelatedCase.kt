/*
 * Turns room chat frames for text, sticker, emoji and image messages into entity objects and hands
 * them to the SDK's listeners, choosing the path by command number. Each branch parses
 * message.body with its own protobuf type and passes the result to RoomMessageScope.handleMessage
 * along with two lambdas: one forwards a code and error code to RoomMessageScope.parserErrorCode,
 * the other builds the entity. The entity is built by printing the protobuf to JSON with
 * JsonFormat and reading that JSON back through GsonUtils into a YGChat entity class. Some
 * branches deliver to the callback stored in TorviTraChatSdk.mYGChatCallbackList under their own
 * command number. The others deliver to the single TorviTraChatSdk.mYGChatNotifyCallback. Commands
 * not listed here go on to iBaseCase.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.callback.YGChatNotifyCallback
import com.torvitra.chatlib.entity.YGChatEmojiEntity
import com.torvitra.chatlib.entity.YGChatRoomStickerEntity
import com.torvitra.chatlib.entity.YGChatSendImageEntity
import com.torvitra.chatlib.entity.YGChatSendMessageEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyEmojiEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomStickerEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifySayImageEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifySendMessageEntity
import com.torvitra.chatlib.socket.IBaseCase
import com.torvitra.chatlib.socket.RoomMessageScope
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

/**
 * 房间里的消息(文字消息、贴纸、表情、图片)
 */
internal class RoomMessageRelatedCase: BaseCase() {
    /**
     * Returns nothing; its only effects are logging and listener calls. The command number picks
     * the protobuf type, the entity class and the listener together, so a new command needs a new
     * branch with all three kept consistent.
     */
    override fun parserMessage(
        cmd: Int,
        message: Client.BusinessRes,
        iBaseCase: IBaseCase
    ) {
        // The branches come in pairs by message kind. The first of each pair answers through a
        // callback keyed by the command itself, for example mYGChatCallbackList[4053]. The second
        // goes to a method on mYGChatNotifyCallback.
        when (cmd) {
            4053 -> {
                // runCatching swallows a parse exception from a malformed body and turns it into
                // null. The res?.apply below then skips the branch, so no listener hears about
                // that frame.
                val res = runCatching { Client.SayTextRes.parseFrom(message.body) }.getOrNull()
                logD { "Signalling Received receipt message: send text chat" }
                res?.apply {
                    // Inside apply, this is the parsed reply, and it is passed together with the
                    // same command number. Which of the two lambdas runs is decided inside
                    // handleMessage.
                    RoomMessageScope
                        .handleMessage(this, 4053,
                            { code, errorCode -> RoomMessageScope.parserErrorCode(code, errorCode) }
                        ) {
                            // includingDefaultValueFields makes fields that hold default values,
                            // such as 0, empty strings and false, appear in the JSON. Without it
                            // Gson would leave the entity's own initial values in place.
                            // printingEnumsAsInts writes enum values as numbers rather than names.
                            val json = JsonFormat.printer().includingDefaultValueFields()
                                .printingEnumsAsInts().print(res)
                            // If fromJson yields null, ?.let drops the result silently. The
                            // callback is looked up by 4053, so it must have been stored under
                            // that same key. safeAs yields null for a callback of another type,
                            // and then onSuccess is not called.
                            GsonUtils.fromJson(
                                json,
                                YGChatSendMessageEntity::class.java
                            )?.let { entity: YGChatSendMessageEntity ->
                                TorviTraChatSdk.mYGChatCallbackList[4053]?.safeAs<YGChatCallback<YGChatSendMessageEntity>>()?.onSuccess(
                                    entity
                                )
                            }
                        }
                }
            }
            // This branch logs before parsing, unlike 4053, so the log line appears even when the
            // body fails to parse.
            4054 -> {
                logD { "Signalling Received receipt message: Receive text chats from others" }
                val res = runCatching { Client.NotifySayText.parseFrom(message.body) }.getOrNull()
                res?.apply {
                    RoomMessageScope
                        .handleMessage(this, 4054,
                            { code, errorCode -> RoomMessageScope.parserErrorCode(code, errorCode) }
                        ) {
                            // This uses the same JSON conversion as 4053, which keeps
                            // default-valued fields and numeric enums, so the notify entity is
                            // filled the same way.
                            val json = JsonFormat.printer().includingDefaultValueFields()
                                .printingEnumsAsInts().print(res)
                            GsonUtils.fromJson(
                                json,
                                YGChatNotifySendMessageEntity::class.java
                            )?.let {
                                // mYGChatNotifyCallback may be null when no listener is
                                // registered. The entity is still built and then discarded.
                                TorviTraChatSdk.mYGChatNotifyCallback?.notifySayText(it)
                            }
                        }
                }
            }
            // This branch handles the sticker reply and mirrors 4053. It uses the SayStickerRes
            // protobuf, the YGChatRoomStickerEntity class and the callback stored under key 4057.
            4057 -> {
                logD { "Signalling Received receipt message: Send emoji" }
                val res = runCatching { Client.SayStickerRes.parseFrom(message.body) }.getOrNull()
                res?.apply {
                    RoomMessageScope
                        .handleMessage(this, 4057,
                            { code, errorCode -> RoomMessageScope.parserErrorCode(code, errorCode) }
                        ) {
                            val json = JsonFormat.printer().includingDefaultValueFields()
                                .printingEnumsAsInts().print(res)
                            GsonUtils.fromJson(
                                json,
                                YGChatRoomStickerEntity::class.java
                            )?.let { entity: YGChatRoomStickerEntity ->
                                TorviTraChatSdk.mYGChatCallbackList[4057]?.safeAs<YGChatCallback<YGChatRoomStickerEntity>>()?.onSuccess(
                                    entity
                                )
                            }
                        }
                }
            }
            // This branch is the sticker counterpart of 4054. It delivers NotifySaySticker through
            // notifySaySticker on the shared notify callback.
            4058 -> {
                logD { "Signalling Received receipt message: Send emoji notifications" }
                val res = runCatching { Client.NotifySaySticker.parseFrom(message.body) }.getOrNull()
                res?.apply {
                    RoomMessageScope
                        .handleMessage(this, 4058,
                            { code, errorCode -> RoomMessageScope.parserErrorCode(code, errorCode) }
                        ) {
                            val json = JsonFormat.printer().includingDefaultValueFields()
                                .printingEnumsAsInts().print(res)
                            GsonUtils.fromJson(
                                json,
                                YGChatNotifyRoomStickerEntity::class.java
                            )?.let {
                                TorviTraChatSdk.mYGChatNotifyCallback?.notifySaySticker(it)
                            }
                        }
                }
            }
            // This branch handles the emoji reply. It parses SayYgEmojiRes, builds
            // YGChatEmojiEntity and answers through the callback stored under key 4065.
            4065 -> {
                logD { "Signalling Received receipt message: send YgEmoji" }
                val res = runCatching { Client.SayYgEmojiRes.parseFrom(message.body) }.getOrNull()
                res?.apply {
                    RoomMessageScope
                        .handleMessage(this, 4065,
                            { code, errorCode -> RoomMessageScope.parserErrorCode(code, errorCode) }
                        ) {
                            val json = JsonFormat.printer().includingDefaultValueFields()
                                .printingEnumsAsInts().print(res)
                            GsonUtils.fromJson(
                                json,
                                YGChatEmojiEntity::class.java
                            )?.let { entity: YGChatEmojiEntity ->
                                TorviTraChatSdk.mYGChatCallbackList[4065]?.safeAs<YGChatCallback<YGChatEmojiEntity>>()?.onSuccess(
                                    entity
                                )
                            }
                        }
                }
            }
            // This branch delivers emoji notifications through notifySayEmoji. It is dropped like
            // the others when parsing, JSON conversion or listener lookup yields null.
            4066 -> {
                logD { "Signalling Received receipt message: Send  YgEmoji notifications" }
                val res = runCatching { Client.NotifySayYgEmoji.parseFrom(message.body) }.getOrNull()
                res?.apply {
                    RoomMessageScope
                        .handleMessage(this, 4066,
                            { code, errorCode -> RoomMessageScope.parserErrorCode(code, errorCode) }
                        ) {
                            val json = JsonFormat.printer().includingDefaultValueFields()
                                .printingEnumsAsInts().print(res)
                            GsonUtils.fromJson(
                                json,
                                YGChatNotifyEmojiEntity::class.java
                            )?.let {
                                TorviTraChatSdk.mYGChatNotifyCallback?.notifySayEmoji(it)
                            }
                        }
                }
            }
            // This branch handles the image reply. It parses SayImageRes into
            // YGChatSendImageEntity for the callback stored under key 4908.
            4908 -> {
                logD { "Signalling Received receipt message: Send a picture message" }
                val res = runCatching { Client.SayImageRes.parseFrom(message.body) }.getOrNull()
                res?.apply {
                    RoomMessageScope
                        .handleMessage(this, 4908,
                            { code, errorCode -> RoomMessageScope.parserErrorCode(code, errorCode) }
                        ) {
                            val json = JsonFormat.printer().includingDefaultValueFields()
                                .printingEnumsAsInts().print(res)
                            GsonUtils.fromJson(
                                json,
                                YGChatSendImageEntity::class.java
                            )?.let { entity: YGChatSendImageEntity ->
                                TorviTraChatSdk.mYGChatCallbackList[4908]?.safeAs<YGChatCallback<YGChatSendImageEntity>>()?.onSuccess(
                                    entity
                                )
                            }
                        }
                }
            }
            // This branch delivers image notifications from NotifySayImage through notifySayImage
            // on the shared notify callback.
            4909 -> {
                logD { "Signalling Received receipt message: Send picture message notifications" }
                val res = runCatching { Client.NotifySayImage.parseFrom(message.body) }.getOrNull()
                res?.apply {
                    RoomMessageScope
                        .handleMessage(this, 4909,
                            { code, errorCode -> RoomMessageScope.parserErrorCode(code, errorCode) }
                        ) {
                            val json = JsonFormat.printer().includingDefaultValueFields()
                                .printingEnumsAsInts().print(res)
                            GsonUtils.fromJson(
                                json,
                                YGChatNotifySayImageEntity::class.java
                            )?.let {
                                TorviTraChatSdk.mYGChatNotifyCallback?.notifySayImage(it)
                            }
                        }
                }
            }

            else -> {
                // iBaseCase is passed both as the receiver and as the argument, so the next
                // handler gets the same forwarding target when it calls parserMessage.
                iBaseCase.parserMessage(cmd, message, iBaseCase)
            }
        }
    }
}
