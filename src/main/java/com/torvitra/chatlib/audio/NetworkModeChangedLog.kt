/*
 * Formats a log line with the network mode's enum name; a null mode prints "null".
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.constants.ZegoNetworkMode

internal class NetworkModeChangedLog(private val mode: ZegoNetworkMode?) : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService onNetworkModeChanged ${mode?.name}"
    }
}
