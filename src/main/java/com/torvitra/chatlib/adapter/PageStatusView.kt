/*
 * Shows one of two lazily inflated status panels over a page: a loading panel, or a shared
 * empty/error panel with an image, a message and an optional button. Chained setters only store
 * values, and showEmpty, showError and showLoading read them, so a change made while a panel is
 * visible appears on the next show call. Each show call hides the other panel and inflates its own
 * ViewStub on first use. The isErrorShown flag from the last show call picks which action the
 * shared button runs.
 */
package com.torvitra.chatlib.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.torvitra.chatlib.R
import com.torvitra.chatlib.utils.getYllString
import com.torvitra.chatlib.utils.color
import com.torvitra.chatlib.utils.gone
import com.torvitra.chatlib.utils.visible
import com.torvitra.chatlib.view.NoDoubleClickListener

class PageStatusView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The layout is attached to this view, so findViewById can reach both stubs. Kotlin runs
        // the property initializers, which set the stub fields to null, before this body runs, so
        // these lookups are not overwritten.
        LayoutInflater.from(context).inflate(R.layout.yll_game_chat_layout_page_status, this, true).let {
            vsLoading = findViewById(R.id.vsLoading)
            vsEmptyOrError = findViewById(R.id.vsEmptyOrError)
        }
    }

    //状态页面上的button点击
    private val noDoubleClickListener = object : NoDoubleClickListener() {
        // Both panels are hidden before the action runs, so the action can show whatever state it
        // needs next.
        override fun onNoDoubleClick(v: View) {
            hide()
            // The button is shared by both states, so the state last shown decides which action
            // runs.
            if (isErrorShown) {
                errorRetryAction?.invoke(v)
            } else {
                emptyRetryAction?.invoke(v)
            }
        }
    }

    private var loadingView: ConstraintLayout? = null
    private var emptyOrErrorView: ViewGroup? = null
    private var loadingText: String = ""
    private var tvLoading: TextView? = null
    /**
     * No setter changes this field, so the loading text uses this resource color.
     */
    private var loadingColor: Int = color(R.color.gray_A7ACB3)

    private var emptyOrErrorContainer: View? = null
    private var ivPageStatus: ImageView? = null
    private var tvPageStatus: TextView? = null
    private var btnTryAgain: TextView? = null

    private var errorText = ""

    private var emptyText = ""

    private var emptyColor = color(R.color.torviTraColorWhite)

    private var btnEmptyText: String = ""
    private var btnErrorText: String = ""
    /**
     * showErrorInner sets this to true and showEmptyInner sets it to false.
     */
    private var isErrorShown = false

    @DrawableRes
    private var errorDrawable: Int = 0

    @DrawableRes
    private var emptyDrawable: Int = 0

    @ColorRes
    private var bgColorRes: Int = 0

    @DrawableRes
    private var bgDrawableRes: Int = 0

    //显示中的按钮点击事件
    private var emptyRetryAction: ((View) -> Unit)? = null
    private var errorRetryAction: ((View) -> Unit)? = null


    /**
     * A stub is inflated only while its cached panel view is still null. After that, show calls
     * reuse the cached view instead of the stub.
     */
    private var vsLoading: ViewStub? = null
    private var vsEmptyOrError: ViewStub? = null

    /**
     * Setters return this so calls can be chained.
     */
    fun setLoadingText(text: String): PageStatusView {
        this.loadingText = text
        return this
    }

    fun setErrorImage(@DrawableRes res: Int): PageStatusView {
        this.errorDrawable = res
        return this
    }

    fun setErrorText(@StringRes res: Int): PageStatusView {
        this.errorText = getYllString(res)
        return this
    }

    fun setErrorText(text: String): PageStatusView {
        this.errorText = text
        return this
    }

    fun setErrorBtnText(@StringRes res: Int): PageStatusView {
        this.btnErrorText = getYllString(res)
        return this
    }

    fun setErrorBtnText(text: String): PageStatusView {
        this.btnErrorText = text
        return this
    }

    fun setErrorBtnAction(retryAction: ((View) -> Unit)?): PageStatusView {
        this.errorRetryAction = retryAction
        return this
    }

    fun setEmptyImage(@DrawableRes res: Int): PageStatusView {
        this.emptyDrawable = res
        return this
    }

    fun setEmptyText(@StringRes res: Int): PageStatusView {
        this.emptyText = getYllString(res)
        return this
    }

    fun setEmptyText(text: String): PageStatusView {
        this.emptyText = text
        return this
    }

    fun setEmptyTextColor(@ColorRes res: Int): PageStatusView {
        this.emptyColor = color(res)
        return this
    }

    fun setEmptyBtnText(@StringRes res: Int): PageStatusView {
        this.btnEmptyText = getYllString(res)
        return this
    }

    fun setEmptyBtnText(text: String): PageStatusView {
        this.btnEmptyText = text
        return this
    }

    fun setEmptyBtnAction(retryAction: ((View) -> Unit)?): PageStatusView {
        this.emptyRetryAction = retryAction
        return this
    }



    /**
     * Unlike the other setters, these two return nothing and cannot be chained.
     */
    fun setStateBgColorRes(@ColorRes colorId: Int) {
        this.bgColorRes = colorId
    }

    fun setStateBgDrawableRes(@DrawableRes drawableRes: Int) {
        this.bgDrawableRes = drawableRes
    }

    /**
     * These ids exist only in the inflated empty/error layout, so this runs right after that stub
     * is inflated.
     */
    private fun initEmptyError() {
        tvPageStatus = findViewById(R.id.tvPageStatus)
        ivPageStatus = findViewById(R.id.ivPageStatus)
        btnTryAgain = findViewById(R.id.btnTryAgain)
        emptyOrErrorContainer = findViewById(R.id.emptyOrErrorContainer)
    }

    /**
     * Reuses the empty/error panel if it exists, or otherwise inflates it, then fills it with the
     * empty-state text, text color and image.
     */
    @SuppressLint("ResourceAsColor")
    private fun showEmptyInner() {
        hideLoading()
        emptyOrErrorView?.let {
            it.visibility = View.VISIBLE
        } ?: let {
            emptyOrErrorView = vsEmptyOrError?.inflate() as ViewGroup
            initEmptyError()
        }
        isErrorShown = false
        tvPageStatus?.text = emptyText
        tvPageStatus?.setTextColor(emptyColor)
        ivPageStatus?.setImageResource(emptyDrawable)
        if (bgColorRes != 0) {
            emptyOrErrorContainer?.setBackgroundColor(color(bgColorRes))
        }
        if (bgDrawableRes != 0) {
            emptyOrErrorContainer?.setBackgroundResource(bgDrawableRes)
        }
        // The button is shown only when an empty action is set. Its label is btnEmptyText even if
        // that is still the empty-string default.
        emptyRetryAction?.let {
            btnTryAgain?.visible()
            btnTryAgain?.text = btnEmptyText
            btnTryAgain?.setOnClickListener(noDoubleClickListener)
        } ?: let {
            btnTryAgain?.gone()
        }
    }

    /**
     * Follows the same steps as showEmptyInner with the error values, except that the message
     * color is never set. The text keeps the color it last had, such as emptyColor from an earlier
     * showEmpty.
     */
    private fun showErrorInner() {
        hideLoading()
        emptyOrErrorView?.let {
            it.visibility = View.VISIBLE
        } ?: let {
            emptyOrErrorView = vsEmptyOrError?.inflate() as ViewGroup
            initEmptyError()
        }
        isErrorShown = true
        tvPageStatus?.text = errorText
        ivPageStatus?.setImageResource(errorDrawable)
        if (bgColorRes != 0) {
            emptyOrErrorContainer?.setBackgroundColor(color(bgColorRes))
        }
        if (bgDrawableRes != 0) {
            emptyOrErrorContainer?.setBackgroundResource(bgDrawableRes)
        }
        errorRetryAction?.let {
            btnTryAgain?.visible()
            btnTryAgain?.text = btnErrorText
            btnTryAgain?.setOnClickListener(noDoubleClickListener)
        } ?: let {
            btnTryAgain?.gone()
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun showLoadingInner() {
        // Both branches hide the empty/error panel. Only the first call inflates the stub and
        // looks up the label, which exists only after inflation.
        loadingView?.run {
            hideEmptyOrError()
            visibility = View.VISIBLE
        } ?: let {
            hideEmptyOrError()
            vsLoading?.inflate()
            loadingView = findViewById(R.id.cl_list_loading)
            tvLoading = findViewById(R.id.tv_loading)
        }
        // An empty loadingText falls back to the library's default loading string, so
        // setLoadingText("") shows the default message.
        if (loadingText.isNotEmpty()) {
            tvLoading?.text = loadingText

        } else {
            tvLoading?.text = getYllString(R.string.yll_game_chat_music_loading)
        }
        if (loadingColor != 0) {
            tvLoading?.setTextColor(loadingColor)
        }
    }


    fun showEmpty() {
        showEmptyInner()
    }

    fun showError() {
        showErrorInner()
    }

    fun showLoading() {
        showLoadingInner()
    }


    /**
     * Private; the shared button listener calls it to clear both panels.
     */
    private fun hide() {
        hideEmptyOrError()
        hideLoading()
    }

    /**
     * Before the first showLoading, loadingView is null and this does nothing. hideEmptyOrError
     * behaves the same way before the first empty or error show.
     */
    fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    fun hideEmptyOrError() {
        emptyOrErrorView?.visibility = View.GONE
    }
}
