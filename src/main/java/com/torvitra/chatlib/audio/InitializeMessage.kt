/*
 * Calls RtcEngine.getSdkVersion on each invoke and puts the result in the initialize log line.
 */
package com.torvitra.chatlib.audio

import io.agora.rtc2.RtcEngine

internal object InitializeMessage : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService initialize AudioSDKVersion:${RtcEngine.getSdkVersion()}"
    }
}
