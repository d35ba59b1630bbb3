/*
 * Runnable that, when run, shows a confirmation dialog about watching live; only the positive
 * action calls TorviTraChatSdk.roomUserEnterLive, passing the callback given here.
 */
package com.torvitra.chatlib

import android.app.Activity
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.ui.dialog.YGChatConfirmDialog

/**
 * The callback may be null and is handed on as it is.
 */
internal class RoomPlayLiveRunnable(
    private val activity: Activity,
    private val ygChatCallback: YGChatCallback<Unit>?,
) : Runnable {
    override fun run() {
        YGChatConfirmDialog(activity,
            contentRes = R.string.yll_game_chat_live_watch_tips,
            negativeRes = R.string.yyl_game_chat_cancel,
            positiveRes = R.string.yll_game_chat_sure,
            positive = {
                TorviTraChatSdk.roomUserEnterLive(ygChatCallback)
            }).show()
    }
}
