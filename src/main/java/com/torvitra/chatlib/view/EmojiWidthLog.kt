/*
 * Lazy log message reporting a rotation value, which may be null.
 */
package com.torvitra.chatlib.view

private class EmojiWidthLog(
    private val rotation: Int?,
) : () -> String {
    override fun invoke(): String {
        return "EmojiWidth rotation:$rotation"
    }
}
