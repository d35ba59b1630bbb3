/*
 * Runs when a room logout finishes during a join: it logs the logout code and then, only when
 * DataManager holds a config, prepares the shared ZegoAudioChatService engine for audio and logs
 * into the channel named by chatChannelParameter.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.utils.logD

import im.zego.zegoexpress.callback.IZegoRoomLogoutCallback
import im.zego.zegoexpress.entity.ZegoRoomConfig
import im.zego.zegoexpress.entity.ZegoUser

import org.json.JSONObject

// After leaving the previous room, sets up the engine and logs into the requested channel.
internal class JoinChannelLogoutCallback(private val chatChannelParameter: AudioChatChannelParameter) :
    IZegoRoomLogoutCallback {
    /**
     * The logout errorCode is only logged, so the join goes on whatever the code is.
     */
    override fun onRoomLogoutResult(errorCode: Int, extendedData: JSONObject?) {
        logD { JoinChannelLogoutLog(errorCode)() }
        // With no config entity, nothing after the log runs and no room is joined.
        DataManager.mConfigEntity?.let {
            val user = ZegoUser(it.userId.toString())
            val roomConfig = ZegoRoomConfig().apply {
                this.token = chatChannelParameter.channelKey
            }
            // Every engine call is null-safe, so with no engine the setup and the login are
            // skipped without error.
            ZegoAudioChatService.zegoExpressEngine?.enableCamera(false)
            ZegoAudioChatService.zegoExpressEngine?.muteMicrophone(false)
            ZegoAudioChatService.zegoExpressEngine?.muteSpeaker(false)
            // Sound levels are reported every 1000 ms.
            ZegoAudioChatService.zegoExpressEngine?.startSoundLevelMonitor(1000)
            // The adapter's result for 30 is kept in the shared mixingVolume field.
            ZegoAudioChatService.mixingVolume =
                ZegoAudioChatService.mZegoAudioMixingVolumeAdapter.adjustMixingVolume(30)
            // The login result goes to the shared mIZegoRoomLoginCallback.
            ZegoAudioChatService.zegoExpressEngine?.loginRoom(
                chatChannelParameter.channelName,
                user,
                roomConfig,
                ZegoAudioChatService.mIZegoRoomLoginCallback
            )
        }
    }
}
