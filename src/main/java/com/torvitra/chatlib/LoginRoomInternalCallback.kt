/*
 * Wraps the caller's room-login callback. Failures pass straight through. On success the caller is
 * notified first, then a battery prompt may be posted to the top activity's UI thread.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity
import com.torvitra.chatlib.utils.BatteryUtil
import com.torvitra.chatlib.utils.getTopActivity

class LoginRoomInternalCallback internal constructor(
    private val ygChatCallback: YGChatCallback<YGChatRoomLiveInfoEntity>
) : YGChatCallback<YGChatRoomLiveInfoEntity> {
    override fun onFail(code: Int) = ygChatCallback.onFail(code)

    override fun onSuccess(data: YGChatRoomLiveInfoEntity) {
        ygChatCallback.onSuccess(data)
        // Show the battery optimization prompt on the top activity when it applies
        BatteryUtil.apply {
            // All three BatteryUtil checks must pass and a top activity must exist; otherwise
            // nothing is posted.
            if (isPostM() && !isIgnored() && isBatteryOnce()) getTopActivity()
                ?.let { it.runOnUiThread(BatteryPromptRunnable(it)) }
        }
    }
}
