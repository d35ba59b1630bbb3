package com.torvitra.chatlib.socket.case_

/**
 * Fixed text; ParserMessage10Success logs the same wording when the receipt succeeds.
 */
object ParserMessage10Log : () -> String {
    override fun invoke(): String {
        return "Signalling Received the receipt message: Set password room"
    }
}
