/*
 * Formats a log line with the engine state's value(); a null state prints "null".
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.constants.ZegoEngineState

internal class EngineStateUpdateLog(private val state: ZegoEngineState?) : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService onEngineStateUpdate ${state?.value()}"
    }
}
