/*
 * A CardView that is added as a floating overlay window through the WindowManager, can be dragged
 * by touch, and slides to the nearer left or right edge when released. showView builds the window
 * LayoutParams and adds the view, and updateView resizes it later; both record the placed position
 * in canDrag. dispatchTouchEvent moves the window by rewriting the LayoutParams x/y and calling
 * updateViewLayout, then startAnim animates x to an edge. hide and dismissView remove the window,
 * and dismissView also drops the WindowManager, after which every add, update or remove is
 * skipped.
 */
package com.torvitra.chatlib.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import androidx.cardview.widget.CardView
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.utils.AppUtils
import com.torvitra.chatlib.utils.ScreenUtils
import com.torvitra.chatlib.utils.dp
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs

open class DragViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private var mWidth = 0
    private var mHeight = 0
    private var floatLayoutParams: WindowManager.LayoutParams? = null
    private var mWindowManager: WindowManager? = null
    private var x = 0
    private var y = 0
    private var px = 0f
    private var py = 0f
    /**
     * first says whether dragging is allowed; second and third hold the window x and y last set by
     * showView, a drag, startAnim or updateView, which updateView reuses to keep the window on the
     * same side.
     */
    private var canDrag: Triple<Boolean, Int, Int> = Triple(true, 0, 0)// x y
    /**
     * Gap kept from the screen edges when clamping and snapping.
     */
    private var padding = 5.dp
    private var mTouchSlop = 0
    private var mScreenWidth = 0
    private var mScreenHeight = 0
    private var isDrag = false

    /**
     * Drag handling runs before the event is dispatched, and the event is always passed to super
     * afterwards so children still receive taps.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // ACTION_DOWN stores the window position and the raw pointer position as the
                // origin for the deltas below.
                x = floatLayoutParams?.x ?: 0
                y = floatLayoutParams?.y ?: 0
                px = event.rawX
                py = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                if (!canDrag.first) {
                    return super.dispatchTouchEvent(event)
                }
                // Only movement beyond the touch slop on either axis moves the window; with a slop
                // of 8, a 5 px wobble leaves it in place.
                if (Math.abs(event.rawX.toInt() - px) > mTouchSlop || Math.abs(event.rawY.toInt() - py) > mTouchSlop) {
                    // New x is the start x plus the pointer delta. With screen 1080, width 200 and
                    // padding 15, the limit is 865: target 900 becomes 865, and -3 becomes 15.
                    var target = (x + event.rawX - px).toInt()
                    // Inside apply, x and y refer to the LayoutParams fields, not this class's x
                    // and y.
                    floatLayoutParams?.apply {
                        x = if (target < 0) {
                            padding
                        } else if (target > (mScreenWidth - mWidth - padding)) {
                            mScreenWidth - mWidth - padding
                        } else {
                            target
                        }
                    }

                    target = (y + event.rawY - py).toInt()
                    floatLayoutParams?.apply {
                        y = if (target < 0) {
                            padding
                        } else if (target > (mScreenHeight - mHeight - padding)) {
                            mScreenHeight - mHeight - padding
                        } else {
                            target
                        }
                    }

                    canDrag = canDrag.copy(second = floatLayoutParams!!.x, third = floatLayoutParams!!.y)
                    // Marks a real move so that only a drag, not a tap, triggers the edge snap on
                    // ACTION_UP.
                    isDrag = true
                    mWindowManager?.updateViewLayout(this, floatLayoutParams)
                }

            }
            MotionEvent.ACTION_UP -> {
                if (isDrag) {
                    isDrag = false
                    startAnim()
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    companion object {
        private const val TAG = "DragViewLayout"
    }

    init {
        val viewConfiguration = ViewConfiguration.get(context)
        mTouchSlop = viewConfiguration.scaledTouchSlop
        // Screen size is read once here and used for all clamping and snapping.
        val wh = ScreenUtils.getScreenSize(context)
        mScreenWidth = wh[0]
        mScreenHeight = wh[1]
        // If this lookup yields null, mWindowManager stays null and every ?. window call below
        // does nothing.
        mWindowManager = TorviTraChatSdk.mApplication?.getSystemService(Context.WINDOW_SERVICE).safeAs()
    }

    fun setX(x: Int) {
        this.x = x
    }

    fun setY(y: Int) {
        this.y = y
    }

    fun getDragX() = x

    fun getDragY() = y

    /**
     * Picks the edge by comparing the view's centre with the screen's centre. With screen 1080,
     * width 200 and x 300, the centre is 400 < 540, so x animates to padding over 200 ms. The
     * target is stored in canDrag before the animation runs.
     */
    private fun startAnim() {
        val animator =
            if (floatLayoutParams!!.x + mWidth / 2 < mScreenWidth / 2) {
                canDrag = canDrag.copy(second = padding)
                ValueAnimator.ofInt(floatLayoutParams!!.x, padding)
            } else {
                canDrag = canDrag.copy(second = mScreenWidth - mWidth - padding)
                ValueAnimator.ofInt(floatLayoutParams!!.x, mScreenWidth - mWidth - padding)
            }
        animator.duration = 200L
        animator.addUpdateListener {
            floatLayoutParams?.apply {
                x = it.animatedValue as Int
            }
            mWindowManager?.updateViewLayout(this@DragViewLayout, floatLayoutParams)
        }
        animator.start()
    }

    /**
     * Must run before touches or updateView, since those dereference floatLayoutParams with !!.
     */
    fun showView(w: Int, h: Int) {
        val overlayType: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            overlayType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            overlayType = WindowManager.LayoutParams.TYPE_PHONE
        }

        floatLayoutParams = WindowManager.LayoutParams(
            w, h,
            overlayType,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE //不接收键盘事件
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL //不拦截触摸事件,并且允许触摸事件传递到当前会话之后或之下的窗口
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, //允许窗口超出屏幕边缘进行布局
            PixelFormat.TRANSPARENT
        )
        // START|TOP gravity makes x and y offsets from the top-start corner, matching the clamping
        // arithmetic.
        floatLayoutParams?.gravity = Gravity.START or Gravity.TOP
        val startx = if (AppUtils.isRtl) this.padding else mScreenWidth - w - this.padding
        floatLayoutParams?.x = startx
        // Window starts vertically centred: screen height 2000 and h 300 give y 850.
        floatLayoutParams?.y = mScreenHeight / 2 - h / 2
        canDrag = canDrag.copy(second = startx, third = mScreenHeight / 2 - h / 2)
        mWindowManager?.addView(this, floatLayoutParams)
    }

    /**
     * Both sizes MATCH_PARENT put the window at 0,0 and turn off dragging, while keeping the last
     * x/y so a later smaller size can return to them.
     */
    fun updateView(w: Int, h: Int) {
        val change = !(w == ViewGroup.LayoutParams.MATCH_PARENT && h == ViewGroup.LayoutParams.MATCH_PARENT)
        floatLayoutParams?.width = w
        floatLayoutParams?.height = h
        // Any stored x other than padding counts as the right side and is recomputed for the new
        // width.
        val startx = if (change) if (canDrag.second != padding) mScreenWidth - w - padding else padding else 0
        floatLayoutParams?.x = startx
        // y is kept unless the new height would pass the bottom: with screen 2000, y 1900 and h
        // 300, y becomes 1700.
        floatLayoutParams?.y = if (change) if (canDrag.third + h > mScreenHeight) mScreenHeight - h else canDrag.third else 0
        canDrag = Triple(change, if (change) floatLayoutParams!!.x else canDrag.second, if (change) floatLayoutParams!!.y else canDrag.third)
        mWindowManager?.updateViewLayout(this, floatLayoutParams)
    }

    /**
     * Removes the window only while attached and keeps mWindowManager, so showView can add the
     * view again.
     */
    fun hide() {
        if (mWindowManager != null) {
            try {
                if (isAttachedToWindow) {
                    mWindowManager?.removeView(this)
                    logD { "DragViewLayout hide" }
                } else {
                    logD { "DragViewLayout hide isAttachedToWindow" }
                }
            } catch (e: Exception) {
                logD { "DragViewLayout hide ${e.message}" }
                e.printStackTrace()
            }
        } else {
            logD { "DragViewLayout hide null" }
        }
    }

    /**
     * Removes without checking attachment and catches the failure, then clears mWindowManager.
     */
    fun dismissView() {
        if (mWindowManager != null) {
            try {
                mWindowManager?.removeView(this)
                logD { "DragViewLayout removeView" }
            } catch (e: Exception) {
                logD { "DragViewLayout removeView ${e.message}" }
                e.printStackTrace()
            }
        } else {
            logD { "DragViewLayout dismissView null" }
        }
        mWindowManager = null
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Caches the laid-out size on the first layout or on change; until then mWidth and mHeight
        // are 0, so clamping uses the full screen size.
        if (mWidth == 0 || changed) {
            mWidth = width
            mHeight = height
        }
    }
}
