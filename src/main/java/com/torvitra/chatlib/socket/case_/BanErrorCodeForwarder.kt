/*
 * Function object that hands an error code and sub-code unchanged to the room scope's
 * parserErrorCode.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

internal class BanErrorCodeForwarder(
    private val scope: RoomMessageScope
) : (Int, Int) -> Unit {
    override fun invoke(errorCode: Int, subCode: Int) {
        scope.parserErrorCode(errorCode, subCode)
    }
}
