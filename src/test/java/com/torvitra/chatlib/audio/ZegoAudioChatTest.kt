/*
 * Answers AudioChatTestBase's checks from the Zego engine for platform 2, where the room id is the
 * channel and each user's audio is the stream named after the uid followed by _audio. The mic
 * counts as published only when the main channel publishes this user's stream with neither the
 * stream's audio nor the microphone muted. Mixing is the media player's resource, reported only
 * while that player is in the PLAYING state.
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.constants.ZegoMediaPlayerState
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.entity.ZegoStream
import im.zego.zegoexpress.entity.ZegoUser

/** Rooms of platform 2 talk through the Zego engine. */
class ZegoAudioChatTest : AudioChatTestBase(2) {
    private val engine get() = ZegoExpressEngine.getEngine()

    override val channel get() = engine?.roomID
    override val token get() = engine?.roomToken
    override val micPublished
        get() = engine!!.getPublishingStreamID(ZegoPublishChannel.MAIN) == "${user}_audio" &&
            !engine!!.isPublishStreamAudioMuted(ZegoPublishChannel.MAIN) && !engine!!.isMicrophoneMuted
    override val speakerOn get() = engine!!.isAudioRouteToSpeaker
    override val mixing get() = ZegoAudioChatService.mMediaPlayer?.takeIf { it.currentState == ZegoMediaPlayerState.PLAYING }?.resource
    override fun remoteMuted(uid: Long) = engine!!.isPlayStreamAudioMuted("${uid}_audio")

    /** The vendor's server tells the room's engines of the stream a user starts publishing. */
    override fun remoteUserJoins(uid: Long) {
        // Adds the stream 9_audio of user 9 in room 101 through the engine's own handler; the
        // remote-mute checks then read that stream id.
        engine!!.eventHandler.onRoomStreamUpdate("$room", ZegoUpdateType.ADD, arrayListOf(ZegoStream(ZegoUser("$uid"), "${uid}_audio")), null)
    }
}
