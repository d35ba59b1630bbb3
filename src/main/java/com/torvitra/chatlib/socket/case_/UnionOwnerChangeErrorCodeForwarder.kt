/*
 * Union-owner-change failure handler. The scope is fixed at construction, so every call reports
 * against the same RoomMessageScope, and nothing here inspects or filters the two codes.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

/**
 * Forwards parse error codes to the room message scope.
 */
internal class UnionOwnerChangeErrorCodeForwarder(
    private val scope: RoomMessageScope
) : (Int, Int) -> Unit {

    /**
     * Passes both codes through unchanged; the scope decides how the parse failure is reported.
     */
    override fun invoke(code: Int, subCode: Int) {
        scope.parserErrorCode(code, subCode)
    }
}
