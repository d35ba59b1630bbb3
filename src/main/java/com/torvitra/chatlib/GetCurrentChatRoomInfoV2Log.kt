/*
 * Builds, only when invoked, the V2-labelled log message with DataManager's current chat room live
 * info.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.entity.DataManager

internal object GetCurrentChatRoomInfoV2Log : () -> String {

    override fun invoke(): String {
        return "getCurrentChatRoomInfoV2 ${DataManager.mChatRoomLiveInfo}"
    }
}
