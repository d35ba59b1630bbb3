/*
 * Receives the Zego Express engine's callbacks and relays them to the rest of the SDK. Sound
 * levels become AudioChatVolume lists for the notify callback, engine and room error codes pass
 * through the error adapter, and quality reports are handed to ZegoAudioChatQuality. Video play
 * and publish events drive YGScreenVideoPlayWindow's block animation, dismissal and the
 * publish-failure dialog. ZegoAudioChatService.localStreamList is shared state: onRoomStreamUpdate
 * fills and empties it, and onRemoteSoundLevelUpdate reads it to map stream IDs to users. Stream
 * IDs are split by their "_video" and "_audio" suffixes, and the user ID is taken from the text
 * before "_audio".
 */
package com.torvitra.chatlib.audio

import android.text.TextUtils

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.music.player.MusicPlayerCommand
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.logNetwork
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatlib.utils.topActivity
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow

import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoAudioRoute
import im.zego.zegoexpress.constants.ZegoDeviceExceptionType
import im.zego.zegoexpress.constants.ZegoDeviceType
import im.zego.zegoexpress.constants.ZegoEngineState
import im.zego.zegoexpress.constants.ZegoNetworkMode
import im.zego.zegoexpress.constants.ZegoNetworkSpeedTestType
import im.zego.zegoexpress.constants.ZegoPlayerMediaEvent
import im.zego.zegoexpress.constants.ZegoPlayerState
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoPublisherState
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason
import im.zego.zegoexpress.constants.ZegoStreamEvent
import im.zego.zegoexpress.constants.ZegoStreamQualityLevel
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.constants.ZegoVideoCodecID
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoNetworkSpeedTestQuality
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality
import im.zego.zegoexpress.entity.ZegoRoomExtraInfo
import im.zego.zegoexpress.entity.ZegoStream
import im.zego.zegoexpress.entity.ZegoUser

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * One instance keeps the publisherErrorDialog flag, so the publish-failure dialog is shown at most
 * once per instance unless other code clears the flag.
 */
class ZegoAudioChatEventHandler : IZegoEventHandler() {

    // 是否显示过发布失败对话框
    internal val publisherErrorDialog = AtomicBoolean(false)

    /**
     * The route is forced back to speakerphone when speakerphone is wanted but the engine has
     * switched output to the receiver; any other route change is left alone.
     */
    override fun onAudioRouteChange(route: ZegoAudioRoute?) {
        super.onAudioRouteChange(route)
        if (ZegoAudioChatService.mEnableSpeakerphone && route == ZegoAudioRoute.RECEIVER) {
            ZegoAudioChatService.setEnableSpeakerphone(true)
        }
    }

    /**
     * Local mic volume is reported only when a config exists, the user's micUserList entry is true
     * and the service says the mic is up. For example, a soundLevel of 37.8 truncates to 37, and
     * adjustVolume(37) is sent both as this user's volume and as count.
     */
    override fun onCapturedSoundLevelUpdate(soundLevel: Float) {
        super.onCapturedSoundLevelUpdate(soundLevel)
        val config = DataManager.mConfigEntity
        if (config != null) {
            val mic = DataManager.micUserList[config.userId.toString()]
            // A missing micUserList entry counts the same as false, so nothing is reported.
            if (mic != null && mic && ZegoAudioChatService.isMicUp) {
                // toInt truncates, so any level below 1.0 (for example 0.9) is dropped and no
                // notification is sent.
                if (soundLevel.toInt() > 0) {
                    val volume = listOf(
                        AudioChatVolume(
                            config.userId,
                            ZegoAudioChatService.mZegoAudioChatVolumeAdapter.adjustVolume(soundLevel.toInt())
                        )
                    )
                    TorviTraChatSdk.mYGChatNotifyCallback?.notifyRoomAudioVolumeIndication(
                        volumes = volume,
                        count = ZegoAudioChatService.mZegoAudioChatVolumeAdapter.adjustVolume(
                            soundLevel.toInt()
                        )
                    )
                }
            }
        }
    }

    /**
     * Every debug error is logged, then passed to audioError as the code mapped by the error
     * adapter, not the raw engine code.
     */
    override fun onDebugError(errorCode: Int, funcName: String?, info: String?) {
        super.onDebugError(errorCode, funcName, info)
        logD(DebugErrorLog(errorCode, funcName, info))
        TorviTraChatSdk.mYGChatNotifyCallback?.audioError(
            ZegoAudioChatService.mZegoAudioChatErrorAdapter.adjustAudioChatError(
                errorCode
            )
        )
    }

    override fun onEngineStateUpdate(state: ZegoEngineState?) {
        super.onEngineStateUpdate(state)
        logD(EngineStateUpdateLog(state))
    }

    /**
     * This override and the other overrides that only call super add no handling of their own.
     */
    override fun onLocalDeviceExceptionOccurred(
        exceptionType: ZegoDeviceExceptionType?,
        deviceType: ZegoDeviceType?,
        deviceId: String?
    ) {
        super.onLocalDeviceExceptionOccurred(exceptionType, deviceType, deviceId)
    }

    override fun onMixerSoundLevelUpdate(soundLevels: HashMap<Int, Float>?) {
        super.onMixerSoundLevelUpdate(soundLevels)
    }

    override fun onNetworkModeChanged(mode: ZegoNetworkMode?) {
        super.onNetworkModeChanged(mode)
        logD(NetworkModeChangedLog(mode))
        // When the network goes offline, listeners first get MUSIC_PLAYER_STOP right away. After
        // that, stopMusicOnNetworkModeChanged runs as a coroutine on the main dispatcher, so it is
        // not on the engine's callback thread.
        if (mode == ZegoNetworkMode.OFFLINE) {
            TorviTraChatSdk.mYGChatNotifyCallback?.onPlayerState(MusicPlayerCommand.MUSIC_PLAYER_STOP)
            MainScope().launch(Dispatchers.Main) {
                stopMusicOnNetworkModeChanged()
            }
        }
    }

    override fun onNetworkQuality(
        userID: String?,
        upstreamQuality: ZegoStreamQualityLevel?,
        downstreamQuality: ZegoStreamQualityLevel?
    ) {
        // Network quality and speed-test events are only forwarded to ZegoAudioChatQuality, which
        // keeps that state.
        super.onNetworkQuality(userID, upstreamQuality, downstreamQuality)
        ZegoAudioChatQuality.onNetworkQuality(userID, upstreamQuality, downstreamQuality)
    }

    override fun onNetworkSpeedTestError(errorCode: Int, type: ZegoNetworkSpeedTestType?) {
        super.onNetworkSpeedTestError(errorCode, type)
        ZegoAudioChatQuality.onNetworkSpeedTestError(errorCode, type)
    }

    override fun onNetworkSpeedTestQualityUpdate(
        quality: ZegoNetworkSpeedTestQuality?,
        type: ZegoNetworkSpeedTestType?
    ) {
        super.onNetworkSpeedTestQualityUpdate(quality, type)
        ZegoAudioChatQuality.onNetworkSpeedTestQualityUpdate(quality, type)
    }

    override fun onNetworkTimeSynchronized() {
        super.onNetworkTimeSynchronized()
    }

    override fun onPlayerLowFpsWarning(codecID: ZegoVideoCodecID?, streamID: String?) {
        super.onPlayerLowFpsWarning(codecID, streamID)
        logNetwork(PlayerLowFpsWarningLog(codecID, streamID))
    }

    override fun onPlayerMediaEvent(streamID: String?, event: ZegoPlayerMediaEvent?) {
        super.onPlayerMediaEvent(streamID, event)
        logD(PlayerMediaEventLog(streamID, event))
        // Only the two video-break events touch the playback window; every other media event is
        // just logged.
        when (event) {
            ZegoPlayerMediaEvent.VIDEO_BREAK_OCCUR -> {
                //播流卡顿开始
                YGScreenVideoPlayWindow.showBlockAnimation()
            }
            ZegoPlayerMediaEvent.VIDEO_BREAK_RESUME -> {
                //播流卡顿结束
                YGScreenVideoPlayWindow.dismissBlockAnimation()
            }
            else -> {}
        }
    }

    override fun onPlayerQualityUpdate(streamID: String?, quality: ZegoPlayStreamQuality?) {
        super.onPlayerQualityUpdate(streamID, quality)
        ZegoAudioChatQuality.onPlayerQualityUpdate(streamID, quality)
    }

    override fun onPlayerRecvAudioFirstFrame(streamID: String?) {
        super.onPlayerRecvAudioFirstFrame(streamID)
    }

    override fun onPlayerRecvAudioSideInfo(streamID: String?, data: ByteArray?) {
        super.onPlayerRecvAudioSideInfo(streamID, data)
    }

    override fun onPlayerRecvSEI(streamID: String?, data: ByteArray?) {
        super.onPlayerRecvSEI(streamID, data)
    }

    override fun onPlayerRecvVideoFirstFrame(streamID: String?) {
        super.onPlayerRecvVideoFirstFrame(streamID)
        logD(PlayerRecvVideoFirstFrameLog)
    }

    override fun onPlayerRenderVideoFirstFrame(streamID: String?) {
        super.onPlayerRenderVideoFirstFrame(streamID)
        logD(PlayerRenderVideoFirstFrameLog)
    }

    override fun onPlayerStateUpdate(
        streamID: String?,
        state: ZegoPlayerState?,
        errorCode: Int,
        extendedData: JSONObject?
    ) {
        super.onPlayerStateUpdate(streamID, state, errorCode, extendedData)
        logD(PlayerStateUpdateLog(streamID, state, errorCode))
        // Only streams whose ID contains "_video" drive the playback window; state changes on
        // audio streams are only logged.
        if (streamID == null || !streamID.contains("_video")) {
            return
        }
        // Any one of these listed error codes shows the block animation, whatever the player state
        // is.
        if (errorCode == 1004002 || errorCode == 1004003 || errorCode == 1004010 || errorCode == 1004025 || errorCode == 1004060
            || errorCode == 1004061 || errorCode == 1004081 || errorCode == 1004099 || errorCode == 1004020
        ) {
            //播流拉流失败
            YGScreenVideoPlayWindow.showBlockAnimation()
        }
        // A nonzero error while the player is idle or still requesting also shows the animation,
        // which covers codes that are not in the list above.
        if ((state == ZegoPlayerState.NO_PLAY
                    || state == ZegoPlayerState.PLAY_REQUESTING) && errorCode != 0
        ) {
            YGScreenVideoPlayWindow.showBlockAnimation()
        }
        // A zero error always clears the animation, whatever the state. Both branches above need a
        // nonzero code, so show and dismiss never run in the same call.
        if (errorCode == 0) {
            YGScreenVideoPlayWindow.dismissBlockAnimation()
        }
    }

    override fun onPlayerStreamEvent(event: ZegoStreamEvent?, streamID: String?, extraInfo: String?) {
        super.onPlayerStreamEvent(event, streamID, extraInfo)
        logD(PlayerStreamEventLog(event, streamID, extraInfo))
        if (streamID == null || !streamID.contains("_video")) {
            return
        }
        // Only the current live user's video stream can close the window. For example, mLiveUserId
        // 42 matches only "42_video", and only on RETRY_PLAY_FAIL; other users' video streams are
        // ignored here.
        if (TextUtils.equals(
                "${DataManager.mLiveUserId}_video",
                streamID
            ) && event == ZegoStreamEvent.RETRY_PLAY_FAIL
        ) {
            YGScreenVideoPlayWindow.dismiss(true)
        }
    }

    override fun onPlayerVideoSizeChanged(streamID: String?, width: Int, height: Int) {
        super.onPlayerVideoSizeChanged(streamID, width, height)
        ZegoAudioChatQuality.onPlayerVideoSizeChanged(streamID, width, height)
    }

    override fun onPublisherCapturedAudioFirstFrame() {
        super.onPublisherCapturedAudioFirstFrame()
    }

    override fun onPublisherCapturedVideoFirstFrame(channel: ZegoPublishChannel?) {
        super.onPublisherCapturedVideoFirstFrame(channel)
        // The first captured video frame is handed to the service implementation; the channel
        // argument is not passed on.
        ZegoAudioChatService.mZegoAudioChatServiceImpl.handlePublisherCapturedVideoFirstFrame()
    }

    override fun onPublisherQualityUpdate(
        streamID: String?,
        quality: ZegoPublishStreamQuality?
    ) {
        super.onPublisherQualityUpdate(streamID, quality)
        ZegoAudioChatQuality.onPublisherQualityUpdate(streamID, quality)
    }

    override fun onPublisherRenderVideoFirstFrame(channel: ZegoPublishChannel?) {
        super.onPublisherRenderVideoFirstFrame(channel)
    }

    override fun onPublisherStateUpdate(
        streamID: String?,
        state: ZegoPublisherState?,
        errorCode: Int,
        extendedData: JSONObject?
    ) {
        super.onPublisherStateUpdate(streamID, state, errorCode, extendedData)
        logD(PublisherStateUpdateLog(streamID, state, errorCode))
        if (streamID == null || !streamID.contains("_video")) {
            return
        }
        if (errorCode != 1003001 && errorCode != 1003002 && errorCode != 1003010
            && errorCode != 1003023 && errorCode != 1003025 && errorCode != 1003029 && errorCode != 1003099
            && errorCode != 1003081 && errorCode != 1003080 && errorCode != 1003070
        ) {
        }
    }

    override fun onPublisherStreamEvent(event: ZegoStreamEvent?, streamID: String?, extraInfo: String?) {
        super.onPublisherStreamEvent(event, streamID, extraInfo)
        logD(PublisherStreamEventLog(streamID, extraInfo, event))
        if (streamID == null || !streamID.contains("_video")) {
            return
        }
        // The flag is set before the runnable is posted, so the dialog appears at most once. If
        // there is no top activity, the flag is still set and no later failure shows a dialog.
        // This method never sets the flag back to false.
        if (event == ZegoStreamEvent.RETRY_PUBLISH_FAIL) {
            if (!publisherErrorDialog.get()) {
                publisherErrorDialog.set(true)
                topActivity?.also { activity ->
                    activity.runOnUiThread(PublisherDisconnectedRunnable(activity, this))
                }
            }
        }
        when (event) {
            ZegoStreamEvent.PUBLISH_SUCCESS, ZegoStreamEvent.RETRY_PUBLISH_SUCCESS -> {

            }
            else -> {

            }
        }
    }

    override fun onPublisherVideoSizeChanged(
        width: Int,
        height: Int,
        channel: ZegoPublishChannel?
    ) {
        super.onPublisherVideoSizeChanged(width, height, channel)
        ZegoAudioChatQuality.onPublisherVideoSizeChanged(width, height, channel)
    }

    override fun onRemoteSoundLevelUpdate(soundLevels: HashMap<String, Float>?) {
        super.onRemoteSoundLevelUpdate(soundLevels)
        // result gets one entry per audible tracked stream. totalVolume keeps the loudest tracked
        // level, including levels that truncate to zero.
        val result = mutableListOf<AudioChatVolume>()
        var totalVolume = 0f
        // A null or empty map still reaches the notification below, with an empty list and count
        // adjustVolume(0).
        soundLevels?.forEach { (streamId, soundLevel) ->
            val stream = ZegoAudioChatService.localStreamList.firstOrNull { it.streamID == streamId }
            // Only streams already recorded in localStreamList by onRoomStreamUpdate can be turned
            // into per-user volumes; untracked IDs go only to the mic check below.
            if (stream != null) {
                totalVolume = Math.max(totalVolume, soundLevel)
                // Example: for {"7_audio": 12.5, "9_audio": 0.4}, both tracked, user 7 gets
                // adjustVolume(12) and user 9 is skipped because 0.4 truncates to 0. totalVolume
                // ends at 12.5, so count is adjustVolume(12).
                if (soundLevel.toInt() > 0) {
                    result.add(
                        AudioChatVolume(
                            stream.user.userID.toLong(),
                            ZegoAudioChatService.mZegoAudioChatVolumeAdapter.adjustVolume(
                                soundLevel.toInt()
                            ),
                        )
                    )
                }
            }
            if (soundLevel.toInt() > 0) {
                // The prefix before "_audio" is the user ID; "7_audio" gives index 1 and "7". If
                // the suffix is missing or starts the string, the index is not above 0, the result
                // is null and the mic check is skipped.
                val userId = streamId.indexOf("_audio").takeIf { it > 0 }?.let {
                    streamId.substring(0, it)
                }
                if (userId != null) {
                    val mic = DataManager.micUserList[userId]
                    // A remote user who is audible but not marked on mic (entry missing or false)
                    // is muted through the SDK. The check runs on every level update in which that
                    // user is audible.
                    if (mic == null || !mic) {
                        // If the prefix is not numeric, toLong throws. The catch prints the stack
                        // trace and the loop goes on to the next stream.
                        try {
                            logD(RemoteSoundLevelGhostMicLog(mic, userId))
                            TorviTraChatSdk.muteRemoteAudio(userId.toLong(), true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        TorviTraChatSdk.mYGChatNotifyCallback?.notifyRoomAudioVolumeIndication(
            result, count = ZegoAudioChatService.mZegoAudioChatVolumeAdapter.adjustVolume(
                totalVolume.toInt()
            )
        )
    }

    override fun onRoomExtraInfoUpdate(roomID: String?, roomExtraInfoList: ArrayList<ZegoRoomExtraInfo>?) {
        super.onRoomExtraInfoUpdate(roomID, roomExtraInfoList)
    }

    override fun onRoomOnlineUserCountUpdate(roomID: String?, count: Int) {
        super.onRoomOnlineUserCountUpdate(roomID, count)
    }

    override fun onRoomStateChanged(
        roomID: String?,
        reason: ZegoRoomStateChangedReason?,
        errorCode: Int,
        extendedData: JSONObject?
    ) {
        super.onRoomStateChanged(roomID, reason, errorCode, extendedData)
        logD(RoomStateChangedLog(reason, errorCode))
        // Both a first login and a reconnect report joining media, with the code the error adapter
        // maps from 0.
        if (reason == ZegoRoomStateChangedReason.LOGINED || reason == ZegoRoomStateChangedReason.RECONNECTED) {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyDidJoinMedia(
                ZegoAudioChatService.mZegoAudioChatErrorAdapter.adjustAudioChatError(
                    0
                )
            )
        }
    }

    override fun onRoomStateUpdate(
        roomID: String?,
        state: ZegoRoomState?,
        errorCode: Int,
        extendedData: JSONObject?
    ) {
        super.onRoomStateUpdate(roomID, state, errorCode, extendedData)
        logD(RoomStateUpdateLog(state, errorCode))
        // onFail goes to the callback stored under 4000 only for a room state update that carries
        // an error; errorCode 0 is a normal state step.
        if (errorCode == 0) return
        // The callback is read from mYGChatCallbackList under 4000 at each update. If the safeAs
        // cast yields null, onFail is not called and the error only appears in the log.
        val callback =
            TorviTraChatSdk.mYGChatCallbackList[4000].safeAs<YGChatCallback<*>>()
        callback?.onFail(
            ZegoAudioChatService.mZegoAudioChatErrorAdapter.adjustAudioChatError(
                errorCode
            )
        )
    }

    override fun onRoomStreamExtraInfoUpdate(roomID: String?, streamList: ArrayList<ZegoStream>?) {
        super.onRoomStreamExtraInfoUpdate(roomID, streamList)
    }

    override fun onRoomStreamUpdate(
        roomID: String?,
        updateType: ZegoUpdateType?,
        streamList: ArrayList<ZegoStream>?,
        extendedData: JSONObject?
    ) {
        super.onRoomStreamUpdate(roomID, updateType, streamList, extendedData)
        when (updateType) {
            // Every added stream, audio or video, is recorded in localStreamList. Only streams
            // without "_video" start playing here, with a canvas built from null.
            ZegoUpdateType.ADD -> {
                streamList?.forEach { stream ->
                    logD(RoomStreamAddLog(stream))
                    if (!stream.streamID.contains("_video")) {
                        ZegoAudioChatService.zegoExpressEngine?.startPlayingStream(
                            stream.streamID, ZegoCanvas(null)
                        )
                    }
                    // A failed add is printed and skipped; the other streams in the batch are
                    // still handled.
                    try {
                        ZegoAudioChatService.localStreamList.add(stream)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            ZegoUpdateType.DELETE -> {
                streamList?.forEach { stream ->
                    logD(RoomStreamDeleteLog(stream))
                    // Playback is stopped for every deleted stream, video included, before its
                    // list entry is removed.
                    ZegoAudioChatService.zegoExpressEngine?.stopPlayingStream(stream.streamID)
                    try {
                        ZegoAudioChatService.localStreamList.run {
                            // Only the first entry with a matching streamID is removed. The break
                            // ends the index loop right after removeAt, before the shrunken list
                            // is read again.
                            for (i in 0 until size) {
                                if (get(i).streamID == stream.streamID) {
                                    removeAt(i)
                                    break
                                }
                            }
                        }
                        // When the deleted stream is the live user's video, the window is
                        // dismissed with false and the anchor is reported offline.
                        if ("${DataManager.mLiveUserId}_video" == stream.streamID) {
                            logD(ZegoAnchorLiveLog)
                            YGScreenVideoPlayWindow.dismiss(false)
                            TorviTraChatSdk.mYGChatNotifyCallback?.notifyRemoteAnchorOffLine(
                                DataManager.mLiveUserId
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {

            }
        }
    }

    override fun onRoomTokenWillExpire(roomID: String?, remainTimeInSecond: Int) {
        logD(RoomTokenExpireLog(roomID, remainTimeInSecond))
        // The channel key is renewed with argument 2 before the base handler runs. The remaining
        // seconds are only logged.
        TorviTraChatSdk.renewChannelKey(2)
        super.onRoomTokenWillExpire(roomID, remainTimeInSecond)
    }

    override fun onRoomUserUpdate(
        roomID: String?,
        updateType: ZegoUpdateType?,
        userList: ArrayList<ZegoUser>?
    ) {
        super.onRoomUserUpdate(roomID, updateType, userList)
        logD(RoomUserUpdateLog(updateType))
        // Only deletions are handled. Additions and other update types just call the base handler
        // and log.
        if (updateType != null && updateType == ZegoUpdateType.DELETE) {
            val list = userList?.filter {
                it.userID == DataManager.mLiveUserId.toString()
            }
            // This gives the same result as deleting the live user's "_video" stream in
            // onRoomStreamUpdate. If the engine sends both events for one departure,
            // notifyRemoteAnchorOffLine is called from each path.
            if (!list.isNullOrEmpty()) {
                YGScreenVideoPlayWindow.dismiss(false)
                TorviTraChatSdk.mYGChatNotifyCallback?.notifyRemoteAnchorOffLine(
                    DataManager.mLiveUserId
                )
            }
        }
    }
}
