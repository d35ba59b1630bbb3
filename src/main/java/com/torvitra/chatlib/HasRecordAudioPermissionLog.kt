/*
 * Fixed log text saying the SDK has the record audio permission.
 */
package com.torvitra.chatlib

internal object HasRecordAudioPermissionLog : () -> String {

    override fun invoke(): String {
        return "TorviTraChatSdk has record audio permission"
    }
}
