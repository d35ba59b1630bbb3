/*
 * Bridges a first login step that reports an Int to the full room login. Failure is logged and
 * forwarded to the caller. Success is logged, then loginInternal runs with the stored config and
 * the same caller callback.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity
import com.torvitra.chatlib.utils.logD

class LoginRoomV2Callback internal constructor(
    private val configEntityCopy: DataManager.ConfigEntity,
    private val ygChatCallback: YGChatCallback<YGChatRoomLiveInfoEntity>
) : YGChatCallback<Int> {
    override fun onFail(code: Int) {
        logD { LoginRoomV2FailLog(code)() }
        ygChatCallback.onFail(code)
    }

    override fun onSuccess(data: Int) {
        logD { LoginRoomV2SuccessLog(data)() }
        // The caller's onSuccess is not called here; loginInternal receives the callback instead.
        TorviTraChatSdk.loginInternal(configEntityCopy, ygChatCallback)
    }
}
