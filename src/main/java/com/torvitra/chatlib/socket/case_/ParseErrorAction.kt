/*
 * Passes a parse failure's error code and sub-code unchanged to the RoomMessageScope it was built
 * with.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

/**
 * 解析错误
 *
 * Forwards the error codes to [RoomMessageScope.parserErrorCode].
 */
internal class ParseErrorAction(
    private val scope: RoomMessageScope,
) : (Int, Int) -> Unit {

    override fun invoke(errorCode: Int, subCode: Int) {
        scope.parserErrorCode(errorCode, subCode)
    }
}
