/*
 * Builds, only when invoked, a log message with DataManager's current chat room live info.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.entity.DataManager

internal object GetCurrentChatRoomInfoLog : () -> String {

    override fun invoke(): String {
        return "getCurrentChatRoomInfo ${DataManager.mChatRoomLiveInfo}"
    }
}
