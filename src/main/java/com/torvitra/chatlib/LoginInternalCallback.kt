package com.torvitra.chatlib

import com.torvitra.chatlib.audio.AudioChatQualityHandler
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity
import com.torvitra.chatlib.socket.ROOM
import com.torvitra.chatlib.socket.RoomConnectionState
import com.torvitra.chatlib.ui.dialog.YGChatConfirmDialog
import com.torvitra.chatlib.utils.BatteryUtil
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatlib.utils.getYllString
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.replaceX
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow

/**
 * Turns a Unit result into the caller's room-info callback. Failure codes are passed through
 * unchanged.
 */
class LoginInternalCallback(
    private val configEntity: DataManager.ConfigEntity,
    private val ygChatCallback: YGChatCallback<YGChatRoomLiveInfoEntity>
) : YGChatCallback<Unit> {
    override fun onFail(code: Int) {
        logD { "TorviTraChatSdk logoutRoomV2 onFail code:$code" }
        ygChatCallback.onFail(code)
    }

    override fun onSuccess(data: Unit) {
        logD { "TorviTraChatSdk logoutRoomV2 success" }
        AudioChatQualityHandler.startHandler()
        TorviTraChatSdk.setLanguage()
        // Marks a fresh room entry and clears the reconnect flag before any login request goes
        // out.
        RoomConnectionState.roomState = ROOM.IN_ROOM_NEW
        RoomConnectionState.mReConnect = false
        DataManager.putUserInfo(configEntity)
        logD {
            "TorviTraChatSdk loginRoomV2 isAuthedState:${RoomConnectionState.isAuthedState()} roomState:${RoomConnectionState.roomState}"
        }
        // Key 4000 holds the pending room-login result. It is stored before login() runs, so a
        // quick reply still finds it. It also replaces any earlier entry under that key.
        TorviTraChatSdk.mYGChatCallbackList[4000] = object : YGChatCallback<YGChatRoomLiveInfoEntity> {
            override fun onFail(code: Int) {
                logD { "TorviTraChatSdk loginRoomV2 onFail code:$code" }
                ygChatCallback.onFail(code)
            }

            override fun onSuccess(data: YGChatRoomLiveInfoEntity) {
                logD { "TorviTraChatSdk loginRoomV2 onSuccess" }
                TorviTraChatSdk.startChatNotificationService()
                ygChatCallback.onSuccess(data)
                // Offer once to exempt the app from battery optimization
                if (BatteryUtil.isPostM() && !BatteryUtil.isIgnored() && BatteryUtil.isBatteryOnce()) {
                    getTopActivity()?.run {
                        runOnUiThread {
                            // Skipped while the countdown dialog shows. The counter then stays the
                            // same, so the offer can come later.
                            if (!YGScreenVideoPlayWindow.isTimeDownDialog) {
                                // Counted only when the dialog is really shown.
                                BatteryUtil.isBatteryIncrease()
                                logD { "TorviTraChatSdk Battery Dialog" }
                                // Uses the app's own label so the prompt names the host app.
                                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                                val appName: String =
                                    resources.getString(packageInfo.applicationInfo.labelRes)
                                val msg = getYllString(R.string.yll_game_chat_room_battery_ignore)
                                val format = replaceX(msg, appName)
                                YGChatConfirmDialog(
                                    this,
                                    content = format,
                                    sure = R.string.yll_game_chat_sure,
                                    cancel = R.string.yyl_game_chat_cancel,
                                    callbackCancelListener = {},
                                    callbackSureListener = {
                                        BatteryUtil.ignoreBatteryOptimization()
                                    }).show()
                            }
                        }
                    }
                }
            }
        }
        // Login is sent only when already authed. Otherwise the result callback stays stored with
        // no request sent.
        if (RoomConnectionState.isAuthedState()) {
            TorviTraChatSdk.login()
        }
    }
}
