/*
 * Holds only the scope given at construction and keeps no state, so one instance can handle any
 * number of error replies.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.RoomMessageScope

/**
 * @className RoomPropRankErrorCode
 * @Agreement 房间内礼物排行榜
 **/
internal class RoomPropRankErrorCode(private val scope: RoomMessageScope) : (Int, Int) -> Unit {
    /**
     * Forwards the error code and message type unchanged to the scope's common handler.
     */
    override fun invoke(errorCode: Int, messageType: Int) {
        scope.parserErrorCode(errorCode, messageType)
    }

}
