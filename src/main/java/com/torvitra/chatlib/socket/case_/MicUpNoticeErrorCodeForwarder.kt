/*
 * Forwards both codes unchanged to the room scope's parserErrorCode; usable as any (Int, Int) ->
 * Unit handler.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

internal class MicUpNoticeErrorCodeForwarder(private val scope: RoomMessageScope) : (Int, Int) -> Unit {
    override fun invoke(code: Int, subCode: Int) {
        scope.parserErrorCode(code, subCode)
    }
}
