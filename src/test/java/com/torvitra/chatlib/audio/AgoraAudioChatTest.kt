/*
 * Answers AudioChatTestBase's engine checks by reading the RtcEngine held by
 * AgoraAudioChatService, so the shared tests run against platform 1.
 */
package com.torvitra.chatlib.audio

/** Rooms of platform 1 talk through the Agora engine. */
class AgoraAudioChatTest : AudioChatTestBase(1) {
    private val engine get() = AgoraAudioChatService.rtcEngine

    override val channel get() = engine?.channelId
    override val token get() = engine?.token
    override val micPublished get() = engine!!.isPublishingMicrophone
    override val speakerOn get() = engine!!.isSpeakerphoneEnabled
    /**
     * A mixing file counts only while the engine reports mixing state 710; otherwise the value is
     * null and the base test keeps waiting.
     */
    override val mixing get() = engine?.audioMixingFile?.takeIf { engine!!.audioMixingState == 710 }
    override fun remoteMuted(uid: Long) = engine!!.isRemoteAudioMuted(uid.toInt())
    override fun remoteUserJoins(uid: Long) {}
}
