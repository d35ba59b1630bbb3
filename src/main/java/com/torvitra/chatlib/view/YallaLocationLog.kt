/*
 * Lazy debug message listing an x and y position with a width and height.
 */
package com.torvitra.chatlib.view

private class YallaLocationLog(
    private val x: Int,
    private val y: Int,
    private val w: Int,
    private val h: Int,
) : () -> String {
    override fun invoke(): String {
        return "EmojiBoardView Yalla x:$x y:$y w:$w h:$h"
    }
}
