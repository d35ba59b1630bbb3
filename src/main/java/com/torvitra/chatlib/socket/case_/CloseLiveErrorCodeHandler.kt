/*
 * Forwards the close-live error code and sub-code unchanged to the room scope's parserErrorCode.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

internal class CloseLiveErrorCodeHandler(private val scope: RoomMessageScope) :
    (Int, Int) -> Unit {
    override fun invoke(code: Int, subCode: Int) {
        scope.parserErrorCode(code, subCode)
    }
}
