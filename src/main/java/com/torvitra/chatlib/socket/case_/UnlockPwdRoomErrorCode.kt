/*
 * Failure handler for removing a room password. It passes each (errorCode, messageType) pair to
 * the RoomMessageScope it was built with and does nothing else with either value.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

/**
 * @className UnlockPwdRoomErrorCode
 * @Agreement 取消房间密码
 **/
internal class UnlockPwdRoomErrorCode(private val scope: RoomMessageScope) : (Int, Int) -> Unit {
    /**
     * Forwards the error code and message type as-is to the scope's common handler.
     */
    override fun invoke(errorCode: Int, messageType: Int) {
        scope.parserErrorCode(errorCode, messageType)
    }

}
