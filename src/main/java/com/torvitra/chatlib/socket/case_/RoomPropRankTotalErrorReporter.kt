/*
 * A (Int, Int) -> Unit handler wrapping one scope; its first argument, named requestId here, goes
 * where other handlers pass the error code.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

/**
 * 房间道具榜错误
 */
internal class RoomPropRankTotalErrorReporter(
    private val scope: RoomMessageScope
) : (Int, Int) -> Unit {

    override fun invoke(requestId: Int, errcode: Int) {
        // Request id and error code pass through unchanged to the scope.
        scope.parserErrorCode(requestId, errcode)
    }
}
