/*
 * Formats, on invoke, a debug-error log line from an error code, function name and info; a null
 * name or info prints "null".
 */
package com.torvitra.chatlib.audio

internal class DebugErrorLog(
    private val errorCode: Int,
    private val funcName: String?,
    private val info: String?
) : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService onDebugError errorCode $errorCode funcName $funcName info $info"
    }
}
