/*
 * Default reactions to audio service events. A channel join may open the screen video countdown
 * for the live user, and a first captured video frame sends the room-open-live command. A denied
 * screen capture fails the registered screen share callback.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatlib.utils.topActivity
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow

open class YllAudioChatServiceImpl: IYllAudioChatService {

    companion object {
        private const val TAG = "AudioChatService"
    }

    override fun handleJoinChannelSuccess() {
        //直播用户加入在房间内 则需要检测屏幕视频播放窗口
        if (DataManager.mLiveUserId > 0 && !YGScreenVideoPlayWindow.isVideoPlayShow()) {
            YGScreenVideoPlayWindow.showCountdownDialog(DataManager.mLiveUserId, topActivity)
        }
    }

    override fun handlePublisherCapturedVideoFirstFrame() {
        TorviTraChatSdk.roomOpenLiveCmdSend()
    }

    override fun handleScreenCaptureDenied(errorCode: Int) {
        // 4902: screen share callback key, 16: error reported for denied capture
        TorviTraChatSdk.mYGChatCallbackList[4902].safeAs<YGChatCallback<*>>()?.onFail(16)
    }

}
