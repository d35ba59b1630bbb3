/*
 * Hooks for channel join, first captured video frame and denied screen capture events.
 */
package com.torvitra.chatlib.audio

interface IYllAudioChatService {

    fun handlePublisherCapturedVideoFirstFrame()

    fun handleJoinChannelSuccess()

    fun handleScreenCaptureDenied(errorCode: Int)
}
