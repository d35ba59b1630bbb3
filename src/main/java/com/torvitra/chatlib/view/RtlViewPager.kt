/*
 * Mirrors the page order by wrapping the caller's adapter in MirroredAdapter when AppUtils.isRtl
 * holds at setAdapter time. Every index that crosses the public API goes through mirror, which
 * flips only while the wrapper is installed. getAdapter unwraps, so callers get back their own
 * adapter.
 */
package com.torvitra.chatlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torvitra.chatlib.utils.AppUtils

/**
 * A ViewPager whose pages run right to left in an RTL language. Callers keep the logical indices
 * (0 is the first page) for currentItem and onPageSelected; only the on-screen order is mirrored.
 */
class RtlViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Reads super.getAdapter because the overridden getAdapter hides the wrapper; with 5 pages,
     * logical 0 maps to 4 and 4 maps back to 0.
     */
    private fun mirror(position: Int): Int =
        if (super.getAdapter() is MirroredAdapter) super.getAdapter()!!.count - 1 - position else position

    /**
     * The direction is checked only here, so a language change takes effect at the next
     * setAdapter.
     */
    override fun setAdapter(adapter: PagerAdapter?) =
        super.setAdapter(if (adapter != null && AppUtils.isRtl) MirroredAdapter(adapter) else adapter)

    override fun getAdapter(): PagerAdapter? = super.getAdapter().let { (it as? MirroredAdapter)?.pages ?: it }

    override fun getCurrentItem(): Int = mirror(super.getCurrentItem())

    override fun setCurrentItem(item: Int) = super.setCurrentItem(mirror(item))

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) = super.setCurrentItem(mirror(item), smoothScroll)

    override fun addOnPageChangeListener(listener: OnPageChangeListener) =
        super.addOnPageChangeListener(object : OnPageChangeListener by listener {
            // Only onPageSelected is flipped; the other callbacks are delegated unchanged and
            // report on-screen positions.
            override fun onPageSelected(position: Int) = listener.onPageSelected(mirror(position))
        })

    private class MirroredAdapter(val pages: PagerAdapter) : PagerAdapter() {
        override fun getCount(): Int = pages.count
        override fun isViewFromObject(view: View, `object`: Any): Boolean = pages.isViewFromObject(view, `object`)
        // Screen position p builds the caller's page count - 1 - p, and destroyItem frees that
        // same page.
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            pages.instantiateItem(container, count - 1 - position)
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) =
            pages.destroyItem(container, count - 1 - position, `object`)
    }
}
