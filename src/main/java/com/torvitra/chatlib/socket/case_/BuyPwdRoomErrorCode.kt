/*
 * Holds only the scope given at construction and keeps nothing between calls, so one instance can
 * serve any number of error replies.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

/**
 * @className BuyPwdRoomErrorCode
 * @Agreement 购买口令房
 **/
internal class BuyPwdRoomErrorCode(private val scope: RoomMessageScope) : (Int, Int) -> Unit {
    /**
     * Forwards the code and message type unchanged to the scope's common error handling.
     */
    override fun invoke(code: Int, messageType: Int) {
        scope.parserErrorCode(code, messageType)
    }

}
