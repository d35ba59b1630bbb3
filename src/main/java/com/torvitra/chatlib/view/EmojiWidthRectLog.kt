/*
 * Lazy debug message built from a rectangle's edges, an IntRef width, the RTL flag, the first
 * screen entry, a right offset and a status height. It reads w.element when invoked, not when
 * constructed.
 */
package com.torvitra.chatlib.view

import android.graphics.Rect
import com.torvitra.chatlib.utils.AppUtils
import kotlin.jvm.internal.Ref

private class EmojiWidthRectLog(
    private val r: Rect,
    private val w: Ref.IntRef,
    private val screenArray: Array<Int>,
    private val right: Int,
    private val statusHeight: Int,
) : () -> String {
    override fun invoke(): String {
        return "EmojiBoardView EmojiWidth r.right:${r.right} r.left:${r.left} w:${w.element} isRtl:${AppUtils.isRtl} screenWidth:${screenArray[0]} right：${right} statusHeight:${statusHeight}"
    }
}
