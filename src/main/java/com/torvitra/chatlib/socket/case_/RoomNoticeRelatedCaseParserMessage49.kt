package com.torvitra.chatlib.socket.case_

object RoomNoticeRelatedCaseParserMessage49 : () -> String {
    override fun invoke(): String {
        return "Signalling Receive a notification lucky number"
    }
}
