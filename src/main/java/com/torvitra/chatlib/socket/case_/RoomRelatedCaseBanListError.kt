/*
 * Error handler for the ban-list case. Because it is a (Int, Int) -> Unit, it can be stored and
 * called like a plain lambda.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

/**
 * Passes code and subCode unchanged to the scope's error parser.
 */
internal class RoomRelatedCaseBanListError(val scope : RoomMessageScope) : (Int,Int) -> Unit{
    override fun invoke(code : Int, subCode : Int) {
        scope.parserErrorCode(code,subCode)
    }
}
