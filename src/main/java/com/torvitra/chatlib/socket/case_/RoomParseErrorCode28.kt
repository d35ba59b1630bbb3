package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

/**
 * Forwards both ints unchanged to scope.parserErrorCode and adds no handling of its own.
 */
internal class RoomParseErrorCode28(private var scope:RoomMessageScope): (Int, Int) -> Unit{
    override fun invoke(p1: Int, p2: Int) {
        scope.parserErrorCode(p1,p2)
    }

}
