package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

/**
 * Relays both ints as given to scope.parserErrorCode with no changes.
 */
internal class RoomParseErrorCode37(private var scope:RoomMessageScope): (Int, Int) -> Unit{
    override fun invoke(p1: Int, p2: Int) {
        scope.parserErrorCode(p1,p2)
    }

}
