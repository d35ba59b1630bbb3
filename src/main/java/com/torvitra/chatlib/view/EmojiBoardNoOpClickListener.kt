/*
 * Click listener whose handler does nothing for any view.
 */
package com.torvitra.chatlib.view

import android.view.View

private object EmojiBoardNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) = Unit
}
