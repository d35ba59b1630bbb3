/*
 * Formats an initialization log line; the engine version is read from ZegoExpressEngine on each
 * invoke.
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.ZegoExpressEngine

internal object InitializeLogMessage : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService initialize AudioSDKVersion:${ZegoExpressEngine.getVersion()}"
    }
}
