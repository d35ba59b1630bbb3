/*
 * Lazy log message reporting the keyboard height when the board is first added.
 */
package com.torvitra.chatlib.view

private class KeyboardShowInitLog(private val keyBoardHeight: Int) : () -> String {
    override fun invoke(): String =
        "EmojiBoardView keyBoardShowInit add success to decorView $keyBoardHeight"
}
