/*
 * Declares the listener that receives room, microphone, audio, connection and messaging events
 * from the chat library. Most room notifications arrive as a dedicated entity type per event.
 * Connection, player, audio-error, auth and media-join results come as bare integer codes, whose
 * meanings are not defined here. Media quality comes as a String, and screen-off and
 * audience-watching states come as Booleans. Volume indications deliver a list together with a
 * separate count. The reconnect notice pairs an integer state with a nullable live-info entity, so
 * implementers must handle null there.
 */
package com.torvitra.chatlib.callback

import com.torvitra.chatlib.audio.AudioChatVolume
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity
import com.torvitra.chatlib.entity.YGChatUserUpgradeEntity
import com.torvitra.chatlib.entity.notify.YGChatActivitySubscribeEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyBatchGiftEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyChangeMicEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyChangeUnionOwnerEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyEmojiEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyLuckNumber
import com.torvitra.chatlib.entity.notify.YGChatNotifyLuckyWinBarrage
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomCloseLiveEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomInfoChangeEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomManagerDownEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMemberUpEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicDownEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicInviteUpEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicLockedEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicUnLockedEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicUpEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomOpenLiveEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomStickerEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserBannedEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserKickEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserLogEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserMicKickEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserSilenceEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifySayImageEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifySayMicEmojiEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifySendGiftEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifySendMessageEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifySystemBroadcastEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifySystemUserBanEntity

/**
 * Every member is abstract, so each implementer must override all of them. Adding a member here
 * therefore breaks every existing implementation until it overrides the new one. The default
 * reason = 0 on onConnectionChange can only be declared in this interface. Overrides inherit it
 * and may not restate it, so a call that passes only state delivers reason 0.
 */
interface YGChatNotifyCallback {
    /**
     * 网络链接状态变化
     */
    fun onConnectionChange(state: Int, reason: Int = 0)
    /**
     * Receives a single player state code with no reason or detail, unlike onConnectionChange, and
     * this interface defines none of its values.
     */
    fun onPlayerState(state: Int)
    /**
     * 音频错误回调
     */
    fun audioError(errorCode: Int)
    /**
     * 更新 token 结果回调
     */
    fun notifyAuth(result: Int)
    /**
     * 房间关闭通知
     */
    fun notifyTempRoomDissolve()
    /**
     * 关闭直播间
     */
    fun notifyRoomCloseLive(entity: YGChatNotifyRoomCloseLiveEntity)
    /**
     * 直播间信息变更
     */
    fun notifyRoomInfoChange(entity: YGChatNotifyRoomInfoChangeEntity)
    /**
     * 切换房主通知
     */
    fun notifyChangeUnionRoomOwner(entity: YGChatNotifyChangeUnionOwnerEntity)
    /**
     * 主播开启直播间
     */
    fun notifyRoomOpenLive(entity: YGChatNotifyRoomOpenLiveEntity)
    /**
     * 活动订阅通知
     */
    fun notifySubscribeActivity(entity: YGChatActivitySubscribeEntity)
    /**
     * 进场通知
     */
    fun notifyRoomMemberUp(entity: YGChatNotifyRoomMemberUpEntity)
    /**
     * 收到礼物通知
     */
    fun sendGift(entity: YGChatNotifySendGiftEntity)
    /**
     * 收到大厅广播消息
     */
    fun notifySystemBroadcast(entity: YGChatNotifySystemBroadcastEntity)
    /**
     * 流质量事件通知
     */
    fun notifyMediaQuality(quality: String)
    /**
     * 有人说表情通知
     */
    fun notifySayEmoji(entity: YGChatNotifyEmojiEntity)
    /**
     * 用户被禁言
     */
    fun notifyRoomUserSilence(entity: YGChatNotifyRoomUserSilenceEntity)
    /**
     * 用户上麦
     */
    fun notifyUserMicUp(entity: YGChatNotifyRoomMicUpEntity)
    /**
     * 用户下麦
     */
    fun notifyUserMicDown(entity: YGChatNotifyRoomMicDownEntity)
    /**
     * 音浪变化
     */
    fun notifyRoomAudioVolumeIndication(volumes: List<AudioChatVolume>, count: Int)
    /**
     * 用户被踢出房间
     */
    fun notifyRoomUserKick(entity: YGChatNotifyRoomUserKickEntity)
    /**
     * 收到主播邀请您上麦通知
     */
    fun notifyUserInviteMicUp(entity: YGChatNotifyRoomMicInviteUpEntity)
    /**
     * 用户被踢下麦
     */
    fun notifyUserKickMic(entity: YGChatNotifyRoomUserMicKickEntity)
    /**
     * 切换麦位
     */
    fun notifyUserMicChange(entity: YGChatNotifyChangeMicEntity)
    /**
     * 用户解锁麦
     */
    fun notifyUserMicUnLocked(entity: YGChatNotifyRoomMicUnLockedEntity)
    /**
     * 用户锁麦
     */
    fun notifyUserMicLocked(entity: YGChatNotifyRoomMicLockedEntity)
    /**
     * 有人发贴纸通知
     */
    fun notifySaySticker(entity: YGChatNotifyRoomStickerEntity)
    /**
     * 用户等级升级
     */
    fun notifyUserInfoUpgrade(entity: YGChatUserUpgradeEntity)
    /**
     * 用户断网提示
     */
    fun notifyReLoginState(state: Int, liveInfo: YGChatRoomLiveInfoEntity?)
    /**
     * 房间视频帧变化通知
     */
    fun notifyScreenOffAnchorLive(screenOff: Boolean)
    /**
     * 远端主播网络波动通知
     */
    fun notifyRemoteAnchorOffLine(uid: Long)
    /**
     * 房间用户禁言或解禁
     */
    fun notifyRoomUserBan(entity: YGChatNotifyRoomUserBannedEntity)

    /**
     * 房间用户被加入禁止名单
     */
    fun notifyRoomSystemUserBan(entity: YGChatNotifySystemUserBanEntity)

    /**
     * 房间管理员被撤销
     */
    fun notifyRoomManagerDown(entity: YGChatNotifyRoomManagerDownEntity)

    /**
     * 用户日志通知
     */
    fun notifyUserLog(entity: YGChatNotifyRoomUserLogEntity)

    /**
     * 房间麦上用户说表情
     */
    fun notifySayMicEmoji(entity: YGChatNotifySayMicEmojiEntity)

    /**
     * 通知主播视频媒体设置是否成功
     */
    fun notifyDidJoinMedia(result: Int)

    /**
     * 通知键盘高度变化
     */
    fun notifyKeyBoardHeightChange(height: Int)

    /**
     * 中奖广播
     */
    fun notifyLuckyWinBarrage(barrage: YGChatNotifyLuckyWinBarrage)

    /**
     * 通知观众是否正在观看直播
     */
    fun notifyAudienceWatchingLive(isLive: Boolean)

    /**
     * 爆点中奖通知
     */
    fun notifyLuck(luckNumber: YGChatNotifyLuckNumber)

    /**
     * 有人发文字消息通知
     */
    fun notifySayText(entity: YGChatNotifySendMessageEntity)

    /**
     * 有人发图片通知
     */
    fun notifySayImage(entity: YGChatNotifySayImageEntity)

    /**
     * 批量送礼
     */
    fun notifyBatchGift(entity: YGChatNotifyBatchGiftEntity)
}
