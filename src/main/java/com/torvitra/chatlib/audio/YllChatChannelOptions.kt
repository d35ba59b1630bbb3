/*
 * Holds fixed, read-only channel switches for subscribing to remote audio and video and for
 * publishing the local microphone and video; every switch defaults to on.
 */
package com.torvitra.chatlib.audio

/**
 * 频道级能力参数。
 */
class YllChatChannelOptions(
    val autoSubscribeAudio: Boolean = true,
    val autoSubscribeVideo: Boolean = true,
    val publishMicrophoneTrack: Boolean = true,
    val publishLocalVideo: Boolean = true
) {
    override fun toString(): String {
        return "YllChatChannelOptions(autoSubscribeAudio=$autoSubscribeAudio, autoSubscribeVideo=$autoSubscribeVideo, publishMicrophoneTrack=$publishMicrophoneTrack, publishLocalVideo=$publishLocalVideo)"
    }
}
