package com.torvitra.chatlib.audio

import android.content.Context
import android.view.TextureView

/**
 * Implemented by AgoraAudioChatService and ZegoAudioChatService, which AudioChatManager picks for
 * room platform 1 and 2. It calls initialize with the matching app id. Before initializing a
 * replacement, it waits for destroy to report through its callback. Mixing positions are in
 * milliseconds, and most calls return an Int result code.
 */
interface IAudioChatService {
    /**
     * Init live service
     */
    fun initialize(context: Context, appId: String)

    /**
     * Destroy
     */
    fun destroy(iAudioChatServiceDestroy: IAudioChatServiceDestroy?)

    /*
    * Join channel
    */
    fun joinChannel(parameter: AudioChatChannelParameter): Int?

    /*
     * Leave channel
     */
    fun leaveChannel(callback: ILeaveChannel?)

    /*
     * Mute all remote audio
     */
    fun muteAllRemoteAudio(mute: Boolean): Int

    /*
     * Stops or resumes subscribing to the audio stream of a specified user.
     */
    fun muteRemoteAudio(uid: Long, mute: Boolean): Int

    /**
     * Mute local audio
     */
    fun muteLocalAudio(mute: Boolean): Int

    /*
     * Mute local mic
     */
    fun muteLocalMic(mute: Boolean): Int

    /**
     * Enables or disables speakerphone
     */
    fun setEnableSpeakerphone(enable: Boolean): Int

    /**
     * Renew token
     */
    fun renewToken(newToken: String)

    /**
     * 开始屏幕共享
     */
    fun startScreenCapture(yllChatVideoCaptureParameters: YllChatVideoCaptureParameters): Int?

    /**
     * 停止屏幕共享
     */
    fun stopScreenCapture()

    /**
     * subscribe Remote audio video
     */
    fun subscribeRemoteVideo(uId: Long): TextureView?

    /**
     * Unsubscribe Remote audio video
     */
    fun unsubscribeRemoteVideo(uId: Long)

    /**
     * 开始混音播放
     * @param filePath 本地文件路径
     * @param startPos 开始播放位置，单位为ms
     */
    fun startAudioMixing(filePath: String?, startPos: Int = 0): Int

    /**
     * 暂停混音播放
     */
    fun pauseAudioMixing(): Int

    /**
     * 恢复混音播放
     */
    fun resumeAudioMixing(): Int

    /**
     * 停止播放混音
     */
    fun stopAudioMixing(): Int

    /*
        * 调整混音播放音量大小
    */
    fun adjustAudioMixingVolume(volume: Int):Int

    /*
        * 获取混音播放音量大小
    */
    fun getMixingVolume(): Int


    /*
        * 播放精准定位，单位为ms
    */
    fun setAudioMixingPosition(pos: Int): Int

    /*
        * 获取当前播放位置，单位为ms
    */
    fun getAudioMixingCurrentPosition(): Int

    /*
        * 通过音频文件获取音频文件的时长信息
    */
    fun getAudioFileInfo(filePath: String?): Int
}
