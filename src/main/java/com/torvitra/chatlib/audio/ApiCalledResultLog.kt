/*
 * Formats, on invoke, a log line with an API call's error code, function name and info.
 */
package com.torvitra.chatlib.audio

internal class ApiCalledResultLog(
    private val errorCode: Int,
    private val funcName: String?,
    private val info: String?
) : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService onApiCalledResult errorCode $errorCode funcName $funcName info $info"
    }
}
