/*
 * Shows a confirm dialog whose title, content and two buttons each take text from either a string
 * resource id or a plain string, with the id winning whenever it is not -1. The init block hides
 * any title or button that has neither source and fills in all texts. A button click dismisses the
 * dialog and then runs that button's callback, and dismissCallback runs on any dismissal.
 */
package com.torvitra.chatlib.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.torvitra.chatlib.R
import com.torvitra.chatlib.ui.core.BaseYGDialog
import com.torvitra.chatlib.utils.getYllString
import com.torvitra.chatlib.utils.setYGDialogPortraitWidth

/**
 * Each -1 resource default means unset; for example, titleRes = -1 with titleStr = "" leaves the
 * title GONE.
 */
class YGChatConfirmDialog(
    private val mActivity: Activity,
    private val contentStr: String = "",
    @StringRes private val contentRes: Int = -1,
    private val negativeStr: String = "",
    @StringRes private val negativeRes: Int = -1,
    private val positiveStr: String = "",
    @StringRes private val positiveRes: Int = -1,
    private val titleStr: String = "",
    @StringRes private val titleRes: Int = -1,
    private val negative: () -> Unit = {},
    private val positive: () -> Unit = {},
    private val dismissCallback: () -> Unit = {}
) : BaseYGDialog(mActivity), View.OnClickListener {

    private var tvContent: TextView? = null
    private var tvTitle: TextView? = null
    private var tvNegative: TextView? = null
    private var tvPositive: TextView? = null

    init {
        setContentView(R.layout.yll_game_chat_dialog_confirm)

        //可以取消
        setCancelable(true)
        // The back key still cancels the dialog, but taps outside the window are ignored.
        setCanceledOnTouchOutside(false)

        //初始化
        tvContent = findViewById(R.id.yll_game_dialog_content)
        tvTitle = findViewById(R.id.yll_game_dialog_title)
        tvNegative = findViewById(R.id.yll_game_dialog_negative)
        tvPositive = findViewById(R.id.yll_game_dialog_positive)

        //设置监听
        tvNegative?.setOnClickListener(this)
        tvPositive?.setOnClickListener(this)

        //是否存在
        tvNegative?.visibility = if (negativeRes != -1 || negativeStr.isNotBlank()) View.VISIBLE else View.GONE
        tvPositive?.visibility = if (positiveRes != -1 || positiveStr.isNotBlank()) View.VISIBLE else View.GONE
        tvTitle?.visibility = if (titleRes != -1 || titleStr.isNotBlank()) View.VISIBLE else View.GONE

        //设置数据
        tvContent?.text = if (contentRes != -1) getYllString(contentRes) else contentStr
        tvNegative?.text = if (negativeRes != -1) getYllString(negativeRes) else negativeStr
        tvPositive?.text = if (positiveRes != -1) getYllString(positiveRes) else positiveStr
        tvTitle?.text = if (titleRes != -1) getYllString(titleRes) else titleStr
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.yll_game_dialog_negative -> {
                dismiss()
                negative.invoke()
            }
            R.id.yll_game_dialog_positive -> {
                dismiss()
                positive.invoke()
            }
        }
    }

    override fun onStart() {
        setYGDialogPortraitWidth(0.8f)

        // Set on every start, this replaces any dismiss listener a caller attached before the
        // dialog was shown, so it fires for button clicks, back presses and direct dismiss calls
        // alike.
        setOnDismissListener {
            dismissCallback.invoke()
        }

        super.onStart()
    }

    // Only the content text changes; the title and buttons keep the text set at construction.
    fun setContent(contentStr: String) {
        tvContent?.text = contentStr
    }
}
