/*
 * Infers soft keyboard changes on each global layout pass. It compares the bottom of the decor
 * view's visible frame with the screen height from ScreenUtils. Between callbacks it keeps
 * emojiBoardView.usableHeightPrevious as shared state. On each change it calls either
 * onKeyboardShow with a height or onKeyboardHide. When nothing changed, it may open the board at a
 * fixed height and then recompute the emoji width. Nothing happens when topActivity is null.
 */
package com.torvitra.chatlib.view

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.torvitra.chatlib.R
import com.torvitra.chatlib.utils.ScreenUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.topActivity

private class EmojiBoardLayoutListener(
    private val emojiBoardView: EmojiBoardView,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        topActivity?.let { topActivity ->
            val screenArray = ScreenUtils.getScreenSize(topActivity, false)
            val rect = Rect()
            emojiBoardView.getActivityDecorView()?.getWindowVisibleDisplayFrame(rect)
            val usableHeightNow = rect.bottom
            //重新记录所有手机屏幕可用高度
            if (emojiBoardView.usableHeightPrevious == 0) {
                emojiBoardView.usableHeightPrevious = screenArray[1]
            }
            if (usableHeightNow != emojiBoardView.usableHeightPrevious) { //为true说明键盘显隐状态发生变化
                logD { "EmojiBoardView usableHeightNow:$usableHeightNow  usableHeightPrevious:${emojiBoardView.usableHeightPrevious}  WindowVisibleDisplayFrame:${rect.height()} top:${rect.top} bottom:${rect.bottom}" }
                val rootViewHeight = screenArray[1]
                // Example: screen 2400 and visible bottom 1500 give 900, which is at least 600 (a
                // quarter), so it counts as shown.
                val keyboardHeight = rootViewHeight - usableHeightNow
                logD { "EmojiBoardView rootViewHeight:$rootViewHeight keyBoardHeight:$keyboardHeight" }
                if (keyboardHeight >= rootViewHeight / 4) { //键盘显示
                    emojiBoardView.onKeyboardShow(keyboardHeight)
                } else if (keyboardHeight >= 0) { //键盘隐藏
                    // A gap of 1 to 100 opens the board at 60% of the screen (2400 → 1440) if its
                    // layout is missing. If the layout is present, it hides only when the visible
                    // area grew.
                    if (keyboardHeight in 1..100) {
                        val emojiBoardLayout =
                            emojiBoardView.getActivityDecorView()?.findViewById<View>(R.id.cl_emoji_board)
                        if (emojiBoardLayout == null) {
                            emojiBoardView.onKeyboardShow((rootViewHeight * 0.6).toInt())
                        } else {
                            if (usableHeightNow > emojiBoardView.usableHeightPrevious) { //为true说明键盘隐藏
                                emojiBoardView.onKeyboardHide()
                            }
                        }
                    } else {
                        // keyboardHeight plus usableHeightNow always equals rootViewHeight. So
                        // this hides whenever the previous height was not the full screen height,
                        // for a gap of 0 or above 100.
                        if (keyboardHeight + usableHeightNow != emojiBoardView.usableHeightPrevious) {
                            //为true说明键盘隐藏
                            emojiBoardView.onKeyboardHide()
                        }
                    }
                }
                // Stored after every changed frame, including a negative gap that triggers neither
                // show nor hide.
                emojiBoardView.usableHeightPrevious = usableHeightNow
            } else {
                // usableHeightNow was read from rect.bottom, so this test passes on each unchanged
                // layout. A missing board is then opened at 40% of the screen (2400 → 960).
                if (usableHeightNow == screenArray[1] || usableHeightNow == rect.bottom) {
                    val emojiBoardLayout = emojiBoardView.getActivityDecorView()?.findViewById<View>(R.id.cl_emoji_board)
                    if (emojiBoardLayout == null) {
                        emojiBoardView.onKeyboardShow((screenArray[1] * 0.4).toInt())
                    }
                }
                emojiBoardView.setEmojiWidth()
            }
        }
    }
}
