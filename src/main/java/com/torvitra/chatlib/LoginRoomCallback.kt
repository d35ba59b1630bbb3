/*
 * Bridges a preliminary step into room login. On success it continues with loginRoomInternal,
 * using the captured URL, config and both callbacks. On failure it passes the code unchanged to
 * the caller's callback.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.callback.YGChatNotifyCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity

class LoginRoomCallback(
    private val webSocketUrl: String,
    private val configEntity: DataManager.ConfigEntity,
    private val ygChatCallback: YGChatCallback<YGChatRoomLiveInfoEntity>,
    private val callback: YGChatNotifyCallback
) :
    YGChatCallback<Unit> {
    override fun onFail(code: Int) {
        ygChatCallback.onFail(code)
    }

    override fun onSuccess(data: Unit) {
        TorviTraChatSdk.loginRoomInternal(webSocketUrl, configEntity, ygChatCallback, callback)
    }
}
