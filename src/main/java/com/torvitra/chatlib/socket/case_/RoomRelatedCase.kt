/*
 * Routes room-related server responses by command number. For each known command, the body is
 * decoded into the matching protobuf response type. The decoded response is then handed to
 * RoomMessageScope.handleMessage together with that command number, an error piece built from
 * RoomMessageScope and a success piece. Commands this class does not list are passed on to the
 * IBaseCase it receives, so case classes can be chained, each handling only its own numbers.
 * Decoding happens on the caller's thread, one branch per call. The class holds no state of its
 * own, and everything shared goes through the RoomMessageScope object.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.IBaseCase
import com.torvitra.chatlib.socket.RoomMessageScope
import com.torvitra.chatproto.Client

/**
 * 充当switch功能，把不同类型的命令分发到各个case中. 本类只处理业务与房间相关的逻辑
 */
class RoomRelatedCase : BaseCase() {
    /**
     * Called with a command already taken from its BusinessRes, and message.body holds the encoded
     * payload for that command. Exactly one branch runs per call. A matched command never reaches
     * iBaseCase, even when its body fails to decode.
     */
    override fun parserMessage(cmd: Int, message: Client.BusinessRes, iBaseCase: IBaseCase) {
        // Branch order carries no meaning because every command number appears once. For example,
        // 4041 is listed after 4080 yet matches just the same. Adding a command means adding one
        // branch with a number not already used.
        when (cmd) {

            /// 切换房间公告
            4029 -> {
                // runCatching turns a decoding exception into a failed Result. Since only
                // onSuccess is chained, a malformed body for command 4029 is dropped silently and
                // handleMessage is not called. The same holds in every branch below.
                runCatching {
                    // With protobuf, an empty body still decodes into a response whose fields all
                    // hold their defaults, so handleMessage can receive such a message.
                    Client.ChangeRoomNoticeRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.ChangeRoomNoticeRes>(messageType, 4029, ChangeRoomNoticeErrorCode(RoomMessageScope), ChangeRoomNoticeAction(messageType))
                }
            }
            /**
             * 切换房间名
             */
            4037 -> {
                // As in every branch, the error piece and the success piece passed to handleMessage
                // must belong to the same command. Here both are the rename pieces.
                runCatching {
                    // The type given to parseFrom, the generic argument of handleMessage and the
                    // number passed with it must all name the same command. Protobuf keeps unknown
                    // fields instead of rejecting them, so a body of another command could decode
                    // under the wrong type without raising an exception.
                    Client.ChangeRoomNameRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.ChangeRoomNameRes>(messageType, 4037, RoomRelatedCaseRenameError(RoomMessageScope), RoomRelatedCaseRenameAction(messageType))
                }
            }

            /**
             * 切换房间头像
             */
            4038 -> {
                runCatching {
                    // Both pieces are built fresh for each message and only after decoding
                    // succeeds, because they are arguments evaluated inside onSuccess. The error
                    // piece takes RoomMessageScope, and the success piece here takes the decoded
                    // ChangeRoomIconRes.
                    Client.ChangeRoomIconRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.ChangeRoomIconRes>(messageType, 4038, RoomIconErrorReporter(RoomMessageScope), RoomIconAction(messageType))
                }
            }

            /**
             * 升级成功
             */
            4039 -> {
                runCatching {
                    Client.UpgradeRoomLevelRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.UpgradeRoomLevelRes>(messageType, 4039, RoomUpgradeErrorReporter(RoomMessageScope), RoomUpgradeAction(messageType))
                }
            }

            /**
             * 设置房间密码
             */
            4048 -> {
                runCatching {
                    // Here the success piece is an object named without arguments, so it never
                    // receives the decoded SetRoomPwdRes; only handleMessage itself gets the
                    // response. The branches for 4049 and 4050 below use the same shape.
                    Client.SetRoomPwdRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.SetRoomPwdRes>(messageType, 4048, SetRoomPwdErrorCode(RoomMessageScope), SetRoomPwdSuccess)
                }
            }

            /**
             * 解锁密码房间
             */
            4049 -> {
                runCatching {
                    Client.UnlockPwdRoomRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.UnlockPwdRoomRes>(messageType, 4049, UnlockPwdRoomErrorCode(RoomMessageScope), UnlockPwdRoomSuccess)
                }
            }

            /**
             * 购买密码房间
             */
            4050 -> {
                runCatching {
                    Client.BuyPwdRoomRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.BuyPwdRoomRes>(messageType, 4050, BuyPwdRoomErrorCode(RoomMessageScope), BuyPwdRoomSuccess)
                }
            }

            /**
             * 房间钻石礼物
             */
            4061 -> {
                runCatching {
                    // The single diamond gift (4061) and the batch gift (4067, further down) use
                    // separate response types and separate pieces. A change made to one branch
                    // does not carry over to the other.
                    Client.SendDiamondGiftRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.SendDiamondGiftRes>(messageType, 4061, SendGiftErrorCode(RoomMessageScope), SendGiftAction(messageType))
                }
            }

            /**
             * 刷新token
             */
            4080 -> {
                runCatching {
                    // Channel key renewal is routed here among the room commands. As in most
                    // branches, the decoded RenewChannelKeyRes goes both to handleMessage and to
                    // the success piece built from it.
                    Client.RenewChannelKeyRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.RenewChannelKeyRes>(messageType, 4080, RenewChannelKeyErrorCode(RoomMessageScope), RenewChannelKeyAction(messageType))
                }
            }

            /**
             * 房间道具贡献榜
             */
            4041 -> {
                runCatching {
                    Client.RoomPropRankRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.RoomPropRankRes>(messageType, 4041, RoomPropRankErrorCode(RoomMessageScope), RoomPropRankAction(messageType))
                }
            }

            /**
             * 房间用户被禁列表
             */
            4043 -> {
                runCatching {
                    // 4043 decodes RoomUserBanListRes, while 4924 further down decodes RoomBanRes.
                    // These are distinct commands with distinct response types, even though the
                    // error piece used for 4924 carries a ban-list name.
                    Client.RoomUserBanListRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.RoomUserBanListRes>(messageType, 4043, UserBanListErrorCode(RoomMessageScope), RoomRelatedCaseUserBanListAction(messageType))
                }
            }

            /**
             * 用户房间管理员列表
             */
            4045 -> {
                runCatching {
                    Client.RoomManagerListRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.RoomManagerListRes>(messageType, 4045, RoomRelatedCaseManagerListError(RoomMessageScope), RoomRelatedCaseManagerListAction(messageType))
                }
            }

            /**
             * 房间下一等级配置
             */
            4046 -> {
                runCatching {
                    Client.RoomNextLevelConfigRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.RoomNextLevelConfigRes>(messageType, 4046, RoomRelatedCaseNextLevelConfigError(RoomMessageScope), RoomRelatedCaseNextLevelConfigAction(messageType))
                }
            }

            /**
             * 房间锁价格
             */
            4064 -> {
                runCatching {
                    Client.RoomLockPriceRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.RoomLockPriceRes>(messageType, 4064, RoomRelatedCaseLockPriceError(RoomMessageScope), RoomRelatedCaseLockPriceAction(messageType))
                }
            }

            /**
             * 礼物列表
             */
            4063 -> {
                runCatching {
                    Client.GiftListRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.GiftListRes>(messageType, 4063, RoomRelatedCaseGiftListError(RoomMessageScope), RoomRelatedCaseGiftListAction(messageType))
                }
            }

            /**
             * 幸运数开奖结果
             */
            4914 -> {
                runCatching {
                    // Commands numbered 49xx sit in the same when as the 40xx ones. Routing
                    // depends only on the exact numeric value, not on any grouping of numbers.
                    Client.SayLuckyNumberRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.SayLuckyNumberRes>(messageType, 4914, RoomRelatedCaseLuckyNumberError(RoomMessageScope), RoomRelatedCaseLuckyNumberAction(messageType))
                }
            }

            /**
             * 批量送礼
             */
            4067 -> {
                runCatching {
                    Client.BatchSendDiamondGiftRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.BatchSendDiamondGiftRes>(messageType, 4067, RoomRelatedCaseBatchGiftError(RoomMessageScope), RoomRelatedCaseBatchGiftAction(messageType))
                }
            }

            /**
             * 订阅room一段时间内可以接收的消息
             */
            4917 -> {
                runCatching {
                    // The subscribe response for 4917 is routed like any other reply here. This
                    // class records nothing about the subscription itself.
                    Client.SubscribeRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.SubscribeRes>(messageType, 4917, RoomRelatedCaseSubscribeError(RoomMessageScope), RoomRelatedCaseSubscribeAction(messageType))
                }
            }

            /**
             * room活动推送消息
             */
            4918 -> {
                runCatching {
                    Client.ActivityNoticeRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.ActivityNoticeRes>(messageType, 4918, RoomRelatedCaseActivityNoticeError(RoomMessageScope), RoomRelatedCaseActivityNoticeAction(messageType))
                }
            }

            /**
             * room禁言
             */
            4920 -> {
                runCatching {
                    Client.RoomSilenceRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.RoomSilenceRes>(messageType, 4920, RoomRelatedCaseSilenceError(RoomMessageScope), RoomRelatedCaseSilenceAction(messageType))
                }
            }

            /**
             * room踢人
             */
            4924 -> {
                runCatching {
                    Client.RoomBanRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.RoomBanRes>(messageType, 4924, RoomRelatedCaseBanListError(RoomMessageScope), RoomBanListAction(messageType))
                }
            }

            /**
             * room道具贡献总榜
             */
            4081 -> {
                runCatching {
                    // 4081 decodes the overall prop ranking, which is separate from the per-room
                    // ranking at 4041. Each ranking has its own response type and its own pieces.
                    Client.RoomPropRankTotalRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.RoomPropRankTotalRes>(messageType, 4081, RoomPropRankTotalErrorReporter(RoomMessageScope), RoomPropRankTotalAction(messageType))
                }
            }

            /**
             * room成员消息数据
             */
            4926 -> {
                runCatching {
                    // This is the last listed command. Any other number, including unlisted 40xx
                    // or 49xx values, reaches the else branch, which passes cmd, message and the
                    // same iBaseCase on unchanged.
                    Client.RoomMemberListRes.parseFrom(message.body)
                }.onSuccess { messageType ->
                    RoomMessageScope.handleMessage<Client.RoomMemberListRes>(messageType, 4926, RoomRelatedCaseMemberListError(RoomMessageScope), RoomRelatedCaseMemberListAction(messageType))
                }
            }
            else -> {
                // 如果都走完一遍了，还是没有处理的，就会转交给下一个case处理
                iBaseCase.parserMessage(cmd, message, iBaseCase)
            }
        }
    }
}
