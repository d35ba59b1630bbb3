package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

/**
 * Delegates both ints to scope.parserErrorCode exactly as received.
 */
internal class RoomParseErrorCode32(private var scope:RoomMessageScope): (Int, Int) -> Unit{
    override fun invoke(p1: Int, p2: Int) {
        scope.parserErrorCode(p1,p2)
    }

}
