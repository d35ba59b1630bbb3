/*
 * Base row holder that caches child views by id and offers chained setters, each of which changes
 * a child only when its id is found. getView fills the cache on first lookup, and every setter
 * goes through it and returns the holder so calls can be chained. The adapter hands each new
 * holder its item-click listener and itself; the row-click handler reads both at click time, while
 * addOnClickListener needs the adapter already set. Subclasses bind one item per call of update.
 */
package com.torvitra.chatlib.adapter

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.util.Linkify
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

/**
 * @Description: 基类ViewHolder
 */
abstract class BaseYGViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views: SparseArray<View>
    private var mOnItemClickListener: BaseYGAdapter.OnItemClickListener<T>? = null
    private var mAdapter: BaseYGAdapter<T>? = null

    /**
     * Only holders built through this constructor forward row clicks; holders made from a ready
     * view, like the status holder, do not. The handler reads the adapter and the listener when
     * clicked, so both may be set after construction. adapterPosition can be
     * RecyclerView.NO_POSITION for a row that is being removed.
     */
    constructor(layoutRes: Int, parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val adapter = mAdapter
                if (adapter != null) {
                    val onItemClickListener = mOnItemClickListener
                    onItemClickListener?.onItemClick(adapter, itemView, adapterPosition)
                }
            }
        })
    }

    /**
     * Attaches nothing unless setAdapter ran before this call, since the adapter is captured here;
     * the child-click listener itself is fetched from the adapter on each click.
     */
    open fun addOnClickListener(@IdRes id: Int): BaseYGViewHolder<*> {
        val v: View? = getView(id)
        if (v != null) {
            if (!v.isClickable) {
                v.isClickable = true
            }
            val adapter = mAdapter
            if (adapter != null) {
                v.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val listener = adapter.onItemChildClickListener
                        listener?.onItemChildClick(adapter, view, adapterPosition)
                    }
                })
            }
        }
        return this
    }

    /**
     * A missing id is stored as null and searched for again on the next call. The requested type
     * must match the view, otherwise the unchecked cast fails where the caller uses the result.
     */
    fun <V : View?> getView(@IdRes viewId: Int): V? {
        var view: View? = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as V
    }

    /**
     * Turns web addresses, email addresses, phone numbers and similar patterns in the text into
     * clickable links.
     */
    fun linkify(@IdRes id: Int): BaseYGViewHolder<*> {
        val view: TextView? = getView(id)
        if (view != null) {
            Linkify.addLinks(view, Linkify.ALL)
        }
        return this
    }

    open fun setAlpha(@IdRes id: Int, alpha: Float): BaseYGViewHolder<*> {
        val view: View? = getView(id)
        if (view != null) {
            view.alpha = alpha
        }
        return this
    }

    open fun setBackgroundColor(@IdRes id: Int, @ColorInt color: Int): BaseYGViewHolder<*> {
        val view: View? = getView(id)
        if (view != null) {
            view.setBackgroundColor(color)
        }
        return this
    }

    open fun setBackgroundRes(@IdRes id: Int, @DrawableRes colorRes: Int): BaseYGViewHolder<*> {
        val view: View? = getView(id)
        if (view != null) {
            view.setBackgroundResource(colorRes)
        }
        return this
    }

    /**
     * false hides the view and gives up its space in the layout, unlike setVisible.
     */
    open fun setGone(@IdRes id: Int, visible: Boolean): BaseYGViewHolder<*> {
        val view: View? = getView(id)
        if (view != null) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
        return this
    }

    open fun setImageBitmap(@IdRes id: Int, bitmap: Bitmap?): BaseYGViewHolder<*> {
        val view: ImageView? = getView(id)
        if (view != null) {
            view.setImageBitmap(bitmap)
        }
        return this
    }

    open fun setImageDrawable(@IdRes id: Int, drawable: Drawable?): BaseYGViewHolder<*> {
        val view: ImageView? = getView(id)
        if (view != null) {
            view.setImageDrawable(drawable)
        }
        return this
    }

    open fun setImageResource(@IdRes id: Int, @DrawableRes imageRes: Int): BaseYGViewHolder<*> {
        val view: ImageView? = getView(id)
        if (view != null) {
            view.setImageResource(imageRes)
        }
        return this
    }

    fun setMax(@IdRes id: Int, max: Int): BaseYGViewHolder<*> {
        val progress: ProgressBar? = getView(id)
        if (progress != null) {
            progress.max = max
        }
        return this
    }

    open fun setOnClickListener(@IdRes id: Int, listener: View.OnClickListener?): BaseYGViewHolder<*> {
        val view: View? = getView(id)
        if (view != null) {
            view.setOnClickListener(listener)
        }
        return this
    }

    /**
     * The adapter sets this at creation, and only when it already has a listener.
     */
    fun setOnItemClickListener(listener: BaseYGAdapter.OnItemClickListener<T>) {
        mOnItemClickListener = listener
    }

    fun setProgress(@IdRes id: Int, progress: Int): BaseYGViewHolder<*> {
        val pb: ProgressBar? = getView(id)
        if (pb != null) {
            pb.progress = progress
        }
        return this
    }

    fun setRating(@IdRes id: Int, rating: Float): BaseYGViewHolder<*> {
        val view: RatingBar? = getView(id)
        if (view != null) {
            view.rating = rating
        }
        return this
    }

    fun setText(@IdRes id: Int, value: CharSequence?): BaseYGViewHolder<*> {
        val tv: TextView? = getView(id)
        if (tv != null) {
            tv.text = value
        }
        return this
    }

    open fun setTextColor(@IdRes id: Int, @ColorInt textColor: Int): BaseYGViewHolder<*> {
        val view: TextView? = getView(id)
        if (view != null) {
            view.setTextColor(textColor)
        }
        return this
    }

    open fun setTypeface(@IdRes id: Int, typeface: Typeface?): BaseYGViewHolder<*> {
        val view: TextView? = getView(id)
        if (view != null) {
            view.typeface = typeface
            // The OR keeps the existing paint flags and only adds subpixel text positioning.
            view.paintFlags = view.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
        }
        return this
    }

    open fun setVisible(@IdRes id: Int, visible: Boolean): BaseYGViewHolder<*> {
        val view: View? = getView(id)
        if (view != null) {
            // false hides the view but keeps its space in the layout.
            view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
        return this
    }

    fun setProgress(@IdRes id: Int, progress: Int, max: Int): BaseYGViewHolder<*> {
        val pb: ProgressBar? = getView(id)
        if (pb != null) {
            // max is set before progress because ProgressBar clamps progress to the current max.
            // With an old max of 100, setting progress 300 first would store 100 before max rose
            // to 500.
            pb.max = max
        }
        if (pb != null) {
            pb.progress = progress
        }
        return this
    }

    fun setRating(@IdRes id: Int, rating: Float, max: Int): BaseYGViewHolder<*> {
        val view: RatingBar? = getView(id)
        if (view != null) {
            // Applies max before rating, in the same order as setProgress with a max.
            view.max = max
        }
        if (view != null) {
            view.rating = rating
        }
        return this
    }

    /**
     * An Int argument selects this overload and is read as a string resource, not shown as a
     * number.
     */
    fun setText(@IdRes id: Int, @StringRes strId: Int): BaseYGViewHolder<*> {
        val view: TextView? = getView(id)
        if (view != null) {
            view.setText(strId)
        }
        return this
    }

    /**
     * 为多个TextView设置字体
     */
    fun setTypeface(typeface: Typeface?, vararg viewIds: Int): BaseYGViewHolder<*> {
        // Gives each id in turn the same typeface and subpixel flag as the single-view version;
        // ids that are not found are skipped.
        for (viewId: Int in viewIds) {
            val view: TextView? = getView(viewId)
            if (view != null) {
                view.typeface = typeface
                view.paintFlags = view.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
            }
        }
        return this
    }

    /**
     * The adapter calls this right after creating the holder; until it runs, item and child clicks
     * do nothing.
     */
    fun setAdapter(adapter: BaseYGAdapter<T>) {
        mAdapter = adapter
    }

    /**
     * update view data
     *
     *
     * @param item 数据
     */
    abstract fun update(item: T)

    /**
     * Runs after the primary constructor stores itemView and before any secondary constructor
     * body, so the cache exists before the click handler is installed.
     */
    init {
        views = SparseArray<View>()
    }
}
