/*
 * Builds the log line for loginRoomInternal, adding device details from AppUtils.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.utils.AppUtils

object DeviceInfoLog : () -> String {
    override fun invoke(): String {
        return "TorviTraChatSdk loginRoomInternal " + AppUtils.getDeviceInfo()
    }
}
