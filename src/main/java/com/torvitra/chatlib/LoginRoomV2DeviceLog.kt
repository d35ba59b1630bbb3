/*
 * Debug text for loginRoomV2 with device info fetched at invoke time.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.utils.AppUtils

internal object LoginRoomV2DeviceLog : () -> String {
    override fun invoke() = "TorviTraChatSdk loginRoomV2 ${AppUtils.getDeviceInfo()}"
}
