/*
 * Handles a notice that a user opened a live stream. It records the live user's id and shows a
 * countdown dialog on the top activity unless that user is the local one. It then converts the
 * notice into an entity and passes it to the app callback.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomOpenLiveEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.topActivity
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import com.torvitra.chatproto.Client

/**
 * 开播通知
 */
internal class NotifyRoomOpenLiveTask(private val live: Client.NoticeUserOpenLive): () -> Unit {
    override fun invoke() {
        // The id is stored first, so it is set even if the conversion below yields null.
        DataManager.mLiveUserId = live.liveUser.userId

        // When no config is set, the comparison never matches, so the dialog shows.
        if (live.liveUser.userId != DataManager.mConfigEntity?.userId){
            YGScreenVideoPlayWindow.showCountdownDialog(live.liveUser.userId, topActivity)
        }

        val printer = JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts()
        GsonUtils.fromJson(printer.print(live), YGChatNotifyRoomOpenLiveEntity::class.java)?.apply {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyRoomOpenLive(this)

        }
    }
}
