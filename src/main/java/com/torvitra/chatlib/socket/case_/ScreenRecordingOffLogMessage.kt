/*
 * Supplies the log text for a screen-recording-off signal when invoked.
 */
package com.torvitra.chatlib.socket.case_

/**
 * 收到屏幕录制关闭通知
 */
internal object ScreenRecordingOffLogMessage : () -> String {
    override fun invoke(): String = "Signalling Receive a notification to turn off screen recording"
}
