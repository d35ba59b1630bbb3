/*
 * Lucky-number failure handler. The second argument is named cmd here and reaches parserErrorCode
 * in the same position.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

/**
 * Passes the error code and command unchanged to parserErrorCode.
 */
internal class RoomRelatedCaseLuckyNumberError(private val scope: RoomMessageScope) :
    Function2<Int, Int, Unit> {
    override fun invoke(code: Int, cmd: Int) {
        scope.parserErrorCode(code, cmd)
    }
}
