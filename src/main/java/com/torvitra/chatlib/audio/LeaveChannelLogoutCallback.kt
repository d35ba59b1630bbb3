/*
 * Handles a room logout that finishes during a leave: it logs the code and then notifies the
 * optional listener.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.utils.logD

import im.zego.zegoexpress.callback.IZegoRoomLogoutCallback

import org.json.JSONObject

internal class LeaveChannelLogoutCallback(private val leave: ILeaveChannel?) :
    IZegoRoomLogoutCallback {
    override fun onRoomLogoutResult(errorCode: Int, extendedData: JSONObject?) {
        logD { LeaveChannelLogoutLog(errorCode)() }
        // Called whatever the errorCode is.
        leave?.leaveSuccess()
    }
}
