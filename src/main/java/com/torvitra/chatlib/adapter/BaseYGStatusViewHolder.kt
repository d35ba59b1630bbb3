/*
 * Holder for the adapter's status row, which binds no item data.
 */
package com.torvitra.chatlib.adapter

import android.view.View

/**
 * @Description: 用于状态布局的viewHolder
 */
class BaseYGStatusViewHolder<T>(itemView: View) : BaseYGViewHolder<T>(itemView) {
    override fun update(item: T) {
        // 无数据绑定
    }
}
