/*
 * Runs fallback actions on the main looper when a socket command gets no reply in time.
 * socketTimeOut posts a message whose what is the command number after a delay. Unless
 * removeSocketTimeOut cancels it first, the handler then runs the fallback for that number. Only
 * command 4001 has a fallback here: it tears down local room state and reports success to the
 * callback waiting for that command.
 */
package com.torvitra.chatlib.socket.case_

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.socket.ROOM
import com.torvitra.chatlib.socket.RoomConnectionState
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow

/**
 * 房间操作统一超时设定
 */
const val CASE_RESPONSE_TIME_OUT: Long = 5000

/**
 * 接口超时，则执行替代的方法
 */
private val timeOutHandler = Handler(Looper.getMainLooper(), Handler.Callback {
    when (it.what) {
        // The fallback runs only while a callback is still registered under 4001. That callback is
        // removed before success is reported.
        4001 -> {
            //离开房间接口超时，返回当前是否房间的成功状态
            TorviTraChatSdk.mYGChatCallbackList.get(4001)?.let { callback ->
                logD { "Signalling cmd_logout_room timeout" }
                TorviTraChatSdk.mYGChatCallbackList.remove(4001)
                YGScreenVideoPlayWindow.dismiss()
                AudioChatManager.audioChatService?.destroy(null)
                DataManager.mChatRoomLiveInfo = null
                DataManager.mConfigEntity?.roomId = 0
                // The room state decides which service gets unbound. Any other state unbinds
                // nothing.
                if (RoomConnectionState.roomState == ROOM.IN_ROOM_OLD) {
                    TorviTraChatSdk.unbindChatRoomService()
                } else if (RoomConnectionState.roomState == ROOM.IN_ROOM_NEW) {
                    TorviTraChatSdk.unbindChatNotificationService()
                }
                RoomConnectionState.mReConnect = false
                callback.safeAs<YGChatCallback<Unit>>()?.onSuccess(Unit)
                DataManager.mChatRoomLiveInfo = null
            }
        }
    }
    // Returning true marks every message as handled, including a what that matches no branch.
    true
})

/**
 * 移除超时
 */
fun removeSocketTimeOut() {
    // A null token removes every pending message, so one call cancels the timeouts of all
    // commands, not just the one that replied.
    timeOutHandler.removeCallbacksAndMessages(null)
}

/**
 * socket超时处理，无消息返回
 * [what] 指令
 * [time] 执行替代方法的超时时长
 */
fun socketTimeOut(
    what: Int,
    time: Long = CASE_RESPONSE_TIME_OUT
) {
    logD { "TorviTraChatSdk logoutRoom socketTimeOut" }
    // Example: socketTimeOut(4001) with the default delay runs the 4001 branch after 5000 ms
    // unless it is removed before then.
    timeOutHandler.sendMessageDelayed(Message.obtain().apply { this.what = what }, time)
}
