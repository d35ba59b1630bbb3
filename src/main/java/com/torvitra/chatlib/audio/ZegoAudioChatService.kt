/*
 * Adapts the ZEGO Express engine to the IAudioChatService contract as one process-wide object.
 * initialize creates and configures the engine, and joinChannel and leaveChannel log out of the
 * room and pass the work on to callback objects. The mute, speaker, mixing, screen-capture and
 * video methods forward to the engine held in zegoExpressEngine through ?., so before initialize
 * or after destroy they do nothing and still return 0. Music mixing runs on a ZegoMediaPlayer
 * created on first use, whose handler reports state to the SDK notify callback and the main thread
 * and records progress. destroy releases the player, resets shared state and the AudioChatManager
 * registration, then destroys the engine asynchronously.
 */
package com.torvitra.chatlib.audio

import android.content.Context
import android.text.TextUtils
import android.view.TextureView

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.music.player.MusicController
import com.torvitra.chatlib.music.player.MusicPlayerCommand
import com.torvitra.chatlib.utils.isBuildTypeRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.topActivity

import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.ZegoMediaPlayer
import im.zego.zegoexpress.callback.IZegoApiCalledEventHandler
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback
import im.zego.zegoexpress.callback.IZegoRoomLoginCallback
import im.zego.zegoexpress.callback.IZegoRoomLogoutCallback
import im.zego.zegoexpress.constants.ZegoAudioChannel
import im.zego.zegoexpress.constants.ZegoAudioCodecID
import im.zego.zegoexpress.constants.ZegoAudioDeviceMode
import im.zego.zegoexpress.constants.ZegoAudioSourceType
import im.zego.zegoexpress.constants.ZegoMediaPlayerNetworkEvent
import im.zego.zegoexpress.constants.ZegoMediaPlayerState
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoScenario
import im.zego.zegoexpress.constants.ZegoVideoSourceType
import im.zego.zegoexpress.entity.ZegoAudioConfig
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoEngineConfig
import im.zego.zegoexpress.entity.ZegoEngineProfile
import im.zego.zegoexpress.entity.ZegoStream
import im.zego.zegoexpress.entity.ZegoVideoConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONObject

internal object ZegoAudioChatService : IAudioChatService {

    internal const val TAG = "ZegoAudioChatService"

    /**
     * 音频后缀
     */
    private const val AUDIO_SUFFIX = "_audio"

    /**
     * 视频后缀
     */
    private const val VIDEO_SUFFIX = "_video"

    /**
     * Created by startAudioMixing from the current engine and released and nulled by destroy;
     * while null, the volume, seek, pause, resume and stop calls are no-ops.
     */
    internal var mMediaPlayer: ZegoMediaPlayer? = null

    /**
     * Set to the inverse of the mute flag by both muteLocalMic and muteLocalAudio, so it reflects
     * whichever ran last; destroy resets it to false.
     */
    @Volatile
    internal var isMicUp: Boolean = false

    /**
     * Set by initialize and cleared by destroy; every engine call in this object goes through ?.
     * on it, so calls outside that window are skipped without error.
     */
    @Volatile
    internal var zegoExpressEngine: ZegoExpressEngine? = null

    /**
     * Remote streams matched by user ID in getStreamsByUser; destroy clears it.
     */
    internal var localStreamList: MutableList<ZegoStream> = mutableListOf()

    internal val mZegoAudioChatServiceImpl: YllZegoAudioChatServiceImpl =
        YllZegoAudioChatServiceImpl()

    internal val mZegoAudioChatVolumeAdapter: ZegoAudioChatVolumeAdapter =
        ZegoAudioChatVolumeAdapter()

    internal val mZegoAudioMixingVolumeAdapter: ZegoAudioMixingVolumeAdapter =
        ZegoAudioMixingVolumeAdapter()

    internal val mZegoAudioChatErrorAdapter: ZegoAudioChatErrorAdapter =
        ZegoAudioChatErrorAdapter()

    /**
     * Last value passed to setEnableSpeakerphone; starts true.
     */
    internal var mEnableSpeakerphone: Boolean = true

    /**
     * 音乐播放进度
     */
    private var mediaPlayerProgress: Int = 0

    /**
     * Player volume already converted by the mixing volume adapter; it is applied to each newly
     * created player and on every adjustAudioMixingVolume, and getMixingVolume converts it back.
     * Starts at 30.
     */
    internal var mixingVolume: Int = 30

    @Synchronized
    private fun getStreamsByUser(userId: Long): List<ZegoStream> {
        val userIdStr: String = userId.toString()
        val zegoStreams: MutableList<ZegoStream> = mutableListOf()
        localStreamList.forEach {
            if (TextUtils.equals(it.user.userID, userIdStr)) {
                zegoStreams.add(it)
            }
        }
        return zegoStreams
    }

    /**
     * 登录房间结果回调
     */
    internal val mIZegoRoomLoginCallback: IZegoRoomLoginCallback = RoomLoginCallback

    /**
     * 音频播放器，设置播放器进度
     */
    private val mIZegoMediaPlayerSeekToCallback: IZegoMediaPlayerSeekToCallback =
        MediaPlayerSeekToCallback

    /**
     * 音频播放状态监听
     */
    private val mIZegoMediaPlayerEventHandler: IZegoMediaPlayerEventHandler =
        object : IZegoMediaPlayerEventHandler() {
            // Maps the engine state to a MusicPlayerCommand state and first notifies the SDK
            // callback with the matching command. PLAYING maps to playing and PAUSING to paused;
            // NO_PLAY, null and every other state count as stopped. The result is posted through a
            // fresh MainScope, so updateMediaPlayerState runs on the main thread whatever thread
            // delivered the callback.
            override fun onMediaPlayerStateUpdate(
                mediaPlayer: ZegoMediaPlayer?,
                state: ZegoMediaPlayerState?,
                errorCode: Int
            ) {
                super.onMediaPlayerStateUpdate(mediaPlayer, state, errorCode)
                logD { "onMediaPlayerStateUpdate: state=$state, errorCode=$errorCode" }
                val playerState: MusicPlayerCommand.PlayerState = when (state) {
                    ZegoMediaPlayerState.PLAYING -> {
                        TorviTraChatSdk.mYGChatNotifyCallback
                            ?.apply { onPlayerState(MusicPlayerCommand.MUSIC_PLAYER_PLAYING) }
                        MusicPlayerCommand.PlayerState.STATE_PLAYING
                    }
                    ZegoMediaPlayerState.PAUSING -> {
                        TorviTraChatSdk.mYGChatNotifyCallback
                            ?.apply { onPlayerState(MusicPlayerCommand.MUSIC_PLAYER_PAUSED) }
                        MusicPlayerCommand.PlayerState.STATE_PAUSED
                    }
                    ZegoMediaPlayerState.NO_PLAY -> {
                        TorviTraChatSdk.mYGChatNotifyCallback
                            ?.apply { onPlayerState(MusicPlayerCommand.MUSIC_PLAYER_STOP) }
                        MusicPlayerCommand.PlayerState.STATE_STOPPED
                    }
                    else -> {
                        TorviTraChatSdk.mYGChatNotifyCallback
                            ?.apply { onPlayerState(MusicPlayerCommand.MUSIC_PLAYER_STOP) }
                        MusicPlayerCommand.PlayerState.STATE_STOPPED
                    }
                }
                MainScope().launch(Dispatchers.Main) {
                    updateMediaPlayerState(playerState)
                }
            }

            override fun onMediaPlayerPlayingProgress(
                mediaPlayer: ZegoMediaPlayer?,
                millisecond: Long
            ) {
                // Feeds getAudioMixingCurrentPosition; the Long milliseconds are narrowed to Int,
                // which holds positions up to 2147483647 ms, about 24.8 days.
                super.onMediaPlayerPlayingProgress(mediaPlayer, millisecond)
                /**
                 * 音频播放进度
                 */
                mediaPlayerProgress = millisecond.toInt()
            }

            override fun onMediaPlayerNetworkEvent(
                mediaPlayer: ZegoMediaPlayer?,
                networkEvent: ZegoMediaPlayerNetworkEvent?
            ) {
                super.onMediaPlayerNetworkEvent(mediaPlayer, networkEvent)
            }

            override fun onMediaPlayerRecvSEI(mediaPlayer: ZegoMediaPlayer?, data: ByteArray?) {
                super.onMediaPlayerRecvSEI(mediaPlayer, data)
            }

            override fun onMediaPlayerSoundLevelUpdate(
                mediaPlayer: ZegoMediaPlayer?,
                soundLevel: Float
            ) {
                super.onMediaPlayerSoundLevelUpdate(mediaPlayer, soundLevel)
            }
        }

    /**
     * 音频播放器，加载资源的回调监听
     */
    private val mIZegoMediaPlayerLoadResourceCallback: IZegoMediaPlayerLoadResourceCallback =
        MediaPlayerLoadResourceCallback

    /**
     * 接口调用结果回调
     */
    private val mIZegoApiCalledEventHandler: IZegoApiCalledEventHandler =
        object : IZegoApiCalledEventHandler() {

            /**
             * 接口调用结果回调
             * @param errorCode 错误码
             * @param funcName 指示是方法名
             * @param info 信息
             */
            override fun onApiCalledResult(errorCode: Int, funcName: String?, info: String?) {
                super.onApiCalledResult(errorCode, funcName, info)
                // Once initialize registers this handler, it receives the result of engine API
                // calls; non-zero codes are only logged, apart from the case below.
                if (errorCode != 0) {
                    //出现错误了
                    logD { "onApiCalledResult: errorCode=$errorCode, funcName=$funcName, info=$info" }
                }
                // This code is forwarded to the implementation's screen-capture-denied handling,
                // per the comment below.
                if (errorCode == 1020000) {
                    //屏幕录制 用户取消操作
                    mZegoAudioChatServiceImpl.handleScreenCaptureDenied(16)
                }
            }
        }

    private val mIZegoRoomLogoutCallback: IZegoRoomLogoutCallback =
        IZegoRoomLogoutCallback { errorCode: Int, _: JSONObject? ->
            logD { "onRoomLogoutResult: errorCode=$errorCode" }
        }

    override fun leaveChannel(callback: ILeaveChannel?) {
        logD { "leaveChannel" }

        // The music player is torn down before logout. leaveSuccess is called only from the logout
        // callback, so it depends on the engine existing.
        MusicController.destroyPlayer()

        // No room ID is passed here. LeaveChannelLogoutCallback carries the caller's callback so
        // the outcome is reported once logout finishes.
        zegoExpressEngine?.logoutRoom(LeaveChannelLogoutCallback(callback))
    }

    override fun getAudioFileInfo(filePath: String?): Int {
        return 0
    }

    /**
     * Returns 0 at once while the join finishes asynchronously; JoinChannelLogoutCallback keeps
     * the parameters for the step after logout. With no engine, nothing happens, yet 0 is still
     * returned.
     */
    override fun joinChannel(chatChannelParameter: AudioChatChannelParameter): Int? {
        logD { "joinChannel: ${chatChannelParameter.channelName}" }

        // 先退出房间，再重新登录
        zegoExpressEngine?.logoutRoom(
            chatChannelParameter.channelName,
            JoinChannelLogoutCallback(chatChannelParameter)
        )
        return 0
    }

    /**
     * Mutes audio on both publish channels and the microphone itself. initialize makes screen
     * capture the audio source of AUX, so this silences screen audio as well as the mic.
     * Publishing continues.
     */
    override fun muteLocalMic(mute: Boolean): Int {
        logD { "muteLocalMic: $mute" }
        /**
         * 禁麦
         */
        isMicUp = !mute

        zegoExpressEngine?.mutePublishStreamAudio(mute, ZegoPublishChannel.AUX)
        zegoExpressEngine?.mutePublishStreamAudio(mute, ZegoPublishChannel.MAIN)
        //静音麦克风
        zegoExpressEngine?.muteMicrophone(mute)
        return 0
    }

    /**
     * Only streams already recorded for that user are affected; a user with no entry in
     * localStreamList is left as is.
     */
    override fun muteRemoteAudio(uid: Long, mute: Boolean): Int {
        logD { "muteRemoteAudio: uid=$uid, mute=$mute" }
        getStreamsByUser(uid).forEach {
            zegoExpressEngine?.mutePlayStreamAudio(it.streamID, mute)
        }
        return 0
    }

    override fun muteAllRemoteAudio(mute: Boolean): Int {
        logD { "muteAllRemoteAudio: $mute" }
        /**
         * 静音所有拉流
         */
        zegoExpressEngine?.muteAllPlayStreamAudio(mute)
        return 0
    }

    /**
     * Unlike muteLocalMic, this stops or starts publishing on the MAIN channel. Unmuting publishes
     * "<userId>_audio", so user 42 publishes "42_audio". If DataManager has no config entity,
     * unmuting publishes nothing, while isMicUp is still set to true.
     */
    override fun muteLocalAudio(mute: Boolean): Int {
        isMicUp = !mute
        logD { "muteLocalAudio: $mute" }

        /**
         * 对应于 zego 的  停止推流和开启推流
         */
        if (mute) {
            zegoExpressEngine?.stopPublishingStream(ZegoPublishChannel.MAIN)
        } else {
            DataManager.mConfigEntity?.apply {
                val streamId: String = "$userId${AUDIO_SUFFIX}"
                zegoExpressEngine?.startPublishingStream(
                    streamId,
                    ZegoPublishChannel.MAIN
                )
            }

        }
        return 0
    }

    override fun setEnableSpeakerphone(enabled: Boolean): Int {
        logD { "setEnableSpeakerphone: $enabled" }
        /**
         * 是否可开启扬声器
         */
        mEnableSpeakerphone = enabled
        // The flag above is stored even when there is no engine to apply it to.
        zegoExpressEngine?.setAudioRouteToSpeaker(enabled)
        return 0
    }

    /**
     * The adapter converts the caller's volume to the player scale. The stored result is applied
     * now if a player exists, and otherwise when the next player is created.
     */
    override fun adjustAudioMixingVolume(volume: Int): Int {
        mixingVolume = mZegoAudioMixingVolumeAdapter.adjustMixingVolume(volume)
        mMediaPlayer?.setVolume(mixingVolume)
        return 0
    }

    /**
     * Converts the stored player volume back to the caller's scale with the same adapter, as the
     * reverse of adjustAudioMixingVolume.
     */
    override fun getMixingVolume(): Int {
        val mixingVolumeResult = mZegoAudioMixingVolumeAdapter
            .convertMixingVolumeToProgress(mixingVolume)
        logD { "getMixingVolume: $mixingVolumeResult" }
        return mixingVolumeResult
    }

    /**
     * Stops any current playback and creates the player on first use, with the event handler and
     * the stored volume. enableAux(true) mixes its output into the published stream, and
     * muteLocal(false) keeps it audible on this device. It then loads the file at startPos
     * milliseconds. With no engine, no player is created, every step is skipped and 0 is still
     * returned.
     */
    override fun startAudioMixing(filePath: String?, startPos: Int): Int {
        logD { "startAudioMixing: filePath=$filePath, position=$startPos" }
        mMediaPlayer?.stop()
        if (mMediaPlayer == null) {
            mMediaPlayer = zegoExpressEngine?.createMediaPlayer()
            mMediaPlayer?.setEventHandler(mIZegoMediaPlayerEventHandler)
            mMediaPlayer?.setVolume(mixingVolume)
        }
        mMediaPlayer?.enableAux(true)
        mMediaPlayer?.muteLocal(false)
        /**
         * 是否启用声音电平监控功能
         * 传入 true，第二个参数则传入 1000
         */
        mMediaPlayer?.enableSoundLevelMonitor(true, 1000)

        /**
         * 加载音频资源，并从指定的开始位置播放文件
         * The load completes asynchronously; its callback starts the player.
         */
        mMediaPlayer?.loadResourceWithPosition(
            filePath, startPos.toLong(),
            mIZegoMediaPlayerLoadResourceCallback
        )
        return 0
    }

    override fun resumeAudioMixing(): Int {
        logD { "resumeAudioMixing" }
        mMediaPlayer?.resume()
        return 0
    }

    override fun stopAudioMixing(): Int {
        logD { "stopAudioMixing" }
        mMediaPlayer?.stop()
        return 0
    }

    override fun pauseAudioMixing(): Int {
        logD { "pauseAudioMixing" }
        mMediaPlayer?.pause()
        return 0
    }

    /**
     * Updated only by the player's progress callback.
     */
    override fun getAudioMixingCurrentPosition(): Int {
        return mediaPlayerProgress
    }

    override fun setAudioMixingPosition(pos: Int): Int {
        // Seeking is asynchronous; its outcome arrives in MediaPlayerSeekToCallback.
        mMediaPlayer?.seekTo(pos.toLong(), mIZegoMediaPlayerSeekToCallback)
        return 0
    }

    /**
     * Configures video on the AUX channel: frame rate, equal encode and capture resolution, and a
     * bitrate only when it is positive, so that 0 keeps the existing bitrate. It selects screen
     * capture as the source, then starts capture and publishes "<userId>_video", for example
     * "42_video". Without a config entity the configuration still applies, but neither capture nor
     * publishing starts.
     */
    override fun startScreenCapture(videoCaptureParameters: YllChatVideoCaptureParameters): Int? {
        logD { "startScreenCapture: $videoCaptureParameters" }

        /**
         * 码率大于 0 时才设置
         */
        val videoConfig: ZegoVideoConfig = ZegoVideoConfig().apply {
            setVideoFPS(videoCaptureParameters.frameRate)
            if (videoCaptureParameters.bitrate > 0) {
                setVideoBitrate(videoCaptureParameters.bitrate)
            }
            setEncodeResolution(
                videoCaptureParameters.width,
                videoCaptureParameters.height
            )
            setCaptureResolution(
                videoCaptureParameters.width,
                videoCaptureParameters.height
            )
        }
        zegoExpressEngine?.setVideoConfig(videoConfig, ZegoPublishChannel.AUX)
        zegoExpressEngine?.setVideoSource(ZegoVideoSourceType.SCREEN_CAPTURE, ZegoPublishChannel.AUX)

        DataManager.mConfigEntity?.apply {
            val streamId: String = userId.toString() + VIDEO_SUFFIX
            logD { "startScreenCapture streamId: $streamId" }
            zegoExpressEngine?.startScreenCapture()
            zegoExpressEngine?.startPublishingStream(
                streamId,
                ZegoPublishChannel.AUX
            )
        }
        return 0
    }

    /**
     * Undoes startScreenCapture by stopping capture and AUX publishing; the video config and
     * source set on AUX stay in place.
     */
    override fun stopScreenCapture() {
        logD { "stopScreenCapture" }
        zegoExpressEngine?.stopScreenCapture()
        zegoExpressEngine?.stopPublishingStream(ZegoPublishChannel.AUX)
    }

    /**
     * Uses the room ID from DataManager's live info and does nothing when there is none. Only the
     * token's length is logged.
     */
    override fun renewToken(token: String) {
        logD { "renewToken: length=${token.length}" }
        DataManager.mChatRoomLiveInfo?.apply {
            zegoExpressEngine?.renewToken(
                room.roomId.toString(),
                token
            )
        }
    }

    /**
     * If the engine instance is already gone, completion is reported at once. Otherwise it
     * releases the player, detaches the engine handler, stops screen capture and resets the shared
     * fields and registrations. The completion callback goes to destroyEngine, so it fires after
     * the engine teardown. Any exception is caught and printed.
     */
    override fun destroy(iAudioChatServiceDestroy: IAudioChatServiceDestroy?) {
        try {
            logD { "destroy" }
            if (ZegoExpressEngine.getEngine() == null) {
                iAudioChatServiceDestroy?.apply { destroyComplete() }
                return
            }
            mMediaPlayer?.apply {
                // Detaching first means no more state or progress callbacks from this player reach
                // the handler, including any caused by the stop.
                setEventHandler(null)
                stop()
                zegoExpressEngine?.destroyMediaPlayer(this)
            }
            zegoExpressEngine?.setEventHandler(null)
            zegoExpressEngine?.stopScreenCapture()
            mMediaPlayer = null
            ZegoAudioChatService.isMicUp = false
            ZegoAudioChatService.zegoExpressEngine = null
            AudioChatManager.audioChatService = null
            TorviTraChatSdk.muteAllRemoteAudio = false
            localStreamList.clear()
            ZegoExpressEngine.destroyEngine(DestroyCompletionCallback(iAudioChatServiceDestroy))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * appId must be a decimal number string, or toLong throws before any engine exists. After
     * creating the engine with a new ZegoAudioChatEventHandler, it enables the debug assistant
     * only outside release builds. It also sets the communication device mode, a mono low-bitrate
     * audio config and the DTX and VAD options, and registers the API result listener. Finally it
     * makes screen capture both the video and audio source of AUX, which muteLocalMic relies on to
     * mute screen audio.
     */
    override fun initialize(context: Context, appId: String) {
        logD { "initialize" }
        val appIdLong: Long = appId.toLong()
        val profile: ZegoEngineProfile = ZegoEngineProfile().apply {
            this.appID = appIdLong
            this.scenario = ZegoScenario.STANDARD_VIDEO_CALL
            application = TorviTraChatSdk.mApplication
        }
        /**
         * 创建引擎
         */
        zegoExpressEngine = ZegoExpressEngine.createEngine(profile, ZegoAudioChatEventHandler())

        /**
         * 非 release 构建时开启调试助手
         */
        if (!isBuildTypeRelease()) {
            zegoExpressEngine?.enableDebugAssistant(true)
        } else {
            zegoExpressEngine?.enableDebugAssistant(false)
        }

        zegoExpressEngine?.setAudioDeviceMode(ZegoAudioDeviceMode.COMMUNICATION2)

        /**
         * 音频配置：18 kbps、LOW3 编码、单声道
         */
        ZegoAudioConfig().apply {
            bitrate = 18
            codecID = ZegoAudioCodecID.LOW3
            channel = ZegoAudioChannel.MONO
            zegoExpressEngine?.setAudioConfig(this)
        }

        /**
         * 高级参数设置：开启不连续传输(DTX)和人声活动检测(VAD)
         */
        val config = ZegoEngineConfig()
        config.advancedConfig.put("enable_dtx", "true")
        config.advancedConfig.put("enable_vad", "true")
        // setEngineConfig is a static call and is not tied to the instance stored above.
        ZegoExpressEngine.setEngineConfig(config)

        /**
         * 开启监听
         */
        ZegoExpressEngine.setApiCalledCallback(mIZegoApiCalledEventHandler)

        zegoExpressEngine?.setVideoSource(ZegoVideoSourceType.SCREEN_CAPTURE, ZegoPublishChannel.AUX)
        zegoExpressEngine?.setAudioSource(ZegoAudioSourceType.SCREEN_CAPTURE, ZegoPublishChannel.AUX)
    }

    /**
     * Uses the same "<remoteUid>_video" ID that subscribeRemoteVideo plays, so 7 stops "7_video".
     */
    override fun unsubscribeRemoteVideo(remoteUid: Long) {
        logD { "unsubscribeRemoteVideo: $remoteUid" }
        // 停止播放流
        val streamID: String = remoteUid.toString() + VIDEO_SUFFIX
        zegoExpressEngine?.stopPlayingStream(streamID)
    }

    /**
     * Creates a TextureView on the top activity and plays the remote user's "_video" stream into
     * it. When there is no top activity, it plays nothing and returns null. The stream plays only
     * when an engine exists, but the view is returned either way.
     */
    override fun subscribeRemoteVideo(remoteUid: Long): TextureView? {
        logD { "subscribeRemoteVideo: $remoteUid" }
        var textureView: TextureView? = null
        topActivity?.apply {
            textureView = TextureView(this)
            val streamID: String = remoteUid.toString() + VIDEO_SUFFIX
            val zegoCanvas = ZegoCanvas(textureView)
            zegoExpressEngine?.startPlayingStream(streamID, zegoCanvas)
        }
        return textureView
    }
}
