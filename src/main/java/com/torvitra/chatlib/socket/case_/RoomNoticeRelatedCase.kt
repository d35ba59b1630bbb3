package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.IBaseCase
import com.torvitra.chatlib.socket.RoomMessageScope
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client
import com.torvitra.chatproto.Room

/**
 * Decodes room notice pushes. Each numeric code maps to one protobuf type and one RoomMessageScope
 * handler. Codes it does not know are passed on through iBaseCase.
 */
class RoomNoticeRelatedCase : BaseCase() {
    /**
     * The code i picks the protobuf type used to decode message.body. The same i is then handed to
     * handleMessage with the decoded object. Each code appears once in the when, so the order of
     * branches does not change which one runs.
     */
    override fun parserMessage(i: Int, message: Client.BusinessRes, iBaseCase: IBaseCase) {
        when (i) {
            4910 -> {
                with(RoomMessageScope) {
                    // Only 4910 and 4927 decode from Room types; every other branch decodes from
                    // Client types. runCatching with getOrNull turns a body that fails to decode
                    // into null, so that message is dropped without calling any handler.
                    runCatching { Room.NotifyChangeUnionRoomOwner.parseFrom(message.body) }.getOrNull()
                        ?.let { owner ->
                            owner.handleMessage(
                                i,
                                handler = RoomMessageScope.Companion::notifyChangeUnionRoomOwner,
                            ) { owner.toString() }
                        }
                }
            }


            // Every branch has the same shape: a with(RoomMessageScope) block brings handleMessage
            // into scope for the decoded object, and a failed decode skips the handler.
            4002 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NoticeUserLog.parseFrom(message.body) }.getOrNull()?.let { log ->
                        log.handleMessage(
                            i, handler = RoomMessageScope.Companion::userStatusChange
                        ) { log.toString() }
                    }
                }
            }

            4006 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NoticeUserMicUp.parseFrom(message.body) }.getOrNull()?.let { up ->
                        up.handleMessage(
                            i, handler = RoomMessageScope.Companion::userJoinMic
                        ) { up.toString() }
                    }
                }
            }

            4008 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NoticeInviteMicUp.parseFrom(message.body) }.getOrNull()?.let { up ->
                        up.handleMessage(
                            i, handler = RoomMessageScope.Companion::inviteUserJoinMic
                        ) { up.toString() }
                    }
                }
            }

            4010 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NoticeUserMicDown.parseFrom(message.body) }.getOrNull()?.let { down ->
                        down.handleMessage(
                            i, handler = RoomMessageScope.Companion::userLeaveMic
                        ) { down.toString() }
                    }
                }
            }

            4012 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NoticeKickMic.parseFrom(message.body) }.getOrNull()?.let { mic ->
                        mic.handleMessage(
                            i, handler = RoomMessageScope.Companion::kickUserOfMic
                        ) { mic.toString() }
                    }
                }
            }

            4016 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NoticeMicLocked.parseFrom(message.body) }.getOrNull()?.let { locked ->
                        locked.handleMessage(
                            i, handler = RoomMessageScope.Companion::micLocked
                        ) { locked.toString() }
                    }
                }
            }

            4018 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NoticeMicUnLocked.parseFrom(message.body) }.getOrNull()?.let { locked ->
                        locked.handleMessage(
                            i, handler = RoomMessageScope.Companion::micUnLocked
                        ) { locked.toString() }
                    }
                }
            }



            4026 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifyRoomUserSilence.parseFrom(message.body) }.getOrNull()?.let { silence ->
                        silence.handleMessage(
                            i, handler = RoomMessageScope.Companion::roomUserSilence
                        ) { silence.toString() }
                    }
                }
            }

            4028 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifyRoomUserKick.parseFrom(message.body) }.getOrNull()?.let { kick ->
                        kick.handleMessage(
                            i, handler = RoomMessageScope.Companion::roomKickUser
                        ) { kick.toString() }
                    }
                }
            }

            4032 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifyRoomManagerDown.parseFrom(message.body) }.getOrNull()?.let { down ->
                        down.handleMessage(
                            i, handler = RoomMessageScope.Companion::roomManagerDown
                        ) { down.toString() }
                    }
                }
            }

            4036 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifyRoomMemberUp.parseFrom(message.body) }.getOrNull()?.let { up ->
                        up.handleMessage(
                            i, handler = RoomMessageScope.Companion::roomGetMemberUp
                        ) { up.toString() }
                    }
                }
            }

            4044 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifyRoomUserBanned.parseFrom(message.body) }.getOrNull()?.let { banned ->
                        banned.handleMessage(
                            i, handler = RoomMessageScope.Companion::roomUserBanned
                        ) { banned.toString() }
                    }
                }
            }


            4051 -> {
                with(RoomMessageScope) {
                    // The result is kept in a variable so it can be logged before the null check.
                    // Because of that, a body that failed to decode still shows up in the log, as
                    // null.
                    val broadcast = runCatching { Client.NotifySystemBroadcast.parseFrom(message.body) }.getOrNull()
                    logD { "如何正常聊天消息${broadcast}" }
                    broadcast?.let { msg ->
                        msg.handleMessage(
                            i, handler = RoomMessageScope.Companion::systemBroadcastMsg
                        ) { msg.toString() }
                    }
                }
            }

            4052 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifySystemUserBan.parseFrom(message.body) }.getOrNull()?.let { ban ->
                        ban.handleMessage(
                            i, handler = RoomMessageScope.Companion::systemUserBan
                        ) { ban.toString() }
                    }
                }
            }


            4060 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifySayMicEmoji.parseFrom(message.body) }.getOrNull()?.let { emoji ->
                        emoji.handleMessage(
                            i, handler = RoomMessageScope.Companion::userMicSayEmoji
                        ) { emoji.toString() }
                    }
                }
            }

            4062 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifySendDiamondGift.parseFrom(message.body) }.getOrNull()
                        ?.let { gift ->
                            gift.handleMessage(
                                i,
                                handler = RoomMessageScope.Companion::userDiamondGift
                            ) { gift.toString() }
                        }
                }
            }


            4068 -> {
                with(RoomMessageScope) {
                    // The decode result is logged before the null check, so a body that failed to
                    // decode is logged as null.
                    val giftMsg = runCatching { Client.NotifyBatchSendDiamondGift.parseFrom(message.body) }.getOrNull()
                    // The logging sits in its own try, so an exception thrown while building or
                    // writing the log text is printed and dispatch still reaches the handler
                    // below.
                    try {
                        logD { "礼物消息如何处理${giftMsg}" }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    giftMsg?.let { gift ->
                        gift.handleMessage(
                            i, handler = RoomMessageScope.Companion::userBatchDiamondGift
                        ) { gift.toString() }
                    }
                }
            }
            4901 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifyRoomInfoChange.parseFrom(message.body) }.getOrNull()?.let { change ->
                        change.handleMessage(
                            i, handler = RoomMessageScope.Companion::roomInfoChange
                        ) { change.toString() }
                    }
                }
            }

            4903 -> {
                // This log line has the same text as the one under 4905, so the log alone does not
                // tell open from close.
                logD { "如何处理表演venv" }
                with(RoomMessageScope) {
                    runCatching { Client.NoticeUserOpenLive.parseFrom(message.body) }.getOrNull()?.let { live ->
                        live.handleMessage(
                            i, handler = RoomMessageScope.Companion::userOpenVenv
                        ) { live.toString() }
                    }
                }
            }

            4905 -> {
                // This log line has the same text as the one under 4903, so the log alone does not
                // tell open from close.
                logD { "如何处理表演venv" }
                with(RoomMessageScope) {
                    runCatching { Client.NoticeUserCloseLive.parseFrom(message.body) }.getOrNull()?.let { live ->
                        live.handleMessage(
                            i, handler = RoomMessageScope.Companion::userCloseVenv
                        ) { live.toString() }
                    }
                }
            }

            4915 -> {
                logD { "如何处理幸运号数据" }
                with(RoomMessageScope) {
                    runCatching { Client.NotifySayLuckyNumber.parseFrom(message.body) }.getOrNull()?.let { number ->
                        number.handleMessage(
                            i,
                            handler = RoomMessageScope.Companion::caiShenLuckPickLuckyPeople
                        ) { number.toString() }
                    }
                }
            }

            4911 -> {
                logD { "系统通知如何处理" }
                with(RoomMessageScope) {
                    runCatching { Client.SystemNotify.parseFrom(message.body) }.getOrNull()?.let { notify ->
                        notify.handleMessage(
                            i,
                            handler = RoomMessageScope.Companion::systemNotify
                        ) { notify.toString() }
                    }
                }
            }

            4913 -> {
                logD { "升级系统消息" }
                with(RoomMessageScope) {
                    runCatching { Client.NotifyUserUpgradeInfo.parseFrom(message.body) }.getOrNull()?.let { info ->
                        info.handleMessage(
                            i,
                            handler = RoomMessageScope.Companion::systemUpgradeInfo
                        ) { info.toString() }
                    }
                }
            }

            4069 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifyLuckyWinBarrage.parseFrom(message.body) }.getOrNull()?.let { barrage ->
                        barrage.handleMessage(
                            i,
                            handler = RoomMessageScope.Companion::luckyWinBarrage
                        ) { barrage.toString() }
                    }
                }
            }


            4916 -> {
                with(RoomMessageScope) {
                    runCatching { Client.ActivitySubscribe.parseFrom(message.body) }.getOrNull()?.let { subscribe ->
                        subscribe.handleMessage(
                            i,
                            handler = RoomMessageScope.Companion::parserActivitySubscribe
                        ) { subscribe.toString() }
                    }
                }
            }

            //房间魅力值变化消息推送
            4927 -> {
                // The charm change payload is wrapped twice. The outer body is first decoded as
                // another Client.BusinessRes. Its body is then decoded as
                // Room.NotifyRoomCharmChange inside the handler and passed on through
                // parserOriginProtoObj.
                with(RoomMessageScope) {
                    // Only this outer decode is inside runCatching. The inner parseFrom in the
                    // handler lambda runs outside it.
                    runCatching { Client.BusinessRes.parseFrom(message.body) }.getOrNull()?.let { res ->
                        res.handleMessage(
                            i,
                            handler = { parsed: Client.BusinessRes ->
                                parserOriginProtoObj(
                                    Room.NotifyRoomCharmChange.parseFrom(parsed.body),
                                    RoomMessageScope::charmChange
                                )
                            }
                        ) { "房间魅力值变化消息推送" }
                    }
                }
            }

            else -> {
                // This is the fallback for unknown codes. The message is forwarded unchanged with
                // the same i, and iBaseCase is passed as the third argument.
                iBaseCase.parserMessage(i, message, iBaseCase)
            }
        }
    }
}
