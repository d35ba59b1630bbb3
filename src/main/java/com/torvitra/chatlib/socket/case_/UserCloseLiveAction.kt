/*
 * Handles a user-closed-live notice. It clears the stored live user id and closes the video
 * window. Only after that does it convert the notice to YGChatNotifyRoomCloseLiveEntity and report
 * it to the notify callback.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomCloseLiveEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import com.torvitra.chatproto.Client

internal class UserCloseLiveAction(private val live: Client.NoticeUserCloseLive) : () -> Unit {
    override fun invoke() {
        // The reset and dismiss run before parsing, so local live state is cleared even when the
        // entity cannot be built.
        DataManager.mLiveUserId = 0L
        YGScreenVideoPlayWindow.dismiss(false)
        GsonUtils.fromJson(
            JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(live),
            YGChatNotifyRoomCloseLiveEntity::class.java
        )?.let {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyRoomCloseLive(it)
        }
    }
}
