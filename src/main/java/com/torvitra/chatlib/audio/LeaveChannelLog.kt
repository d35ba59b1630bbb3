/*
 * Builds its text from the stats object's string form, so the content depends on
 * RtcStats.toString.
 */
package com.torvitra.chatlib.audio

import io.agora.rtc2.IRtcEngineEventHandler

internal class LeaveChannelLog(private val stats: IRtcEngineEventHandler.RtcStats) : () -> String {
    override fun invoke(): String {
        return "Agora：onLeaveChannel$stats"
    }
}
