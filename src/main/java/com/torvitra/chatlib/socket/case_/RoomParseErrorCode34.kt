package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

/**
 * Hands both ints unchanged to scope.parserErrorCode with no extra handling.
 */
internal class RoomParseErrorCode34(private var scope:RoomMessageScope): (Int, Int) -> Unit{
    override fun invoke(p1: Int, p2: Int) {
        scope.parserErrorCode(p1,p2)
    }

}
