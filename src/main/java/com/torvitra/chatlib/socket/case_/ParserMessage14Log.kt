package com.torvitra.chatlib.socket.case_

/**
 * Fixed text; ParserMessage14Success logs the same wording on success.
 */
object ParserMessage14Log : () -> String {
    override fun invoke(): String {
        return "Signalling Received a receipt message: Purchase a password room"
    }
}
