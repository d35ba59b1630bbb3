/*
 * Routes every incoming business reply through a fixed list of room message cases. The list is
 * built once, when the object is first used. Each parserReply call wraps the list in a fresh
 * RoomSocketCaseChain and starts it with the reply's msgHead.
 */
package com.torvitra.chatlib.socket

import com.torvitra.chatlib.socket.case_.RoomLiveRelatedCase
import com.torvitra.chatlib.socket.case_.RoomLoginRelatedCase
import com.torvitra.chatlib.socket.case_.RoomMessageRelatedCase
import com.torvitra.chatlib.socket.case_.RoomMicRelatedCase
import com.torvitra.chatlib.socket.case_.RoomNoticeRelatedCase
import com.torvitra.chatlib.socket.case_.RoomRelatedCase
import com.torvitra.chatlib.socket.case_.RoomUserRelatedCase
import com.torvitra.chatproto.Client

/**
 * 接收到消息处理
 */
object ChatRoomMsgDispatcher {
    private val caseList: ArrayList<IBaseCase>

    /**
     * The order of adds is the order in which the cases see a reply.
     */
    init {
        caseList = ArrayList()
        caseList.add(RoomLoginRelatedCase())
        caseList.add(RoomMessageRelatedCase())
        caseList.add(RoomMicRelatedCase())
        caseList.add(RoomNoticeRelatedCase())
        caseList.add(RoomRelatedCase())
        caseList.add(RoomUserRelatedCase())
        caseList.add(RoomLiveRelatedCase())
    }

    fun parserReply(replyMessage: Client.BusinessRes) {
        // A new chain is built for each reply because a chain's index only moves forward. A reused
        // chain would already be past its last case and would do nothing.
        val chain = RoomSocketCaseChain(caseList)
        chain.parserMessage(replyMessage.msgHead, replyMessage, chain)
    }
}
