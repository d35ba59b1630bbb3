/*
 * Wraps one Agora RtcEngine as the app's voice-room service. initialize creates the engine with
 * the handler below. joinChannel enters a channel that auto-subscribes and publishes nothing, and
 * muteLocalMic, the audio-mixing calls and the screen-capture calls later change what is sent.
 * Engine callbacks feed back into the SDK: join results resolve the pending callback stored under
 * key 4000 in TorviTraChatSdk.mYGChatCallbackList, volume reports drive remote muting and volume
 * notifications, and video and connection states drive YGScreenVideoPlayWindow. Fields shared by
 * calls and callbacks carry the state in between: isMicUp and mixingVolume for music publishing,
 * joinChannelSuccess for failing a pending join, and remoteVideoReason for deciding when the
 * anchor is gone.
 */
package com.torvitra.chatlib.audio

import android.Manifest
import android.content.Context
import android.view.TextureView
import androidx.annotation.MainThread
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity
import com.torvitra.chatlib.music.player.MusicController
import com.torvitra.chatlib.music.player.MusicPlayerCommand
import com.torvitra.chatlib.permissions.PermissionUtils
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.logDForDeveloper
import com.torvitra.chatlib.utils.postToMainThread
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.ScreenCaptureParameters
import io.agora.rtc2.video.VideoCanvas
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Because this is an object, it holds a single rtcEngine reference, and the handler and flags
 * below are shared by every caller and by every engine callback.
 */
object AgoraAudioChatService : IAudioChatService {
    const val TAG = "AgoraAudioChatService"
    /**
     * Returned by the wrappers when rtcEngine is null. It is also passed to the error adapter when
     * a pending join fails from a lost connection or from reason 5 rather than from an engine
     * error code.
     */
    private const val OPERATION_CODE_ERROR = -1

    /**
     * Set true by onJoinChannelSuccess and onRejoinChannelSuccess, and set false only by
     * leaveChannel and joinChannel.
     */
    @Volatile
    internal var joinChannelSuccess = false

    /**
     * Null before initialize, after a create that throws, and after destroy. Every wrapper reaches
     * it through ?. so in those cases the engine calls are skipped.
     */
    @Volatile
    internal var rtcEngine: RtcEngine? = null
    /**
     * Recomputed from RECORD_AUDIO on each joinChannel, and set false by onError codes 1011, 1012
     * and 1009.
     */
    internal var micPermissions = true
    /**
     * True between muteLocalMic(false) and the next muteLocalMic(true) or destroy; it decides
     * whether mixed music and screen audio are published to the channel.
     */
    private var isMicUp = false
    /**
     * Holds the engine-scale mixing volume produced by the mixing adapter; joinChannel and
     * adjustAudioMixingVolume overwrite this starting value with the adapter's result.
     */
    private var mixingVolume = 30

    /**
     * Last requested speakerphone state, which onAudioRouteChanged reads to request speakerphone
     * again.
     */
    private var mEnableSpeakerphone = true
    /**
     * Set by joinChannel and cleared by destroy.
     */
    private var mAudioChatChannelParameter: AudioChatChannelParameter? = null
    private val mYllAudioChatServiceImpl = YllAgoraAudioChatServiceImpl()

    /**
     * Converts raw engine volumes, per speaker and in total, before they reach
     * notifyRoomAudioVolumeIndication.
     */
    private val mAgoraAudioChatVolumeAdapter = AgoraAudioChatVolumeAdapter()
    /**
     * Converts in both directions between the caller's volume progress and the engine's mixing
     * volume, so getMixingVolume can undo what adjustAudioMixingVolume stored.
     */
    private val mAgoraAudioMixingVolumeAdapter = AgoraAudioMixingVolumeAdapter()
    /**
     * Maps engine error codes and OPERATION_CODE_ERROR to the value handed to onFail and
     * audioError.
     */
    internal val mAgoraAudioChatErrorAdapter = AgoraAudioChatErrorAdapter()

    // 麦上断流的原因
    private var remoteVideoReason: Int = -1

    // 错误弹框是否已显示
    internal val publisherErrorDialog = AtomicBoolean(false)

    // 引擎回调
    private val mIRtcEngineEventHandler = object : IRtcEngineEventHandler() {
        //获取每一个麦位说话的音量
        override fun onAudioVolumeIndication(
            speakerInfos: Array<AudioVolumeInfo>,
            totalVolume: Int
        ) {
            // Any uid above 0 with volume above 0 that is not marked true in
            // DataManager.micUserList is muted locally. Only users on a mic stay audible, and a
            // user missing from the map counts as not on a mic. uid 0 is the local user in this
            // report, so it is never muted here. Agora uids are unsigned 32-bit user ids.
            speakerInfos.forEach { speaker ->
                if (speaker.volume > 0 && speaker.uid != 0) {
                    // The map is keyed by the unsigned decimal string, so a reported uid of -1 is
                    // looked up as "4294967295" rather than as a negative number.
                    val isMicSpeaking =
                        DataManager.micUserList[speaker.uid.toUInt().toString()]

                    if (isMicSpeaking == null || !isMicSpeaking) {
                        logD {
                            "receive audio volume$speaker $isMicSpeaking and muteRemoteAudio"
                        }
                        // The mute goes through TorviTraChatSdk, and nothing in this handler
                        // unmutes. The uid is widened here and narrowed back by muteRemoteAudio,
                        // so 4294967295L returns to -1, the Int the engine reported.
                        TorviTraChatSdk.muteRemoteAudio(speaker.uid.toUInt().toLong(), true)
                    }
                }
            }
            // The list covers every reported entry, including uid 0, silent entries and speakers
            // just muted above. Each raw volume passes through the volume adapter before the
            // listener is notified.
            val receiveAudioChatVolumes = speakerInfos.map {
                AudioChatVolume(
                    it.uid.toUInt().toLong(), mAgoraAudioChatVolumeAdapter.adjustVolume(it.volume), it.vad
                )
            }

            TorviTraChatSdk.mYGChatNotifyCallback?.notifyRoomAudioVolumeIndication(
                receiveAudioChatVolumes, mAgoraAudioChatVolumeAdapter.adjustVolume(totalVolume)
            )
        }

        // 远端主播视频状态变化
        override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed)

            logD {
                "onRemoteVideoStateChanged uid: $uid state: $state, reason: $reason"
            }
            // 麦上视频断流
            if (uid.toUInt().toLong() == DataManager.mLiveUserId) {
                // Only events for the current anchor, DataManager.mLiveUserId, reach this switch.
                // States other than 0, 1, 3 and 4 change no window, but their reason is still
                // recorded below.
                when (state) {
                    // 远端视频停止
                    0 -> {
                        // The block animation is hidden on every stop, whether or not the window
                        // is then closed.
                        YGScreenVideoPlayWindow.dismissBlockAnimation()
                        // 视频断流的原因为主播离线，或者主播关闭了视频，这时候不应该播放了
                        if (reason == 7 ||
                            // 主播主动不推视频，可能是关闭屏幕共享了主动告诉我们的
                            remoteVideoReason != -1 && reason == 5
                        ) {
                            // Example: after subscribeRemoteVideo resets remoteVideoReason to -1,
                            // a first stop with reason 5 leaves the window open. Once any earlier
                            // event for the anchor has stored a reason, a stop with reason 5
                            // closes it, and reason 7 closes it at any time.
                            YGScreenVideoPlayWindow.dismiss(false)
                            TorviTraChatSdk.mYGChatNotifyCallback?.notifyRemoteAnchorOffLine(
                                DataManager.mLiveUserId
                            )
                        }
                    }
                    4 -> {
                        YGScreenVideoPlayWindow.showBlockAnimation()
                    }
                    3 -> {
                        YGScreenVideoPlayWindow.showBlockAnimation()
                    }
                    1 -> {
                        YGScreenVideoPlayWindow.dismissBlockAnimation()
                    }
                }

                // The reason is stored after the switch, so the check above always sees the reason
                // from the previous event for the anchor, not from this one.
                remoteVideoReason = reason
            }
        }

        override fun onPermissionError(permissionType: Int) {
            super.onPermissionError(permissionType)
            logD { "onPermissionError : $permissionType" }
        }

        /**
         * 分发音频路由变换
         */
        override fun onAudioRouteChanged(routing: Int) {
            logD {
                "onAudioRouteChanged $routing: <0: 默认。1：耳机 2：扬声器 3：听筒 4：蓝牙 5：USB"
            }
            // Runs only while the last request was speakerphone on. Routing 1 then triggers a
            // fresh speakerphone request, which also rewrites mEnableSpeakerphone with the same
            // true value.
            if (mEnableSpeakerphone && routing == 1) {
                setEnableSpeakerphone(true)
            }
            super.onAudioRouteChanged(routing)
        }

        override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
            logD { "音乐播放状态变化：$state, $errorCode" }
            // The listener is told inside the callback itself. Any code other than 710, 711, 713
            // and 714 is reported as stopped, exactly like 713.
            val playerState = when (state) {
                710 -> {
                    // 文件播放中
                    TorviTraChatSdk.mYGChatNotifyCallback?.onPlayerState(MusicPlayerCommand.MUSIC_PLAYER_PLAYING)
                    MusicPlayerCommand.PlayerState.STATE_PLAYING
                }
                711 -> {
                    // 暂停播放
                    TorviTraChatSdk.mYGChatNotifyCallback?.onPlayerState(MusicPlayerCommand.MUSIC_PLAYER_PAUSED)
                    MusicPlayerCommand.PlayerState.STATE_PAUSED
                }
                713 -> {
                    // 停止播放
                    TorviTraChatSdk.mYGChatNotifyCallback?.onPlayerState(MusicPlayerCommand.MUSIC_PLAYER_STOP)
                    MusicPlayerCommand.PlayerState.STATE_STOPPED
                }
                714 -> {
                    // 播放失败
                    TorviTraChatSdk.mYGChatNotifyCallback?.onPlayerState(MusicPlayerCommand.MUSIC_PLAYER_FAILED)
                    MusicPlayerCommand.PlayerState.STATE_ERROR
                }
                else -> {
                    TorviTraChatSdk.mYGChatNotifyCallback?.onPlayerState(MusicPlayerCommand.MUSIC_PLAYER_STOP)
                    MusicPlayerCommand.PlayerState.STATE_STOPPED
                }
            }
            logD { "playerState state : $playerState" }

            // Each event creates a new MainScope, so updatePlayerState runs later on the main
            // thread, after the listener above has already been told.
            MainScope().launch(Dispatchers.Main) {
                updatePlayerState(playerState)
            }
        }

        override fun onAudioPublishStateChanged(
            channel: String?,
            oldState: Int,
            newState: Int, elapsed: Int
        ) {
            super.onAudioPublishStateChanged(channel, oldState, newState, elapsed)
            logD { "onAudioPublishStateChanged $channel $oldState $newState $elapsed" }
        }

        override fun onAudioSubscribeStateChanged(
            channel: String?, uid: Int, oldState: Int,
            newState: Int, elapsed: Int
        ) {
            super.onAudioSubscribeStateChanged(channel, uid, oldState, newState, elapsed)
            logD { "onAudioSubscribeStateChanged $oldState $newState" }
        }

        override fun onConnectionBanned() {
            super.onConnectionBanned()
            logD { "onConnectionBanned" }
        }

        override fun onConnectionInterrupted() {
            super.onConnectionInterrupted()
            logD { "onConnectionInterrupted" }
        }

        override fun onConnectionLost() {
            super.onConnectionLost()
            logD { "onConnectionLost" }
            // The screen window closes on every lost connection, before the join check.
            YGScreenVideoPlayWindow.dismiss(true)
            // Only a join that is still pending fails here. After onJoinChannelSuccess or
            // onRejoinChannelSuccess has set the flag, a lost connection only closes the window.
            if (!joinChannelSuccess) {
                logD { "onConnectionLost joinChannelSuccess $joinChannelSuccess" }
                postToMainThread {
                    // Key 4000 holds the pending join callback. Clearing the whole list afterwards
                    // drops every other stored callback as well.
                    TorviTraChatSdk.mYGChatCallbackList[4000].safeAs<YGChatCallback<*>>()?.onFail(
                        mAgoraAudioChatErrorAdapter.adjustAudioChatError(OPERATION_CODE_ERROR)
                    )
                    TorviTraChatSdk.mYGChatCallbackList.clear()
                }
            }
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            val name = when (state) {
                Constants.CONNECTION_STATE_DISCONNECTED -> "CONNECTION_STATE_DISCONNECTED"
                Constants.CONNECTION_STATE_CONNECTING -> "CONNECTION_STATE_CONNECTING"
                Constants.CONNECTION_STATE_CONNECTED -> "CONNECTION_STATE_CONNECTED"
                Constants.CONNECTION_STATE_RECONNECTING -> "CONNECTION_STATE_RECONNECTING"
                Constants.CONNECTION_STATE_FAILED -> "CONNECTION_STATE_FAILED"
                else -> ""
            }
            logDForDeveloper { name }

            logDForDeveloper { "onConnectionStateChanged reason : $reason" }

            logD { "onConnectionStateChanged state : $state reason : $reason" }

            // Reason 5 fails the pending join on the main thread the same way onConnectionLost
            // does, but without checking joinChannelSuccess, and it reports music as stopped
            // first.
            if (reason == 5) {
                TorviTraChatSdk.mYGChatNotifyCallback?.onPlayerState(MusicPlayerCommand.MUSIC_PLAYER_STOP)
                MainScope().launch(Dispatchers.Main) {
                    TorviTraChatSdk.mYGChatCallbackList[4000].safeAs<YGChatCallback<*>>()?.onFail(
                        mAgoraAudioChatErrorAdapter.adjustAudioChatError(OPERATION_CODE_ERROR)
                    )
                    TorviTraChatSdk.mYGChatCallbackList.clear()
                }
            } else if (reason == 2) {
                YGScreenVideoPlayWindow.showBlockAnimation()
            }
            // Every state except CONNECTED and unknown values shows the block animation, so
            // CONNECTED is the only known state that hides it.
            if (state == Constants.CONNECTION_STATE_FAILED ||
                state == Constants.CONNECTION_STATE_DISCONNECTED ||
                state == Constants.CONNECTION_STATE_CONNECTING ||
                state == Constants.CONNECTION_STATE_RECONNECTING
            ) {
                YGScreenVideoPlayWindow.showBlockAnimation()
            } else {
                YGScreenVideoPlayWindow.dismissBlockAnimation()
            }
            if (state == Constants.CONNECTION_STATE_FAILED ||
                state == Constants.CONNECTION_STATE_DISCONNECTED ||
                state == Constants.CONNECTION_STATE_RECONNECTING ||
                state == Constants.CONNECTION_STATE_CONNECTING
            ) {
                // The same four states pause music. Nothing in this handler resumes it when the
                // state returns to CONNECTED.
                MusicController.pauseMusic()
            }
            super.onConnectionStateChanged(state, reason)
        }

        override fun onError(errorCode: Int) {
            logDForDeveloper { "音频引擎错误 : $errorCode ${RtcEngine.getErrorDescription(errorCode)}" }
            logD { "声网音频引擎错误$errorCode ${RtcEngine.getErrorDescription(errorCode)}" }
            // These three codes only clear micPermissions and are not passed to audioError. Every
            // other code is reported to the listener through the error adapter before the switch
            // below.
            if (errorCode == 1011
                || errorCode == 1012
                || errorCode == 1009
            ) {
                micPermissions = false
            } else {
                TorviTraChatSdk.mYGChatNotifyCallback?.audioError(
                    mAgoraAudioChatErrorAdapter.adjustAudioChatError(
                        errorCode
                    )
                )
            }
            // Unlike a successful join or a lost connection, these two failures leave
            // mYGChatCallbackList uncleared.
            when (errorCode) {
                17 -> {
                    // 房间已满，客户端申请加入聊天房失败
                    postToMainThread {
                        TorviTraChatSdk.mYGChatCallbackList[4000].safeAs<YGChatCallback<*>>()?.onFail(
                            mAgoraAudioChatErrorAdapter.adjustAudioChatError(errorCode)
                        )
                    }
                }
                110 -> {
                    // agora token 无效（过期）
                    val chatCallback =
                        TorviTraChatSdk.mYGChatCallbackList[4000].safeAs<YGChatCallback<*>>()
                    // When the pending callback is already present, it fails on the current
                    // thread. Otherwise the lookup is repeated later on the main thread, so a
                    // callback registered in the meantime still fails.
                    if (chatCallback != null) {
                        chatCallback.onFail(
                            mAgoraAudioChatErrorAdapter.adjustAudioChatError(
                                errorCode
                            )
                        )
                    } else {
                        postToMainThread {
                            TorviTraChatSdk.mYGChatCallbackList[4000].safeAs<YGChatCallback<*>>()?.onFail(
                                mAgoraAudioChatErrorAdapter.adjustAudioChatError(errorCode)
                            )
                        }
                    }
                }
            }

            super.onError(errorCode)
        }

        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onRejoinChannelSuccess(channel, uid, elapsed)
            logD { "onRejoinChannelSuccess :$channel $uid $elapsed" }
            // A rejoin resolves a pending join the same way a first join does, but it does not
            // call handleJoinChannelSuccess.
            joinChannelSuccess = true
            postToMainThread {
                // onSuccess runs only when DataManager.mChatRoomLiveInfo is non-null. The list is
                // cleared either way, so without info the pending callback is dropped with neither
                // success nor failure.
                TorviTraChatSdk.mYGChatCallbackList[4000].safeAs<YGChatCallback<YGChatRoomLiveInfoEntity>>()
                    ?.let { callback -> DataManager.mChatRoomLiveInfo?.let(callback::onSuccess) }
                TorviTraChatSdk.mYGChatCallbackList.clear()
            }
        }

        override fun onFirstLocalAudioFramePublished(elapsed: Int) {
            super.onFirstLocalAudioFramePublished(elapsed)
            logD { "onFirstLocalAudioFramePublished : $elapsed" }
        }

        override fun onFirstRemoteAudioDecoded(uid: Int, elapsed: Int) {
            super.onFirstRemoteAudioDecoded(uid, elapsed)
            logD { "onFirstRemoteAudioDecoded :$uid $elapsed" }
        }

        override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {
            super.onFirstRemoteAudioFrame(uid, elapsed)
            logD { "onFirstRemoteAudioFrame :$uid $elapsed" }
        }

        override fun onFirstLocalVideoFrame(
            source: Constants.VideoSourceType,
            width: Int, height: Int, elapsed: Int
        ) {
            super.onFirstLocalVideoFrame(source, width, height, elapsed)
            logD { "onFirstLocalVideoFrame $source $width $height $elapsed" }
        }

        override fun onFirstLocalVideoFramePublished(
            source: Constants.VideoSourceType,
            elapsed: Int
        ) {
            super.onFirstLocalVideoFramePublished(source, elapsed)
            logD { "onFirstLocalVideoFramePublished $source $elapsed" }
        }

        override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
            logD { "onFirstRemoteVideoFrame :$uid $width $height $elapsed" }
        }

        /**
         * 麦上加入房间成功
         */
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)

            logD { "声网 onJoinChannelSuccess channel $channel uid $uid elapsed $elapsed" }
            joinChannelSuccess = true
            postToMainThread {
                TorviTraChatSdk.mYGChatCallbackList[4000].safeAs<YGChatCallback<YGChatRoomLiveInfoEntity>>()
                    ?.let { callback -> DataManager.mChatRoomLiveInfo?.let(callback::onSuccess) }
                TorviTraChatSdk.mYGChatCallbackList.clear()
            }
            // Called directly in the callback rather than posted, so it can run before the posted
            // success above.
            mYllAudioChatServiceImpl.handleJoinChannelSuccess()
        }

        /**
         * 用户所在房间离开成功，退出房间流，退出房间成功调用
         */
        override fun onLeaveChannel(stats: RtcStats?) {
            super.onLeaveChannel(stats)
            logDForDeveloper { "离开房间 : $stats" }
        }

        override fun onLocalAudioStats(stats: LocalAudioStats?) {
            super.onLocalAudioStats(stats)
            // Local audio stats, local audio state, local video stats, RTC stats, network quality
            // and remote video stats are each forwarded to AgoraAudioChatQuality with no other
            // handling here.
            AgoraAudioChatQuality.onLocalAudioStats(stats)
        }

        override fun onLocalAudioStateChanged(state: Int, error: Int) {
            super.onLocalAudioStateChanged(state, error)
            AgoraAudioChatQuality.onLocalAudioStateChanged(state, error)
        }

        override fun onLocalVideoStateChanged(
            source: Constants.VideoSourceType, state: Int, error: Int
        ) {
            super.onLocalVideoStateChanged(source, state, error)
            logD { "onLocalVideoStateChanged $state $error" }
            // State 3 with an error outside the listed set is only logged.
            if (state == 2) {
                // 本地捕获视频第一帧
                mYllAudioChatServiceImpl.handlePublisherCapturedVideoFirstFrame()
            }
            // 本地视频采集失败，停止屏幕共享
            if (state == 3 &&
                (error == 16
                        || error == 3
                        || error == 1
                        || error == 2
                        || error == 5
                        || error == 8)
            ) {
                // Capture stops and both screen publish flags turn off before the denial is
                // reported to the implementation.
                stopScreenCapture()
                mYllAudioChatServiceImpl.handleScreenCaptureDenied(error)
            }
        }

        override fun onLocalVideoStats(source: Constants.VideoSourceType?, stats: LocalVideoStats?) {
            super.onLocalVideoStats(source, stats)
            AgoraAudioChatQuality.onLocalVideoStats(stats)
        }

        override fun onRtcStats(stats: RtcStats?) {
            super.onRtcStats(stats)
            AgoraAudioChatQuality.onRtcStats(stats)
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            super.onNetworkQuality(uid, txQuality, rxQuality)
            AgoraAudioChatQuality.onNetworkQuality(uid, txQuality, rxQuality)
        }

        override fun onRemoteAudioStateChanged(
            uid: Int,
            state: Int,
            reason: Int,
            elapsed: Int
        ) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed)
            logD { "onRemoteAudioStateChanged $uid $state $reason $elapsed" }
        }

        override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
            super.onRemoteVideoStats(stats)
            AgoraAudioChatQuality.onRemoteVideoStats(stats)
        }

        override fun onRtmpStreamingStateChanged(
            client: String?,
            state: Int,
            errorCode: Int
        ) {
            super.onRtmpStreamingStateChanged(client, state, errorCode)
            logD { "onRtmpStreamingStateChanged $client $state $errorCode" }
            // Only state 4 with error 3 opens the dialog. publisherErrorDialog is never set back
            // to false in this object, so later failures stay silent until other code resets it.
            if(state == 4 &&
                errorCode == 3){
                // 防连续次提示
                if(!publisherErrorDialog.get()){
                    publisherErrorDialog.set(true)
                    // With no top activity the flag has already been set, so the dialog for this
                    // failure is skipped and not retried.
                    getTopActivity()?.let { activity ->
                        activity.runOnUiThread(RtmpStreamingStateDialogRunnable(activity))
                    }
                }
            }
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            logD { "声网音频TOKEN 即将过期：" }
            // Renewal is delegated to TorviTraChatSdk; this object hands a new token to the engine
            // only through renewToken.
            TorviTraChatSdk.renewChannelKey(1)
            super.onTokenPrivilegeWillExpire(token)
        }

        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            super.onUserMuteAudio(uid, muted)
            logD { "onUserMuteAudio $uid $muted" }
        }

        override fun onUserMuteVideo(uid: Int, muted: Boolean) {
            super.onUserMuteVideo(uid, muted)
            logD { "onUserMuteVideo $uid $muted" }
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            val name = when (reason) {
                Constants.USER_OFFLINE_QUIT -> "USER_OFFLINE_QUIT"
                Constants.USER_OFFLINE_DROPPED -> "USER_OFFLINE_DROPPED"
                Constants.USER_OFFLINE_BECOME_AUDIENCE -> "USER_OFFLINE_BECOME_AUDIENCE"
                else -> ""
            }
            logDForDeveloper { "麦上用户离线:$name:$uid" }
            logD { "对方的uid是：$name $uid" }
            // The 0L check keeps uids from matching when no anchor is set. The uid is widened as
            // unsigned, so a reported -1 compares as 4294967295.
            if (DataManager.mLiveUserId != 0L && DataManager.mLiveUserId == uid.toUInt().toLong()) {
                logD { "主播离开频道" }
                YGScreenVideoPlayWindow.dismiss(false)
                TorviTraChatSdk.mYGChatNotifyCallback?.notifyRemoteAnchorOffLine(
                    DataManager.mLiveUserId
                )
            }
            super.onUserOffline(uid, reason)
        }

        override fun onVideoPublishStateChanged(
            source: Constants.VideoSourceType?,
            channel: String?, oldState: Int, newState: Int, elapseSinceLastState: Int
        ) {
            super.onVideoPublishStateChanged(
                source, channel, oldState, newState, elapseSinceLastState
            )
            logD {
                "onVideoPublishStateChanged $source $channel $oldState $newState $elapseSinceLastState"
            }
        }

        override fun onVideoSizeChanged(
            source: Constants.VideoSourceType,
            uid: Int, width: Int, height: Int, rotation: Int
        ) {
            super.onVideoSizeChanged(source, uid, width, height, rotation)
            logD { "onVideoSizeChanged $source $uid $width $height $rotation" }
        }

        override fun onVideoStopped() {
            super.onVideoStopped()
            logD { "onVideoStopped" }
        }

        override fun onVideoSubscribeStateChanged(
            channel: String?,
            uid: Int,
            oldState: Int,
            newState: Int,
            elapseSinceLastState: Int
        ) {
            super.onVideoSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState)
        }

        override fun onWarning(warn: Int) {
            super.onWarning(warn)
            val name = when(warn) {
                // 701 is the only warning given a name; any other warning is logged with an empty
                // name.
                701 -> "WARN_AUDIO_MIXING_OPEN_ERROR"
                else -> ""
            }
            logDForDeveloper { "音频警告 : $warn $name" }
        }
    }

    /**
     * 设置 Rtc 的参数
     */
    private fun setRtcParameter() {
        // Runs after create in initialize and again before every join. Nothing is applied when
        // rtcEngine is null.
        rtcEngine?.apply {
            setDefaultAudioRoutetoSpeakerphone(true)
            setChannelProfile(0)
            //设置模式
            setAudioProfile(1)
            setAudioScenario(5)

            // Turns on volume reports every 1000 ms with voice-activity detection. These reports
            // feed onAudioVolumeIndication and its vad values.
            enableAudioVolumeIndication(1000, 3, true)
        }
    }

    override fun adjustAudioMixingVolume(volume: Int) : Int{
        // Stores the adapter's engine-scale value, not the caller's value, even when there is no
        // engine.
        mixingVolume = mAgoraAudioMixingVolumeAdapter.adjustMixingVolume(volume)
        // On the mic, adjustAudioMixingVolume changes both local playout and the published level.
        // Off the mic, only local playout changes, so a publish volume that muteLocalMic or
        // startAudioMixing set to 0 stays at 0.
        return if (isMicUp) {
            rtcEngine?.adjustAudioMixingVolume(mixingVolume) ?: OPERATION_CODE_ERROR
        } else {
            rtcEngine?.adjustAudioMixingPlayoutVolume(mixingVolume) ?: OPERATION_CODE_ERROR
        }
    }

    override fun destroy(destroyCallback: IAudioChatServiceDestroy?) {
        // Any exception is printed and swallowed, and destroyComplete is then skipped.
        try {
            isMicUp = false
            logD { "销毁" }
            rtcEngine?.leaveChannel()
            // The handler is detached before the engine is destroyed, so this object's callbacks
            // stop with the leave request.
            rtcEngine?.removeHandler(mIRtcEngineEventHandler)
            if (rtcEngine != null) {
                // The reference is cleared before the static destroy, so later wrapper calls see
                // null and return OPERATION_CODE_ERROR.
                rtcEngine = null
                RtcEngine.destroy()
            }
            // Also detaches the service from AudioChatManager and sets the SDK's mute-all flag
            // back to false, so a later initialize starts from those defaults.
            AudioChatManager.audioChatService = null
            TorviTraChatSdk.muteAllRemoteAudio = false

            mAudioChatChannelParameter = null
            destroyCallback?.destroyComplete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取mp3文件的时长秒数
     */
    override fun getAudioFileInfo(filePath: String?): Int {
        // The duration is not returned here. audioFileInfo runs later on the main thread, and this
        // call always returns 0.
        MainScope().launch(Dispatchers.Main) {
            audioFileInfo(filePath)
        }
        return 0
    }

    override fun getAudioMixingCurrentPosition(): Int {
        return rtcEngine?.getAudioMixingCurrentPosition() ?: OPERATION_CODE_ERROR
    }

    override fun getMixingVolume(): Int {
        // Converts the stored engine-scale value back to the caller's progress scale with the
        // adapter that produced it.
        return mAgoraAudioMixingVolumeAdapter.convertMixingVolumeToProgress(mixingVolume).apply {
            logD { "mixingVolume $this" }
        }
    }

    override fun initialize(context: Context, appId: String) {
        // RtcEngine 初始化引擎 用于管理通信连接方法  appid sdk对象，用于更新本地流，统一对本地流进行管理
        try {
            // If create throws, rtcEngine keeps its previous value, which is null on first use,
            // and the error is only logged.
            rtcEngine = RtcEngine.create(context, appId, mIRtcEngineEventHandler)
            setRtcParameter()
            logD { "声网音频引擎初始化：" }
        } catch (e: Exception) {
            logD { "声网音频引擎初始化异常：$e" }
            e.printStackTrace()
        }
    }

    /**
     * 加入频道，给定正确的频道名称，实现用户之间相同频道（房间）的语音聊天
     */
    override fun joinChannel(chatChannelParameter: AudioChatChannelParameter): Int? {
        logD {
            "加入麦上房间背景：" +
                    " channelName：${chatChannelParameter.channelName} userId：" +
                    "${chatChannelParameter.userId}"
        }
        //确保 channelKey、channelName、userId 相同 uid
        rtcEngine?.leaveChannel()
        // A stale reason or join success from the previous channel must not decide whether reason
        // 5 closes the window or a lost connection fails the pending join.
        remoteVideoReason = -1
        joinChannelSuccess = false
        // Parameters are applied again on every join, before the options are built.
        setRtcParameter()
        mAudioChatChannelParameter = chatChannelParameter
        val mChannelMediaOptions = ChannelMediaOptions()
        mChannelMediaOptions.autoSubscribeAudio = true
        mChannelMediaOptions.autoSubscribeVideo = true
        // The channel is entered publishing nothing. muteLocalMic(false) and startScreenCapture
        // later turn tracks on through updateChannelMediaOptions.
        mChannelMediaOptions.publishCameraTrack = false
        mChannelMediaOptions.publishMicrophoneTrack = false
        mChannelMediaOptions.publishScreenCaptureAudio = false
        mChannelMediaOptions.publishScreenCaptureVideo = false
        mChannelMediaOptions.publishMediaPlayerAudioTrack = false
        mChannelMediaOptions.publishMediaPlayerVideoTrack = false
        TorviTraChatSdk.mApplication?.let {
            // Recomputing on each join undoes a false left by onError codes 1011, 1012 or 1009.
            // With no application set, micPermissions keeps its last value.
            micPermissions = PermissionUtils.hasSelfPermissions(
                it, Manifest.permission.RECORD_AUDIO
            )
            logD { "micPermissions $micPermissions" }
        }

        // userId goes to Agora's unsigned 32-bit uid through toInt(), and callbacks read uids back
        // through toUInt().toLong(). The result is null when there is no engine.
        val result = rtcEngine?.joinChannel(
            chatChannelParameter.channelKey, chatChannelParameter.channelName,
            chatChannelParameter.userId.toInt(), mChannelMediaOptions
        )
        // On each join the mixing volume resets to the adapter's value for 30, whether or not the
        // join call succeeded.
        mixingVolume =
            mAgoraAudioMixingVolumeAdapter.adjustMixingVolume(30)
        logD { "声网音频加入房间成功：$result" }

        return result
    }

    override fun leaveChannel(channel: ILeaveChannel?) {
        remoteVideoReason = -1
        joinChannelSuccess = false
        logD { "播放器主动离开销毁" }
        // Music is torn down before the engine leaves. leaveSuccess is called right after the
        // leave request, without waiting for onLeaveChannel.
        MusicController.destroyPlayer()
        rtcEngine?.leaveChannel()
        channel?.leaveSuccess()
    }

    override fun muteAllRemoteAudio(mute: Boolean): Int {
        return (rtcEngine?.muteAllRemoteAudioStreams(mute) ?: OPERATION_CODE_ERROR).apply {
            logD { "muteAllRemoteAudio $mute $this" }
        }
    }

    override fun muteLocalAudio(mute: Boolean): Int {
        logD { "muteLocalAudio $mute" }
        return 0
    }

    override fun muteLocalMic(mute: Boolean): Int {
        logD { "muteLocalMic 是否静麦$mute" }
        //是否上麦
        val isUp = !mute
        val mediaOptions = ChannelMediaOptions()
        // isMicUp set here also drives the publish volume in adjustAudioMixingVolume,
        // resumeAudioMixing and startAudioMixing, and screen audio in startScreenCapture.
        mediaOptions.publishMicrophoneTrack = isUp
        mediaOptions.publishScreenCaptureAudio = isUp
        isMicUp = isUp
        // Off the mic, the music publish volume drops to 0 while local playout continues. On the
        // mic, it is restored to mixingVolume.
        if (!isUp) {
            rtcEngine?.adjustAudioMixingPublishVolume(0)
        } else {
            rtcEngine?.adjustAudioMixingPublishVolume(mixingVolume)
        }
        // This options object sets only the microphone and screen-audio flags. The return value is
        // the update result, not the result of the volume call.
        return rtcEngine?.updateChannelMediaOptions(mediaOptions)
            ?: OPERATION_CODE_ERROR
    }

    /**
     * uid.toInt() reverses the unsigned widening done in the callbacks: 4294967295L becomes -1,
     * the same Int the engine reported.
     */
    override fun muteRemoteAudio(uid: Long, mute: Boolean): Int {
        //MUTE,禁音UID,音频UID是一个布局参数，请确保返回结果有效。
        // true，不接收uid远程用户的声音; false(默认)：接收uid远程用户的声音
        return (rtcEngine?.muteRemoteAudioStream(uid.toInt(), mute) ?: OPERATION_CODE_ERROR)
            .apply {
                logD { "muteRemoteAudio $uid $mute $this" }
            }
    }

    override fun pauseAudioMixing(): Int {
        return (rtcEngine?.pauseAudioMixing() ?: OPERATION_CODE_ERROR).apply {
            logD { "pauseAudioMixing $this" }
        }
    }

    override fun renewToken(token: String) {
        logD { "renewToken" }
        rtcEngine?.renewToken(token)
    }

    override fun resumeAudioMixing(): Int {
        // Off the mic, the publish volume is left unchanged, at the 0 that muteLocalMic or
        // startAudioMixing set.
        val result = rtcEngine?.resumeAudioMixing() ?: OPERATION_CODE_ERROR
        if (isMicUp) {
            rtcEngine?.adjustAudioMixingPublishVolume(mixingVolume)
        }
        return result.apply {
            logD { "resumeAudioMixing $this" }
        }
    }

    override fun setAudioMixingPosition(position: Int): Int {
        return (rtcEngine?.setAudioMixingPosition(position) ?: OPERATION_CODE_ERROR).apply {
            logD { "setAudioMixingPosition $this" }
        }
    }

    override fun setEnableSpeakerphone(enableSpeakerphone: Boolean): Int {
        mEnableSpeakerphone = enableSpeakerphone
        return rtcEngine?.setEnableSpeakerphone(enableSpeakerphone) ?: OPERATION_CODE_ERROR
    }

    override fun startAudioMixing(filePath: String?, startPos: Int): Int {
        //循环播放 cycle  1循环一次
        val cycle = 1
        // Passes false for the loopback flag and a cycle count of 1, so the file plays once
        // starting at startPos.
        val result = rtcEngine?.startAudioMixing(filePath, false, cycle, startPos)
            ?: OPERATION_CODE_ERROR
        // The publish volume follows isMicUp when playback starts, so a user who is off the mic
        // hears the music locally only.
        if (!isMicUp) {
            rtcEngine?.adjustAudioMixingPublishVolume(0)
        } else {
            rtcEngine?.adjustAudioMixingPublishVolume(mixingVolume)
        }
        return result.apply {
            logD { "startAudioMixing $this" }
        }
    }

    override fun startScreenCapture(videoCaptureParameters: YllChatVideoCaptureParameters): Int? {
        val screenVideoParameters = ScreenCaptureParameters.VideoCaptureParameters().apply {
            height = videoCaptureParameters.height
            width = videoCaptureParameters.width
            framerate = videoCaptureParameters.frameRate
            bitrate = videoCaptureParameters.bitrate
            contentHint = videoCaptureParameters.contentHint
        }
        val screenAudioParameters = ScreenCaptureParameters.AudioCaptureParameters()
        val screenCaptureParameters = ScreenCaptureParameters().apply {
            captureAudio = true
            captureVideo = true
            this.videoCaptureParameters = screenVideoParameters
            audioCaptureParameters = screenAudioParameters
        }
        // Video is enabled before capture starts. The capture status and the options result are
        // only logged, and 0 is returned whatever they are.
        rtcEngine?.enableVideo()

        val startScreenStatus = rtcEngine?.startScreenCapture(screenCaptureParameters)
        var updateChannelMediaOptions: Int? = null
        rtcEngine?.apply {
            val mediaOptions = ChannelMediaOptions()
            mediaOptions.publishScreenCaptureVideo = true
            // Screen audio is published only while the user is on the mic; muteLocalMic turns it
            // off again when the user leaves the mic.
            mediaOptions.publishScreenCaptureAudio = isMicUp
            updateChannelMediaOptions = this.updateChannelMediaOptions(mediaOptions)
        }
        logD { "开启屏幕捕获:$startScreenStatus $updateChannelMediaOptions $videoCaptureParameters" }
        return 0
    }

    override fun stopAudioMixing(): Int {
        // The publish volume is zeroed before stopping, so a later startAudioMixing or
        // resumeAudioMixing sets it again from isMicUp.
        rtcEngine?.adjustAudioMixingPublishVolume(0)
        return (rtcEngine?.stopAudioMixing() ?: OPERATION_CODE_ERROR).apply {
            logD { "stopAudioMixing $this" }
        }
    }

    override fun stopScreenCapture() {
        // Also called from onLocalVideoStateChanged when capture fails. Both screen publish flags
        // are turned off, including screen audio while the user is on the mic.
        val stopScreenStatus = rtcEngine?.stopScreenCapture()
        var updateChannelMediaOptions: Int? = null
        rtcEngine?.apply {
            val mediaOptions = ChannelMediaOptions()
            mediaOptions.publishScreenCaptureVideo = false
            mediaOptions.publishScreenCaptureAudio = false
            updateChannelMediaOptions = this.updateChannelMediaOptions(mediaOptions)
        }
        logD { "关闭屏幕捕获:$stopScreenStatus $updateChannelMediaOptions" }
    }

    @MainThread
    override fun subscribeRemoteVideo(uid: Long): TextureView? {
        logD { "订阅远端视流：$uid" }
        // Resetting the reason means the first stop with reason 5 after subscribing leaves the
        // window open.
        remoteVideoReason = -1
        // With no top activity, null is returned and no canvas is set up.
        return getTopActivity()?.let {
            val textureView = TextureView(it)
            rtcEngine?.enableVideo()
            rtcEngine?.setupRemoteVideo(
                VideoCanvas(
                    textureView,
                    VideoCanvas.RENDER_MODE_FIT,
                    uid.toInt()
                )
            )
            textureView
        }
    }

    override fun unsubscribeRemoteVideo(uid: Long) {
        logD { "取消订阅远端视：$uid" }
        remoteVideoReason = -1
        // A canvas with a null view detaches rendering for that uid. Nothing here disables the
        // video enabled by subscribeRemoteVideo.
        rtcEngine?.setupRemoteVideo(
            VideoCanvas(
                null,
                VideoCanvas.RENDER_MODE_FIT,
                uid.toInt()
            )
        )
    }
}
