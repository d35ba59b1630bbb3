package com.torvitra.chatlib.socket.case_

/**
 * Fixed text; ParserMessage12Success logs the same wording on success.
 */
object ParserMessage12Log : () -> String {
    override fun invoke(): String {
        return "Signalling Received a receipt message: Unlock the password room"
    }
}
