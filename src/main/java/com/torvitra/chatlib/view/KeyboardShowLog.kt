/*
 * Lazy log message reporting the keyboard height when the board is added.
 */
package com.torvitra.chatlib.view

private class KeyboardShowLog(private val keyBoardHeight: Int) : () -> String {
    override fun invoke(): String = "EmojiBoardView keyBoardShow add success to decorView $keyBoardHeight"
}
