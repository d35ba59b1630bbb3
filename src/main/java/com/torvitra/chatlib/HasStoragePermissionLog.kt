/*
 * Fixed log text saying the SDK has the storage permission.
 */
package com.torvitra.chatlib

internal object HasStoragePermissionLog : () -> String {

    override fun invoke(): String {
        return "TorviTraChatSdk has storage permission"
    }
}
