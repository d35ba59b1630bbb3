package com.torvitra.chatlib.socket.case_

/**
 * Fixed text; ParserMessage20PropRank logs the same wording after delivering the list.
 */
object ParserMessage20Log : () -> String {
    override fun invoke(): String {
        return "Signalling Leaderboard data:In-room gift list"
    }
}
