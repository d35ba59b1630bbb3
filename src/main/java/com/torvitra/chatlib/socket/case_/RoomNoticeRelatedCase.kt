/*
 * Routes room notice pushes by numeric code. For each known code, the BusinessRes body is decoded
 * into one protobuf type, and the result goes to handleMessage with the same code, an error
 * handler built on RoomMessageScope, a handler reference and a lambda that gives the message's
 * text. Decoding runs inside runCatching, so a body that fails to parse becomes null: no handler
 * runs, and the message is not passed to the fallback either. Some branches also write a log line,
 * either before decoding or from the decoded value. Code 4927 passes the raw message without
 * decoding, and unknown codes go to iBaseCase unchanged.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.IBaseCase
import com.torvitra.chatlib.socket.RoomMessageScope
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client
import com.torvitra.chatproto.Room

/**
 * Decodes room notice pushes. Each numeric code maps to one protobuf type and one handler piece
 * of this package. Codes it does not know are passed on through iBaseCase.
 */
class RoomNoticeRelatedCase : BaseCase() {
    /**
     * The code cmd picks the protobuf type used to decode message.body. The same cmd is then handed to
     * handleMessage with the decoded object. Each code appears once in the when, so the order of
     * branches does not change which one runs.
     */
    override fun parserMessage(cmd: Int, message: Client.BusinessRes, iBaseCase: IBaseCase) {
        // A known code whose body fails to decode stops inside its own branch and never reaches
        // the else fallback, so a malformed push of a known code is dropped rather than forwarded
        // to iBaseCase.
        when (cmd) {
            4910 -> {
                // Inside with(RoomMessageScope), this refers to RoomMessageScope and not to this
                // case object. So every error handler built below with (this) receives the scope,
                // and each handleMessage call is made while that scope is the receiver in context.
                with(RoomMessageScope) {
                    // Only 4910 decodes from a Room type; every other branch decodes from Client
                    // types. runCatching with getOrNull turns a body that fails to decode
                    // into null, so that message is dropped without calling any handler.
                    runCatching { Room.NotifyChangeUnionRoomOwner.parseFrom(message.body) }.getOrNull()
                        ?.let { owner ->
                            owner.handleMessage(
                                cmd,
                                UnionOwnerChangeErrorCodeForwarder(this), handler = ::UnionOwnerChangeAction,
                            ) { owner.toString() }
                        }
                }
            }


            4002 -> {
                with(RoomMessageScope) {
                    // The trailing lambda supplies the decoded message's toString text. Because it
                    // is a lambda, that text is only built if handleMessage actually calls it.
                    runCatching { Client.NoticeUserLog.parseFrom(message.body) }.getOrNull()?.let { log ->
                        log.handleMessage(
                            cmd, ParseErrorAction(this), handler = ::UserLogNoticeAction
                        ) { log.toString() }
                    }
                }
            }

            4006 -> {
                with(RoomMessageScope) {
                    // Mic up (4006) and mic down (4010) each get a dedicated error code forwarder,
                    // while the invite notice 4008 below uses the generic ParseErrorAction.
                    runCatching { Client.NoticeUserMicUp.parseFrom(message.body) }.getOrNull()?.let { up ->
                        up.handleMessage(
                            cmd, MicUpNoticeErrorCodeForwarder(this), handler = ::MicUpNoticeAction
                        ) { up.toString() }
                    }
                }
            }

            4008 -> {
                with(RoomMessageScope) {
                    // ParseErrorAction is shared by seven codes: 4002, 4008, 4051, 4052, 4062,
                    // 4901 and 4903. Every other decoding branch has its own error handler type.
                    runCatching { Client.NoticeInviteMicUp.parseFrom(message.body) }.getOrNull()?.let { up ->
                        up.handleMessage(
                            cmd, ParseErrorAction(this), handler = ::InviteMicUpNoticeAction
                        ) { up.toString() }
                    }
                }
            }

            4010 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NoticeUserMicDown.parseFrom(message.body) }.getOrNull()?.let { down ->
                        down.handleMessage(
                            cmd, MicDownNoticeErrorCodeForwarder(this), handler = ::MicDownNoticeAction
                        ) { down.toString() }
                    }
                }
            }

            4012 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NoticeKickMic.parseFrom(message.body) }.getOrNull()?.let { mic ->
                        mic.handleMessage(
                            cmd, KickMicNoticeErrorCodeForwarder(this), handler = ::KickMicNoticeAction
                        ) { mic.toString() }
                    }
                }
            }

            4016 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NoticeMicLocked.parseFrom(message.body) }.getOrNull()?.let { locked ->
                        locked.handleMessage(
                            cmd, MicLockedErrorCodeForwarder(this), handler = ::MicLockedNoticeAction
                        ) { locked.toString() }
                    }
                }
            }

            4018 -> {
                with(RoomMessageScope) {
                    // 4016 and 4018 decode different types, NoticeMicLocked and NoticeMicUnLocked,
                    // and pass different forwarders and actions. The shared lambda name locked
                    // only names the parameter.
                    runCatching { Client.NoticeMicUnLocked.parseFrom(message.body) }.getOrNull()?.let { locked ->
                        locked.handleMessage(
                            cmd, MicUnlockedErrorCodeForwarder(this), handler = ::MicUnlockedNoticeAction
                        ) { locked.toString() }
                    }
                }
            }



            // 4026 through 4044 follow one pattern: decode a Notify type, then pass a dedicated
            // forwarder and action. A failed decode drops the push here just as in the branches
            // above.
            4026 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifyRoomUserSilence.parseFrom(message.body) }.getOrNull()?.let { silence ->
                        silence.handleMessage(
                            cmd, UserSilenceErrorCodeForwarder(this), handler = ::UserSilenceNoticeAction
                        ) { silence.toString() }
                    }
                }
            }

            4028 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifyRoomUserKick.parseFrom(message.body) }.getOrNull()?.let { kick ->
                        kick.handleMessage(
                            cmd, KickErrorCodeForwarder(this), handler = ::KickNotifyAction
                        ) { kick.toString() }
                    }
                }
            }

            4032 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifyRoomManagerDown.parseFrom(message.body) }.getOrNull()?.let { down ->
                        down.handleMessage(
                            cmd, ManagerDownErrorCodeForwarder(this), handler = ::ManagerDownNotifyAction
                        ) { down.toString() }
                    }
                }
            }

            4036 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifyRoomMemberUp.parseFrom(message.body) }.getOrNull()?.let { up ->
                        up.handleMessage(
                            cmd, MemberUpErrorCodeForwarder(this), handler = ::MemberUpNotifyAction
                        ) { up.toString() }
                    }
                }
            }

            4044 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifyRoomUserBanned.parseFrom(message.body) }.getOrNull()?.let { banned ->
                        banned.handleMessage(
                            cmd, BanErrorCodeForwarder(this), handler = ::BanNotifyAction
                        ) { banned.toString() }
                    }
                }
            }


            4051 -> {
                with(RoomMessageScope) {
                    // broadcast is kept nullable so that the log line below is written even when
                    // decoding failed. SystemBroadcastLogText is therefore called with null in
                    // that case.
                    val broadcast = runCatching { Client.NotifySystemBroadcast.parseFrom(message.body) }.getOrNull()
                    logD(content = SystemBroadcastLogText(broadcast))
                    // Only a decoded broadcast reaches the handler. A null result has already been
                    // logged and ends here.
                    broadcast?.let { msg ->
                        msg.handleMessage(
                            cmd, ParseErrorAction(this), handler = ::NotifySystemBroadcastTask
                        ) { msg.toString() }
                    }
                }
            }

            4052 -> {
                with(RoomMessageScope) {
                    // The system-wide ban 4052 decodes NotifySystemUserBan and uses
                    // ParseErrorAction. The room ban 4044 above decodes a different type and uses
                    // BanErrorCodeForwarder.
                    runCatching { Client.NotifySystemUserBan.parseFrom(message.body) }.getOrNull()?.let { ban ->
                        ban.handleMessage(
                            cmd, ParseErrorAction(this), handler = ::NotifySystemUserBanTask
                        ) { ban.toString() }
                    }
                }
            }


            4060 -> {
                with(RoomMessageScope) {
                    runCatching { Client.NotifySayMicEmoji.parseFrom(message.body) }.getOrNull()?.let { emoji ->
                        emoji.handleMessage(
                            cmd, SayMicEmojiErrorCodeHandler(this), handler = ::SayMicEmojiAction
                        ) { emoji.toString() }
                    }
                }
            }

            4062 -> {
                with(RoomMessageScope) {
                    // The single gift push 4062 logs nothing and uses the generic
                    // ParseErrorAction. The batch push 4068 below decodes a different type, logs
                    // it and uses its own forwarder.
                    runCatching { Client.NotifySendDiamondGift.parseFrom(message.body) }.getOrNull()
                        ?.let { gift ->
                            gift.handleMessage(
                                cmd,
                                ParseErrorAction(this), handler = ::NotifySendGiftTask
                            ) { gift.toString() }
                        }
                }
            }


            4068 -> {
                with(RoomMessageScope) {
                    // Only a decoded body is logged.
                    val giftMsg = runCatching { Client.NotifyBatchSendDiamondGift.parseFrom(message.body) }.getOrNull()
                    // The try guards only the logging step. If building or writing
                    // BatchGiftLogText throws, the stack trace is printed and the handler below
                    // still runs for the decoded gift.
                    try {
                        giftMsg?.let { logD(content = BatchGiftLogText(it)) }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    // The same nullable result is checked a second time here, so a body that
                    // failed to decode skips both the log and the handler.
                    giftMsg?.let { gift ->
                        gift.handleMessage(
                            cmd, BatchGiftErrorCodeForwarder(this), handler = ::BatchGiftNoticeAction
                        ) { gift.toString() }
                    }
                }
            }
            4901 -> {
                with(RoomMessageScope) {
                    // 4901 decodes NotifyRoomInfoChange and uses the generic ParseErrorAction,
                    // like 4002.
                    runCatching { Client.NotifyRoomInfoChange.parseFrom(message.body) }.getOrNull()?.let { change ->
                        change.handleMessage(
                            cmd, ParseErrorAction(this), handler = ::NotifyRoomInfoChangeTask
                        ) { change.toString() }
                    }
                }
            }

            4903 -> {
                // In 4903, 4905, 4915, 4911 and 4913, a fixed log message is written before
                // decoding. It therefore appears even when the body fails to parse and no handler
                // runs.
                logD(content = ScreenRecordingOnLogMessage)
                with(RoomMessageScope) {
                    runCatching { Client.NoticeUserOpenLive.parseFrom(message.body) }.getOrNull()?.let { live ->
                        live.handleMessage(
                            cmd, ParseErrorAction(this), handler = ::NotifyRoomOpenLiveTask
                        ) { live.toString() }
                    }
                }
            }

            4905 -> {
                // 4905 logs ScreenRecordingOffLogMessage and uses CloseLiveErrorCodeHandler with
                // UserCloseLiveAction. 4903 above logs ScreenRecordingOnLogMessage and uses
                // ParseErrorAction with NotifyRoomOpenLiveTask.
                logD(content = ScreenRecordingOffLogMessage)
                with(RoomMessageScope) {
                    runCatching { Client.NoticeUserCloseLive.parseFrom(message.body) }.getOrNull()?.let { live ->
                        live.handleMessage(
                            cmd, CloseLiveErrorCodeHandler(this), handler = ::UserCloseLiveAction
                        ) { live.toString() }
                    }
                }
            }

            4915 -> {
                logD(content = LuckyNumberLogMessage)
                with(RoomMessageScope) {
                    runCatching { Client.NotifySayLuckyNumber.parseFrom(message.body) }.getOrNull()?.let { number ->
                        number.handleMessage(
                            cmd,
                            LuckyNumberErrorCodeForwarder(this), handler = ::LuckyNumberNoticeAction
                        ) { number.toString() }
                    }
                }
            }

            4911 -> {
                // The logged constant is fixed and does not depend on the decoded SystemNotify, so
                // it carries no message content.
                logD(content = SystemNotificationLogMessage)
                with(RoomMessageScope) {
                    runCatching { Client.SystemNotify.parseFrom(message.body) }.getOrNull()?.let { notify ->
                        notify.handleMessage(
                            cmd,
                            SystemNotifyErrorCodeHandler(this), handler = ::SystemNotifyAction
                        ) { notify.toString() }
                    }
                }
            }

            4913 -> {
                logD(content = UpdateUserInfoLogMessage)
                with(RoomMessageScope) {
                    runCatching { Client.NotifyUserUpgradeInfo.parseFrom(message.body) }.getOrNull()?.let { info ->
                        info.handleMessage(
                            cmd,
                            UpdateUserInfoErrorCodeHandler(this), handler = ::UpdateUserInfoAction
                        ) { info.toString() }
                    }
                }
            }

            4069 -> {
                with(RoomMessageScope) {
                    // 4069 has no log step; a decode failure here is silent.
                    runCatching { Client.NotifyLuckyWinBarrage.parseFrom(message.body) }.getOrNull()?.let { barrage ->
                        barrage.handleMessage(
                            cmd,
                            LuckyWinBarrageErrorCodeForwarder(this), handler = ::LuckyWinBarrageAction
                        ) { barrage.toString() }
                    }
                }
            }


            4916 -> {
                with(RoomMessageScope) {
                    // ActivitySubscribe is decoded and dispatched the same way as the Notify and
                    // Notice types, with its own forwarder and action.
                    runCatching { Client.ActivitySubscribe.parseFrom(message.body) }.getOrNull()?.let { subscribe ->
                        subscribe.handleMessage(
                            cmd,
                            ActivitySubscribeErrorCodeForwarder(this), handler = ::ActivitySubscribeAction
                        ) { subscribe.toString() }
                    }
                }
            }

            //房间临时解散推送: the push carries no body to decode
            4927 -> {
                with(RoomMessageScope) {
                    // Here the undecoded BusinessRes itself is the receiver of handleMessage, so
                    // this branch has no decode step that can fail. Its handler is a lambda that
                    // yields TempRoomDissolveAction without using any argument, and its text
                    // lambda returns a fixed string instead of the message's toString.
                    message.handleMessage(
                        cmd, TempRoomDissolveErrorCodeForwarder(this),
                        handler = { TempRoomDissolveAction }
                    ) { "房间临时解散推送" }
                }
            }

            else -> {
                // This is the fallback for unknown codes. The message is forwarded unchanged with
                // the same cmd, and iBaseCase is passed as the third argument.
                iBaseCase.parserMessage(cmd, message, iBaseCase)
            }
        }
    }
}
