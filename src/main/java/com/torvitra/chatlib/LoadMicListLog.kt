/*
 * Builds, only when invoked, a mic list load log line with the captured user and room ids.
 */
package com.torvitra.chatlib

internal class LoadMicListLog(private val userId: Long, private val roomId: Long) : () -> String {

    override fun invoke(): String {
        return "TorviTraChatSdk loadMicList userId:$userId roomId:$roomId"
    }

}
