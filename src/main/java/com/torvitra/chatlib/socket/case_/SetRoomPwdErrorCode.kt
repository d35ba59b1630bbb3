/*
 * Failure handler for setting a room password. Like the other error handlers here, it owns no
 * state but its scope and delegates all reporting to parserErrorCode.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

/**
 * @className SetRoomPwdErrorCode
 * @Agreement 房间设置密码
 **/
internal class SetRoomPwdErrorCode(private val scope: RoomMessageScope) : (Int, Int) -> Unit {
    /**
     * Hands the error code and message type unchanged to the scope's shared error handling.
     */
    override fun invoke(errorCode: Int, messageType: Int) {
        scope.parserErrorCode(errorCode, messageType)
    }
}
