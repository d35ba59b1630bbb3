package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

/**
 * Forwards both ints untouched to scope.parserErrorCode and does nothing else.
 */
internal class RoomParseErrorCode4(private var scope:RoomMessageScope): (Int, Int) -> Unit{
    override fun invoke(p1: Int, p2: Int) {
        scope.parserErrorCode(p1,p2)
    }

}
