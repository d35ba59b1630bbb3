package com.torvitra.chatlib.ui.core

import android.app.Dialog
import android.content.Context

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.utils.AppUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * Description: dialog父类
 */
abstract class BaseYGDialog constructor(
    context: Context, themeResId: Int = 0
) : Dialog(context, themeResId) {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others launched in this
     * scope.
     */
    protected val dialogScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Runs before any subclass initializer, so later resource lookups see the updated
     * configuration.
     */
    init {
        TorviTraChatSdk.mApplication?.let {
            AppUtils.updateConfiguration(
                it
            )
        }
        AppUtils.updateConfiguration(context)

        initListener()
    }

    private fun initListener() {
        setOnDismissListener {
            onYGDialogDismiss()
        }
        setOnShowListener {
            onYGDialogShow()
        }
    }

    protected open fun onYGDialogShow() {
    }

    protected open fun onYGDialogDismiss() {
        // The scope's work is cancelled on dismiss, so subclass overrides must call super or work
        // launched here outlives the dialog. The scope itself stays usable for the next show.
        dialogScope.coroutineContext.cancelChildren()
    }
}
