/*
 * Routes room-user response messages by command code. Each known code decodes the message body as
 * one protobuf type and passes it through handleMessage, with parserErrorCode as the error path.
 * In the success block it builds a result for the callback that
 * TorviTraChatSdk.mYGChatCallbackList holds under the same code. Most branches build that result
 * by printing the protobuf to JSON with JsonFormat and reading it back into an entity class with
 * GsonUtils, while 4027, 4031 and 4035 pass only res.userId. The callback list is shared SDK
 * state, so a response reaches only whatever entry is stored under its code when it arrives.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatCancelKickOutEntity
import com.torvitra.chatlib.entity.YGChatFollowRoomResEntity
import com.torvitra.chatlib.entity.YGChatGiftWallEntity
import com.torvitra.chatlib.entity.YGChatRoomUserBanEntity
import com.torvitra.chatlib.entity.YGChatRoomUserListEntity
import com.torvitra.chatlib.entity.YGChatRoomUserSilenceEntity
import com.torvitra.chatlib.entity.YGChatUserKickOutListEntity
import com.torvitra.chatlib.socket.IBaseCase
import com.torvitra.chatlib.socket.RoomMessageScope
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client
import com.torvitra.chatproto.User

/**
 * 房间用户相关case
 *
 * @constructor Create empty Room user related case
 */
class RoomUserRelatedCase: BaseCase() {
    /**
     * Each branch parses the body as the protobuf type for its code and hands the result to the
     * callback stored under that same code in mYGChatCallbackList. Any code not listed here goes
     * on to iBaseCase.
     */
    override fun parserMessage(cmd: Int, message: Client.BusinessRes, iBaseCase: IBaseCase) {
        // Each branch uses one numeric code in three places: the case label, the handleMessage
        // argument and the callback list index. All three must match, or a response is checked
        // under one code and delivered under another.
        when(cmd) {
            //加载用户列表response
            4003 -> {
                RoomMessageScope.run {
                    // a body that fails to parse is dropped silently
                    runCatching { Client.LoadUserListRes.parseFrom(message.body) }.getOrNull()?.let { res ->
                        res.handleMessage(4003, onError = {
                            code, errorCode ->
                            parserErrorCode(code, errorCode)
                        }) {
                            // includingDefaultValueFields writes fields that hold protobuf
                            // defaults such as 0, false or empty lists, which JsonFormat would
                            // otherwise leave out. printingEnumsAsInts writes enum numbers instead
                            // of names. Together they give every entity field a JSON value of its
                            // own, so Gson does not leave any field unset.
                            val entity = GsonUtils.fromJson(JsonFormat.printer()
                                .includingDefaultValueFields()
                                .printingEnumsAsInts()
                                .print(res) , YGChatRoomUserListEntity::class.java)
                            // entity?.let skips delivery when fromJson yields null, and the safe
                            // calls after safeAs skip it when no callback of the expected type
                            // sits under 4003. In either case nothing is reported to the caller.
                            entity?.let { TorviTraChatSdk.mYGChatCallbackList[4003].safeAs<YGChatCallback<YGChatRoomUserListEntity>>()?.onSuccess(
                                it
                            )
                            }
                            // The log text comes from a second print of res. It is compact
                            // single-line JSON when isRelease() is true and multi-line JSON
                            // otherwise. The callback has already run by this point.
                            logD { "Signalling Received receipt message: Loading user list " + if (isRelease()) {
                                JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().omittingInsignificantWhitespace().print(res)
                            } else JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(res) }
                        }
                    }
                }
            }
            //重新获取用户列表response
            4004 -> {
                RoomMessageScope.run {
                    // A refresh response becomes the same YGChatRoomUserListEntity as 4003 but is
                    // delivered under its own code 4004, so load and refresh callbacks stay
                    // separate.
                    runCatching { Client.RefreshUserListRes.parseFrom(message.body) }.getOrNull()?.let { res ->
                        res.handleMessage(4004, onError = {
                                code, errorCode ->
                            parserErrorCode(code, errorCode)
                        }) {
                            val entity = GsonUtils.fromJson(JsonFormat.printer()
                                .includingDefaultValueFields()
                                .printingEnumsAsInts()
                                .print(res) , YGChatRoomUserListEntity::class.java)
                            entity?.let { TorviTraChatSdk.mYGChatCallbackList[4004].safeAs<YGChatCallback<YGChatRoomUserListEntity>>()?.onSuccess(
                                it
                            )
                            }

                            // Unlike 4003, this log carries no message body.
                            logD { "Signalling Receipt message received: Refresh user list" }

                        }
                    }
                }
            }

            4025 -> {
                RoomMessageScope.run {
                    // The silence response follows the 4003 pattern: JSON print, Gson conversion
                    // into YGChatRoomUserSilenceEntity, then delivery under 4025.
                    runCatching { Client.RoomUserSilenceRes.parseFrom(message.body) }.getOrNull()?.let { res ->
                        res.handleMessage(4025, onError = {
                                code, errorCode ->
                            parserErrorCode(code, errorCode)
                        }) {
                            val entity = GsonUtils.fromJson(JsonFormat.printer()
                                .includingDefaultValueFields()
                                .printingEnumsAsInts()
                                .print(res) , YGChatRoomUserSilenceEntity::class.java)
                            entity?.let { TorviTraChatSdk.mYGChatCallbackList[4025].safeAs<YGChatCallback<YGChatRoomUserSilenceEntity>>()?.onSuccess(
                                it)
                            }

                            logD { "Signalling Received receipt message: Mute" }
                        }
                    }
                }
            }

            4027 -> {
                RoomMessageScope.run {
                    // This branch has no JSON step. The callback is typed YGChatCallback<Long> and
                    // receives the userId field of the parsed response directly.
                    runCatching { Client.RoomUserKickRes.parseFrom(message.body) }.getOrNull()?.let { res ->
                        res.handleMessage(4027, onError = {
                                code, errorCode ->
                            parserErrorCode(code, errorCode)
                        }) {
                            // The log is written before the callback lookup, so it appears even
                            // when no callback is stored under 4027.
                            logD { "Signalling Received receipt message: kicked out" }

                            TorviTraChatSdk.mYGChatCallbackList[4027].safeAs<YGChatCallback<Long>>()?.onSuccess(
                                res.userId)
                        }
                    }
                }
            }

            4031 -> {
                RoomMessageScope.run {
                    runCatching { Client.RoomManagerDownRes.parseFrom(message.body) }.getOrNull()?.let { res ->
                        res.handleMessage(4031, onError = {
                                code, errorCode ->
                            parserErrorCode(code, errorCode)
                        }) {
                            // Like 4027, only res.userId is delivered, here to the Long callback
                            // under 4031. Logging follows the callback.
                            TorviTraChatSdk.mYGChatCallbackList[4031].safeAs<YGChatCallback<Long>>()?.onSuccess(
                                res.userId)
                            logD { "Signalling Received receipt message: Cancel admin" }
                        }
                    }
                }
            }

            4035 -> {
                RoomMessageScope.run {
                    runCatching { Client.RoomMemberUpRes.parseFrom(message.body) }.getOrNull()?.let { res ->
                        res.handleMessage(4035, onError = {
                                code, errorCode ->
                            parserErrorCode(code, errorCode)
                        }) {
                            // The same userId-only delivery is used under 4035, with a
                            // RoomMemberUpRes body.
                            TorviTraChatSdk.mYGChatCallbackList[4035].safeAs<YGChatCallback<Long>>()?.onSuccess(
                                res.userId)
                            logD { "Signalling Received receipt message: Upgrade Admin" }
                        }
                    }
                }
            }

            4042 -> {
                RoomMessageScope.run {
                    runCatching { Client.RoomUserBanRes.parseFrom(message.body) }.getOrNull()?.let { res ->
                        res.handleMessage(4042, onError = {
                                code, errorCode ->
                            parserErrorCode(code, errorCode)
                        }) {
                            // The ban response is converted into YGChatRoomUserBanEntity with the
                            // same printer settings as the other entity branches.
                            val entity = GsonUtils.fromJson(JsonFormat.printer()
                                .includingDefaultValueFields()
                                .printingEnumsAsInts()
                                .print(res) , YGChatRoomUserBanEntity::class.java)
                            entity?.let { TorviTraChatSdk.mYGChatCallbackList[4042].safeAs<YGChatCallback<YGChatRoomUserBanEntity>>()?.onSuccess(
                                it) }

                            logD { "Signalling Receipt message received: User banned"  }

                        }
                    }
                }
            }

            4071 -> {
                RoomMessageScope.run {
                    runCatching { Client.ChatFollowRoomRes.parseFrom(message.body) }.getOrNull()?.let { res ->
                        res.handleMessage(4071, onError = {
                                code, errorCode ->
                            parserErrorCode(code, errorCode)
                        }) {
                            // The follow-room response is read into YGChatFollowRoomResEntity, but
                            // callers never see that entity. They receive only an Int chosen from
                            // its code field below.
                            val entity = GsonUtils.fromJson(
                                JsonFormat.printer()
                                    .includingDefaultValueFields()
                                    .printingEnumsAsInts()
                                    .print(res) , YGChatFollowRoomResEntity::class.java)
                            // The entity's code decides which callback method runs. Code 1000
                            // calls onSuccess(0); any other value, say 1005, calls onFail(1005). A
                            // 4071 caller therefore sees success only for 1000. This check runs
                            // inside the handleMessage success block, after whatever check
                            // handleMessage itself makes.
                            entity?.let { if (it.code == 1000) {
                                TorviTraChatSdk.mYGChatCallbackList[4071].safeAs<YGChatCallback<Int>>()?.onSuccess(
                                    0
                                )
                            } else {
                                TorviTraChatSdk.mYGChatCallbackList[4071].safeAs<YGChatCallback<Int>>()?.onFail(
                                    it.code)
                            } }
                            // The try block covers only logging and runs after the callback. An
                            // exception thrown while printing res is printed as a stack trace and
                            // does not affect the result already delivered.
                            try {

                                // The same compact or multi-line choice as 4003 applies here, with
                                // a trailing empty string that does not change the text.
                                logD { "Signalling Receipt message received: follow room " + if (isRelease()) {JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().omittingInsignificantWhitespace().print(res) } else {JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(res)} + ""}

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

            4919 -> {
                RoomMessageScope.run {
                    // This body is decoded as User.GiftWall rather than a Client response type,
                    // and the parsed value is named gift. It goes through the same handleMessage
                    // and JSON-to-entity steps as the Client responses.
                    runCatching { User.GiftWall.parseFrom(message.body) }.getOrNull()?.let { gift ->
                        gift.handleMessage(4919, onError = {
                                code, errorCode ->
                            parserErrorCode(code, errorCode)
                        }) {

                            val entity = GsonUtils.fromJson(
                                JsonFormat.printer()
                                    .includingDefaultValueFields()
                                    .printingEnumsAsInts()
                                    .print(gift) , YGChatGiftWallEntity::class.java)
                            // The gift wall entity is delivered under 4919 only when fromJson
                            // returns non-null and a matching callback is stored there.
                            entity?.let { TorviTraChatSdk.mYGChatCallbackList[4919].safeAs<YGChatCallback<YGChatGiftWallEntity>>()?.onSuccess(
                                it)}

                            try {
                                // This log prints gift again with the same release-dependent
                                // format, guarded like 4071, so a print failure is caught after
                                // delivery.
                                logD { "Signalling Receipt message received: gift wall list " + if (isRelease()) {JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().omittingInsignificantWhitespace().print(gift) } else {JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(gift)} + ""}

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

            4923 -> {
                RoomMessageScope.run {
                    runCatching { Client.CancelKickOutRes.parseFrom(message.body) }.getOrNull()?.let { res ->
                        res.handleMessage(4923, onError = {
                                code, errorCode ->
                            parserErrorCode(code, errorCode)
                        }) {
                            // The log is written before conversion, so it appears even when
                            // fromJson yields null and no callback runs.
                            logD { "Signalling Receipt message received: cancel kick out" }
                            // The cancel-kick-out response becomes YGChatCancelKickOutEntity. This
                            // branch, unlike 4027, hands over a whole entity instead of a bare
                            // userId.
                            val entity = GsonUtils.fromJson(
                                JsonFormat.printer()
                                    .includingDefaultValueFields()
                                    .printingEnumsAsInts()
                                    .print(res) , YGChatCancelKickOutEntity::class.java)
                            entity?.let { TorviTraChatSdk.mYGChatCallbackList[4923].safeAs<YGChatCallback<YGChatCancelKickOutEntity>>()?.onSuccess(
                                it)}
                        }
                    }
                }
            }

            4925 -> {
                RoomMessageScope.run {
                    // The RoomKickOutRes body is converted into a list entity,
                    // YGChatUserKickOutListEntity, rather than a single user id.
                    runCatching { Client.RoomKickOutRes.parseFrom(message.body) }.getOrNull()?.let { res ->
                        res.handleMessage(4925, onError = {
                                code, errorCode ->
                            parserErrorCode(code, errorCode)
                        }) {
                            // As in 4923, the log comes first and is written whether or not a
                            // result is later delivered.
                            logD { "Signalling Receipt message received: kick out list" }
                            val entity = GsonUtils.fromJson(
                                JsonFormat.printer()
                                    .includingDefaultValueFields()
                                    .printingEnumsAsInts()
                                    .print(res) , YGChatUserKickOutListEntity::class.java)
                            // The list is delivered under 4925, separate from the 4923 cancel
                            // result, so each request type keeps its own callback slot.
                            entity?.let { TorviTraChatSdk.mYGChatCallbackList[4925].safeAs<YGChatCallback<YGChatUserKickOutListEntity>>()?.onSuccess(
                                it)}
                        }
                    }
                }
            }

            else -> {
                // The message is passed on unchanged with the same cmd and iBaseCase. Whatever
                // handles it next decides what to do with codes this class does not cover.
                iBaseCase.parserMessage(cmd, message, iBaseCase)
            }
        }
    }
}
