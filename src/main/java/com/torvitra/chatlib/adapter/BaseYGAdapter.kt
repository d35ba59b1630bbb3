/*
 * Drives a RecyclerView whose rows come from holders supplied by a subclass, and shows one
 * full-size status row holding a shared PageStatusView whenever the list is empty. getItemCount
 * decides the mode: for an empty list it reports one row and sets mStatus to abnormal, and
 * getItemViewType then gives every position the status type. onCreateViewHolder builds either the
 * status holder or a subclass holder, then hands it the item-click listener and the adapter.
 * onBindViewHolder feeds each holder the item at its position. The empty, error and loading
 * setters all configure that single page view, which is moved into each new status row.
 */
package com.torvitra.chatlib.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.torvitra.chatlib.R

/**
 * @Description: 基类适配器
 */
abstract class BaseYGAdapter<T>(context: Context) : RecyclerView.Adapter<BaseYGViewHolder<T>>() {

    /**
     * Holders read this from the adapter at click time, so setting it after rows exist still
     * reaches them.
     */
    private var mOnItemChildClickListener: OnItemChildClickListener? = null
    /**
     * Copied into each holder when onCreateViewHolder builds it, so holders built before a later
     * call keep the old listener or none.
     */
    private var mOnItemClickListener: OnItemClickListener<T>? = null

    /**
     * Backing list. setNewData stores the caller's own list and getData returns this same
     * instance, so changes made through either reference reach the adapter without any notify
     * call. refresh stores a copy of its list instead.
     */
    private var mDataList: MutableList<T> = ArrayList()

    /**
     * recyclerView，很多情况下view都是直接从adapter中获取
     */
    private var mRecyclerView: RecyclerView? = null

    private var emptyView: FrameLayout? = null
    private var pageStateView: PageStatusView? = null

    /**
     * Written only by getItemCount and read by getItemViewType, so the view type follows the list
     * as it stood at the last count.
     */
    private var mStatus = STATUS_NORMAL

    /**
     * Creates the one page view before any setter runs, using the context passed to the
     * constructor.
     */
    init {
        initEmptyView(context)
    }

    /**
     * Throws when setRecyclerView has not been called, and guards the position-based view lookup.
     */
    private fun checkNotNull() {
        if (getRecyclerView() == null) {
            throw RuntimeException("please bind recyclerView first!")
        }
    }

    private fun initEmptyView(context: Context) {
        pageStateView = PageStatusView(context)
    }

    /**
     * 设置空视图
     */
    fun setEmpty(
        @StringRes textRes: Int,
        @DrawableRes imageRes: Int = R.drawable.yll_game_chat_ic_hk_empty,
        @ColorRes colorRes: Int = R.color.torviTraColorWhite,
        onBtnClick: ((View) -> Unit)? = null
    ) {
        // Only configures the shared page view; it reaches the screen through the status row built
        // in onCreateViewHolder.
        pageStateView?.run {
            setEmptyTextColor(colorRes)
            setEmptyText(textRes)
                .setEmptyImage(imageRes)
                .setEmptyBtnAction(onBtnClick)
        }
    }

    /**
     * 设置空视图按钮文字(可选)
     */
    fun setEmptyBtnText(@StringRes textRes: Int = R.string.yll_game_chat_music_try_again) {
        pageStateView?.setEmptyBtnText(textRes)
    }

    /**
     * 设置错误视图
     */
    fun setError(
        @StringRes textRes: Int,
        @DrawableRes imageRes: Int = R.drawable.yll_game_chat_ic_hk_error_network,
        onBtnClick: ((View) -> Unit)? = null
    ) {
        pageStateView?.run {
            setErrorText(textRes)
                .setErrorImage(imageRes)
                .setErrorBtnAction(onBtnClick)
        }
    }

    /**
     * 设置错误按钮文字(可选)
     */
    fun setErrorBtnText(@StringRes textRes: Int = R.string.yll_game_chat_music_try_again) {
        pageStateView?.setErrorBtnText(textRes)
    }

    /**
     * 设置错误视图
     */
    fun setError(
        tips: String,
        @DrawableRes imageRes: Int = R.drawable.yll_game_chat_ic_hk_error_network,
        onBtnClick: ((View) -> Unit)? = null
    ) {
        pageStateView?.run {
            setErrorText(tips)
                .setErrorImage(imageRes)
                .setErrorBtnAction(onBtnClick)
        }
    }

    /**
     * 设置空视图
     */
    fun setEmpty(
        tips: String,
        @DrawableRes imageRes: Int = R.drawable.yll_game_chat_ic_hk_empty,
        @ColorRes colorRes: Int = R.color.torviTraColorWhite,
        onBtnClick: ((View) -> Unit)? = null
    ) {
        this.pageStateView?.run {
            setEmptyTextColor(colorRes)
            //显示提示文字
            this.setEmptyText(tips)
                .setEmptyImage(imageRes)
                .setEmptyBtnAction(onBtnClick)
        }
    }

    /**
     * Worked example: an empty list gives a count of 1 and the abnormal status, so the list shows
     * one status row; 4 items give a count of 4 and the normal status. Each call also updates
     * mStatus as a side effect.
     */
    override fun getItemCount(): Int {
        // 指明不同试图对应的展示数据data个数
        var count = 1
        if (mDataList.isEmpty()) {
            mStatus = STATUS_ABNORMAL
        } else {
            mStatus = STATUS_NORMAL
            count = mDataList.size
        }
        return count
    }

    /**
     * While mStatus is abnormal, every position gets the status type; otherwise the type comes
     * from getYGItemViewType.
     */
    override fun getItemViewType(position: Int): Int {
        // 指明不同位置对应的viewType，用于区分生成实际绘制的view
        return if (mStatus != STATUS_ABNORMAL) {
            getYGItemViewType(position)
        } else {
            ITEM_TYPE_ABNORMAL
        }
    }

    /**
     * Looks up a child of the row at a layout position through the bound RecyclerView, and returns
     * null when that row is not laid out.
     */
    open fun getViewByPosition(position: Int, @IdRes id: Int): View? {
        checkNotNull()
        return getViewByPosition(getRecyclerView(), position, id)
    }

    /**
     * 隐藏空或错误视图
     */
    fun hideEmptyOrError() {
        pageStateView?.hideEmptyOrError()
    }

    /**
     * 隐藏加载状态视图
     */
    fun hideLoading() {
        pageStateView?.hideLoading()
    }

    /**
     * Old rows are removed before new ones are inserted, counting the status row of an empty list.
     * For example, 5 old and 3 new items give a removal of 0..4, then an insert of 0..2; 0 old and
     * 3 new give a removal of 0, then an insert of 0..2. The adapter keeps a copy of list, which
     * may be the stored list itself or a read-only one. Exceptions are printed, not rethrown.
     */
    fun refresh(list: List<T>) {
        try {
            // Read before the list is swapped, so oldCount covers the old rows, or the single
            // status row when the old list was empty; reading itemCount also resets mStatus.
            val oldCount = itemCount
            mDataList = ArrayList(list)
            notifyItemRangeRemoved(0, oldCount)
            // itemCount is read again after the swap, so an empty new list inserts one status row
            // rather than none.
            notifyItemRangeInserted(0, itemCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike refresh, redraws every row with one notifyDataSetChanged call instead of a ranged
     * removal and insertion; exceptions are printed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(list: List<T>) {
        try {
            mDataList = list as MutableList<T>
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener) {
        mOnItemChildClickListener = listener
    }

    open fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        mOnItemClickListener = listener
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
    }

    /**
     * 设置状态页面背景
     */
    fun setStateViewBgColorRes(@ColorRes colorRes: Int) {
        pageStateView?.setStateBgColorRes(colorRes)
    }

    /**
     * 设置状态页面背景
     */
    fun setStateViewBgDrawableRes(@DrawableRes drawableRes: Int) {
        pageStateView?.setStateBgDrawableRes(drawableRes)
    }

    /**
     * 数据为空时展示空视图
     */
    fun showEmptyIfNeeded() {
        try {
            // Checks the backing list, not itemCount, because itemCount is never below 1.
            if (mDataList.isEmpty()) {
                pageStateView?.showEmpty()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示错误
     */
    fun showErrorIfNeeded() {
        // Unlike showEmptyIfNeeded, exceptions from the page view are not caught here.
        if (mDataList.isEmpty()) {
            pageStateView?.showError()
        }
    }

    /**
     * 显示加载
     */
    fun showLoading() {
        pageStateView?.showLoading()
    }

    override fun onBindViewHolder(holder: BaseYGViewHolder<T>, position: Int) {
        // 调用view与数据绑定
        if (mDataList.size > position) {
            holder.update(mDataList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseYGViewHolder<T> {
        // 使用createViewHolder函数生成item的view
        val context: Context = parent.context
        var viewHolder: BaseYGViewHolder<T>? = null
        when (viewType) {
            ITEM_TYPE_ABNORMAL -> {
                // Each status row gets a new container, and emptyView refers to the newest one.
                emptyView = FrameLayout(parent.context)
                val stateLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                emptyView?.run {
                    val pageLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    layoutParams = pageLayoutParams
                    this@BaseYGAdapter.pageStateView?.let {
                        // An earlier status row, e.g. one still animating out, gives up the page.
                        (it.parent as? ViewGroup)?.removeView(it)
                        addView(it, stateLayoutParams)
                    }
                    // The status holder's update does nothing, so this row shows only the page
                    // view.
                    viewHolder = BaseYGStatusViewHolder<T>(this)
                }
            }
            else -> {
                viewHolder = onCreateYGViewHolder(parent, context)
            }
        }
        // The item-click listener is handed over only here, at creation; a listener set afterwards
        // does not reach holders already built.
        val listener = mOnItemClickListener
        if (listener != null) {
            viewHolder?.setOnItemClickListener(listener)
        }
        // Holders need the adapter so they can pass it as the first argument when forwarding item
        // and child clicks.
        viewHolder?.setAdapter(this)
        return viewHolder!!
    }

    /**
     * 创建数据项的ViewHolder
     */
    abstract fun onCreateYGViewHolder(parent: ViewGroup, context: Context): BaseYGViewHolder<T>

    /**
     * Returns null for a null RecyclerView and for a position with no laid-out holder. It also
     * returns null after printing any exception raised by the cast or the lookup.
     */
    open fun getViewByPosition(view: RecyclerView?, position: Int, @IdRes id: Int): View? {
        if (view == null) return null

        try {
            val holder = view.findViewHolderForLayoutPosition(position) as BaseYGViewHolder<*>?
            return holder?.getView(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Always returns the single data type, so every data row uses the same kind of holder from
     * onCreateYGViewHolder.
     */
    private fun getYGItemViewType(position: Int): Int {
        return ITEM_TYPE_NORMAL
    }

    /**
     * Returns the backing list itself, not a copy. It is empty, not one element long, while the
     * status row is showing.
     */
    val data: List<T>
        get() = mDataList

    private fun getRecyclerView(): RecyclerView? {
        return mRecyclerView
    }

    val onItemChildClickListener: OnItemChildClickListener?
        get() = mOnItemChildClickListener

    /**
     * 获取真实的个数，因为状态页面时mDataList.size()会为0
     */
    val realItemCount: Int
        get() = mDataList.size

    /**
     * STATUS_NORMAL and ITEM_TYPE_NORMAL both equal Int.MIN_VALUE, since dividing by 1 leaves it
     * unchanged. The abnormal values are one above it, so the two kinds never collide.
     */
    companion object {
        /**
         * 当前是正常数据状态
         */
        const val STATUS_NORMAL = Int.MIN_VALUE / 1

        /**
         * 当前是空或者错误状态
         */
        const val STATUS_ABNORMAL = Int.MIN_VALUE + 1

        /**
         * 数据
         */
        private const val ITEM_TYPE_NORMAL = Int.MIN_VALUE / 1

        /**
         * 状态视图
         */
        private const val ITEM_TYPE_ABNORMAL = Int.MIN_VALUE + 1
    }

    /**
     * 如果在item里面需要点击事件，通过此接口进行回调处理
     */
    fun interface OnItemChildClickListener {
        /**
         * position is the holder's adapterPosition at the moment the child view is clicked.
         */
        fun onItemChildClick(adapter: BaseYGAdapter<*>, view: View, position: Int)
    }

    /**
     * 点击回调接口
     */
    fun interface OnItemClickListener<T> {
        /**
         * Called with the row's itemView, and only from holders built through the layout-resource
         * constructor.
         */
        fun onItemClick(adapter: BaseYGAdapter<T>, view: View, position: Int)
    }
}
