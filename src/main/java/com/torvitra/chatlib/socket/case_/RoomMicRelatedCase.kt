/*
 * Decodes the room microphone (mic) replies and pushes that arrive over the signalling socket and
 * hands their results to the callbacks the app registered on TorviTraChatSdk. parserMessage is the
 * single entry point. It switches on the message code, parses the protobuf body for that code, and
 * lets RoomMessageScope.handleMessage send failures to parserErrorCode and successes to the
 * branch's block. The up-mic, down-mic and mic-list branches also update the shared
 * DataManager.micUserList and the local audio mute state. Codes this class does not handle are
 * passed on to the IBaseCase it was given.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.YGChatLoadMicResEntity
import com.torvitra.chatlib.entity.YGChatMicDownEntity
import com.torvitra.chatlib.entity.YGChatMicUpEntity
import com.torvitra.chatlib.entity.YGChatSayMicEmojiEntity
import com.torvitra.chatlib.entity.common.YGChatChangeMicEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyChangeMicEntity
import com.torvitra.chatlib.socket.IBaseCase
import com.torvitra.chatlib.socket.RoomMessageScope
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

/**
 * 房间麦相关
 */
class RoomMicRelatedCase : BaseCase(){

    /**
     * Each branch follows the same pattern: parse message.body into the protobuf type for msgCode,
     * drop the message silently if parsing throws, then look up the callback registered under the
     * same numeric code and cast it with safeAs to the payload type that branch delivers. If no
     * callback is registered, or the registered one has a different generic type, the lookup
     * yields null and the result is discarded without error.
     */
    override fun parserMessage(
        msgCode: Int,
        message: Client.BusinessRes,
        iBaseCase: IBaseCase
    ) {
        // The branch codes are also the keys into mYGChatCallbackList, so a branch and the
        // callback it fires must always use the same number.
        when(msgCode) {
            //设置房间麦模式
            4040 -> {
                logD { "Signalling Receipt message received: Room mic mode changed" }
                // runCatching with getOrNull turns a malformed or truncated body into null, so a
                // bad packet stops here instead of throwing out of the socket handler.
                val changeRoomMicTypeRes =
                    runCatching { Client.ChangeRoomMicUpTypeRes.parseFrom(message.body) }.getOrNull()
                if (changeRoomMicTypeRes != null) {
                    with(RoomMessageScope) {
                        // handleMessage receives msgCode and decides between the onError path and
                        // the trailing success block; the success block runs only when it accepts
                        // the reply.
                        changeRoomMicTypeRes.handleMessage(
                            msgCode,
                            onError = { code, errorCode -> parserErrorCode(code, errorCode) }
                        ) {
                            // The callback receives only the new mic mode value (type) as an Int,
                            // not the whole reply.
                            val mYGChatCallback = TorviTraChatSdk.mYGChatCallbackList[4040].safeAs<YGChatCallback<Int>>()
                            mYGChatCallback?.onSuccess(changeRoomMicTypeRes.type)
                        }
                    }
                }
            }

            //上麦
            4005 -> {
                // Reply to this user's own request to go on mic. On success it changes local state
                // as well as firing the callback.
                val res = runCatching { Client.MicUpRes.parseFrom(message.body) }.getOrNull()
                if (res != null) {
                    with(RoomMessageScope) {
                        res.handleMessage(
                            msgCode,
                            onError = { code, errorCode -> parserErrorCode(code, errorCode) }
                        ) {
                            // The log text pretty-prints the reply when isRelease() is false and
                            // prints it compact otherwise. Both forms include default-valued
                            // fields and numeric enums, so the log shows zeros and empty values
                            // explicitly.
                            logD {
                                "Signalling Received the receipt message: Actively uploading the microphone successfully ${if (isRelease()) {
                                    JsonFormat.printer()
                                        .includingDefaultValueFields()
                                        .printingEnumsAsInts()
                                        .omittingInsignificantWhitespace()
                                        .print(res)
                                } else {
                                    JsonFormat.printer()
                                        .includingDefaultValueFields()
                                        .printingEnumsAsInts()
                                        .print(res)
                                }}"
                            }
                            // Records the current user as on mic, keyed by the string form of the
                            // configured userId. If mConfigEntity is null, the list is left
                            // unchanged, but the audio is still unmuted.
                            DataManager.mConfigEntity?.let {
                                DataManager.micUserList.put("${it.userId}", true)
                            }
                            // Unmutes both local audio and the local mic once the server confirms
                            // the user is on mic. The down-mic and mic-list branches are the only
                            // other places in this class that change this state.
                            AudioChatManager.audioChatService?.muteLocalAudio(false)
                            AudioChatManager.audioChatService?.muteLocalMic(false)
                            // The protobuf is converted to JSON and then parsed by Gson into
                            // YGChatMicUpEntity. includingDefaultValueFields makes zero or empty
                            // fields appear in the JSON, and printingEnumsAsInts lets enum fields
                            // map onto numeric entity fields. If GsonUtils returns null, no
                            // callback fires.
                            GsonUtils.fromJson(JsonFormat.printer()
                                .includingDefaultValueFields()
                                .printingEnumsAsInts()
                                .print(res), YGChatMicUpEntity::class.java)?.let {
                                    // The payload depends on DataManager.micUpVersion. Version 1
                                    // delivers only the Int micOrder, and version 2 delivers the
                                    // whole entity. The two checks are independent, so any other
                                    // version value fires no callback, and the registered
                                    // callback's generic type must match the configured version.
                                    if (DataManager.micUpVersion == DataManager.MIC_UP_VERSION_1) {
                                        val mYGChatCallback = TorviTraChatSdk.mYGChatCallbackList[4005].safeAs<YGChatCallback<Int>>()
                                        mYGChatCallback?.onSuccess(it.micOrder)
                                    }
                                if (DataManager.micUpVersion == DataManager.MIC_UP_VERSION_2) {
                                    val mYGChatCallback = TorviTraChatSdk.mYGChatCallbackList[4005].safeAs<YGChatCallback<YGChatMicUpEntity>>()
                                    mYGChatCallback?.onSuccess(it)
                                }
                            }
                        }
                    }
                }
            }

            //下麦
            4009 -> {
                // Reply to this user's own request to leave the mic. It mirrors the up-mic branch
                // with the opposite local state.
                val res = runCatching { Client.MicDownRes.parseFrom(message.body) }.getOrNull()
                if (res != null) {
                    with(RoomMessageScope) {
                        res.handleMessage(
                            msgCode,
                            onError = { code, errorCode -> parserErrorCode(code, errorCode) }
                        ) {
                            logD {
                                "Signalling Received the receipt message: Actively left the mic successfully ${if (isRelease()) {
                                    JsonFormat.printer()
                                        .includingDefaultValueFields()
                                        .printingEnumsAsInts()
                                        .omittingInsignificantWhitespace()
                                        .print(res)
                                } else {
                                    JsonFormat.printer()
                                        .includingDefaultValueFields()
                                        .printingEnumsAsInts()
                                        .print(res)
                                }}"
                            }

                            // Removes the current user's userId string from micUserList. Removing
                            // a key that is absent has no effect, so a repeated down-mic reply is
                            // harmless to the list.
                            DataManager.mConfigEntity?.let {
                                DataManager.micUserList.remove("${it.userId}")
                            }
                            // Mutes local audio and mic again after leaving. This runs even when
                            // mConfigEntity is null.
                            AudioChatManager.audioChatService?.muteLocalAudio(true)
                            AudioChatManager.audioChatService?.muteLocalMic(true)
                            GsonUtils.fromJson(JsonFormat.printer()
                                .includingDefaultValueFields()
                                .printingEnumsAsInts()
                                .print(res), YGChatMicDownEntity::class.java)?.let {
                                // With micDownVersion version 1 the callback gets only Unit, and
                                // with version 2 it gets the parsed YGChatMicDownEntity. Any other
                                // version fires nothing.
                                if (DataManager.micDownVersion == DataManager.MIC_DOWN_VERSION_1) {
                                    val mYGChatCallback = TorviTraChatSdk.mYGChatCallbackList[4009].safeAs<YGChatCallback<Unit>>()
                                    mYGChatCallback?.onSuccess(Unit)
                                }
                                if (DataManager.micDownVersion == DataManager.MIC_DOWN_VERSION_2) {
                                    val mYGChatCallback = TorviTraChatSdk.mYGChatCallbackList[4009].safeAs<YGChatCallback<YGChatMicDownEntity>>()
                                    mYGChatCallback?.onSuccess(it)
                                }
                            }
                        }
                    }
                }
            }

            //踢下麦
            4011 -> {
                // Reply to kicking someone off a mic. Unlike the down-mic branch, it changes
                // neither micUserList nor the local mute state and only reports the affected
                // micOrder.
                val res = runCatching { Client.KickMicRes.parseFrom(message.body) }.getOrNull()
                if (res != null) {
                    with(RoomMessageScope) {
                        res.handleMessage(
                            msgCode,
                            onError = { code, errorCode -> parserErrorCode(code, errorCode) }
                        ) {
                            logD {
                                "Signalling Received the receipt message: kicked off the microphone successfully ${if (isRelease()) {
                                    JsonFormat.printer()
                                        .includingDefaultValueFields()
                                        .printingEnumsAsInts()
                                        .omittingInsignificantWhitespace()
                                        .print(res)
                                } else {
                                    JsonFormat.printer()
                                        .includingDefaultValueFields()
                                        .printingEnumsAsInts()
                                        .print(res)
                                }}"
                            }
                            val mYGChatCallback = TorviTraChatSdk.mYGChatCallbackList[4011].safeAs<YGChatCallback<Int>>()
                            mYGChatCallback?.onSuccess(res.micOrder)
                        }
                    }
                }
            }

            //指定用户上麦
            4007 -> {
                logD { "Signalling Received the receipt message: Invite to mic" }
                // Reply to inviting a given user onto the mic. The callback receives the invitee
                // id as a Long.
                val res = runCatching { Client.InviteMicRes.parseFrom(message.body) }.getOrNull()
                if (res != null) {
                    with(RoomMessageScope) {
                        res.handleMessage(
                            msgCode,
                            onError = { code, errorCode -> parserErrorCode(code, errorCode) }
                        ) {
                            val mYGChatCallback = TorviTraChatSdk.mYGChatCallbackList[4007].safeAs<YGChatCallback<Long>>()
                            mYGChatCallback?.onSuccess(res.invitee)
                        }
                    }
                }
            }

            //麦位上变脸
            4059 -> {
                // Mic emoji reply. It is converted to YGChatSayMicEmojiEntity and delivered whole.
                val res = runCatching { Client.SayMicEmojiRes.parseFrom(message.body) }.getOrNull()
                if (res != null) {
                    with(RoomMessageScope) {
                        res.handleMessage(
                            msgCode,
                            onError = { code, errorCode -> parserErrorCode(code, errorCode) }
                        ) {
                            // The logging is wrapped so that any exception thrown by the logD
                            // call, such as one from printing the protobuf, is logged and
                            // swallowed. The entity conversion and callback below still run
                            // afterwards.
                            try {
                                logD {
                                    "Signalling Received the receipt message: mic emoji ${if (isRelease()) {
                                        JsonFormat.printer()
                                            .includingDefaultValueFields()
                                            .printingEnumsAsInts()
                                            .omittingInsignificantWhitespace()
                                            .print(res)
                                    } else {
                                        JsonFormat.printer()
                                            .includingDefaultValueFields()
                                            .printingEnumsAsInts()
                                            .print(res)
                                    }}"
                                }
                            }catch (e: Exception) {
                                logD { "Signalling Received the receipt message: mic emoji error ${e.message}" }
                                    e.printStackTrace()
                            }

                            // This conversion is outside the try block, so an exception from
                            // JsonFormat here is not caught by it.
                            GsonUtils.fromJson(JsonFormat.printer()
                                .includingDefaultValueFields()
                                .printingEnumsAsInts()
                                .print(res), YGChatSayMicEmojiEntity::class.java)?.let {
                                val mYGChatCallback =
                                    TorviTraChatSdk.mYGChatCallbackList[4059].safeAs<YGChatCallback<YGChatSayMicEmojiEntity>>()
                                mYGChatCallback?.onSuccess(it)
                            }
                        }
                    }
                }
            }

            //麦位交换成功推送
            4014 -> {
                logD { "Signalling Notify the user that the mic was successfully changed" }
                // This code is a server push announcing a completed mic swap, not a reply to a
                // request. It goes to mYGChatNotifyCallback.notifyUserMicChange instead of the
                // per-code callback list, so nothing fires when no notify callback is set.
                val res = runCatching { Client.NoticeUserMicChange.parseFrom(message.body) }.getOrNull()
                if (res != null) {
                    with(RoomMessageScope) {
                        res.handleMessage(
                            msgCode,
                            onError = { code, errorCode -> parserErrorCode(code, errorCode) }
                        ) {
                            GsonUtils.fromJson(JsonFormat.printer()
                                .includingDefaultValueFields()
                                .printingEnumsAsInts()
                                .print(res), YGChatNotifyChangeMicEntity::class.java)?.let {
                                TorviTraChatSdk.mYGChatNotifyCallback?.notifyUserMicChange(it)
                            }
                        }
                    }
                }
            }

            //切换麦序
            4013 -> {
                logD { "Signalling Received the receipt message: Switching the mic order successfully" }
                // Reply to switching mic order. The full reply is delivered as
                // YGChatChangeMicEntity through the JSON-then-Gson conversion used by the other
                // entity branches.
                val res = runCatching { Client.MicChangeRes.parseFrom(message.body) }.getOrNull()
                if (res != null) {
                    with(RoomMessageScope) {
                        res.handleMessage(
                            msgCode,
                            onError = { code, errorCode -> parserErrorCode(code, errorCode) }
                        ) {
                            GsonUtils.fromJson(JsonFormat.printer()
                                .includingDefaultValueFields()
                                .printingEnumsAsInts()
                                .print(res), YGChatChangeMicEntity::class.java)?.let {
                                val mYGChatCallback =
                                    TorviTraChatSdk.mYGChatCallbackList[4013].safeAs<YGChatCallback<YGChatChangeMicEntity>>()
                                mYGChatCallback?.onSuccess(it)
                            }
                        }
                    }
                }
            }

            //锁麦结果
            4015 -> {
                logD { "Signalling Received the receipt message: Locking the microphone successfully" }
                // Reply to locking a mic seat. Only the micOrder of the locked seat is reported,
                // and no local state changes.
                val res = runCatching { Client.MicLockRes.parseFrom(message.body) }.getOrNull()
                if (res != null) {
                    with(RoomMessageScope) {
                        res.handleMessage(
                            msgCode,
                            onError = { code, errorCode -> parserErrorCode(code, errorCode) }
                        ) {
                            val mYGChatCallback =
                                TorviTraChatSdk.mYGChatCallbackList[4015].safeAs<YGChatCallback<Int>>()
                            mYGChatCallback?.onSuccess(res.micOrder)
                        }
                    }
                }
            }

            //解锁麦结果
            4017 -> {
                logD { "Signalling Received a receipt message: unlocked the microphone successfully" }
                // Reply to unlocking a mic seat. It is handled like the lock branch but is keyed
                // and dispatched under its own code.
                val res = runCatching { Client.MicUnLockRes.parseFrom(message.body) }.getOrNull()
                if (res != null) {
                    with(RoomMessageScope) {
                        res.handleMessage(
                            msgCode,
                            onError = { code, errorCode -> parserErrorCode(code, errorCode) }
                        ) {
                            val mYGChatCallback =
                                TorviTraChatSdk.mYGChatCallbackList[4017].safeAs<YGChatCallback<Int>>()
                            mYGChatCallback?.onSuccess(res.micOrder)
                        }
                    }
                }
            }

            //房间内上麦情况
            4912 -> {
                // Full snapshot of who is currently on mic in the room. It is the only branch that
                // rebuilds micUserList from server data instead of editing one entry.
                val res = runCatching { Client.LoadMicListRes.parseFrom(message.body) }.getOrNull()
                if (res != null) {
                    with(RoomMessageScope) {
                        res.handleMessage(
                            msgCode,
                            onError = { code, errorCode -> parserErrorCode(code, errorCode) }
                        ) {
                            // As in the emoji branch, a failure while building or writing the log
                            // is caught and printed so that the list update below still happens.
                            try {
                                logD {
                                    "Signalling Received the receipt message: Update the mic list ${if (isRelease()) {
                                        JsonFormat.printer()
                                            .includingDefaultValueFields()
                                            .printingEnumsAsInts()
                                            .omittingInsignificantWhitespace()
                                            .print(res)
                                    } else {
                                        JsonFormat.printer()
                                            .includingDefaultValueFields()
                                            .printingEnumsAsInts()
                                            .print(res)
                                    }}"
                                }
                            }catch (e: Exception) {
                                    e.printStackTrace()
                            }

                            GsonUtils.fromJson(JsonFormat.printer()
                                .includingDefaultValueFields()
                                .printingEnumsAsInts()
                                .print(res), YGChatLoadMicResEntity::class.java)?.let {
                                // The list is cleared before refilling, so the snapshot fully
                                // replaces earlier entries, including ones added by the up-mic
                                // branch. An empty mics list leaves micUserList empty. Duplicate
                                // userIds collapse into one key, for example mics for users 7, 9
                                // and 7 leave two keys, "7" and "9".
                                DataManager.micUserList.clear()
                                it.mics.forEach { mic ->
                                    DataManager.micUserList.put("${mic.userId}", true)
                                }
                                // The callback fires after micUserList has been rebuilt, so code
                                // inside it sees the updated list.
                                val mYGChatCallback =
                                    TorviTraChatSdk.mYGChatCallbackList[4912].safeAs<YGChatCallback<YGChatLoadMicResEntity>>()
                                mYGChatCallback?.onSuccess(it)
                            }
                        }
                    }
                }
            }

            else -> {
                // Unhandled codes are forwarded to iBaseCase, which is passed itself as the third
                // argument so the next handler can forward again in the same way.
                iBaseCase.parserMessage(msgCode, message, iBaseCase)
            }
        }
    }
}
