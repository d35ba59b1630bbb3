/*
 * Provides a chat input overlay that is attached to the top activity's decor view. It holds an
 * editable text field with @-mention highlighting, a send button, and a two-page pager of Unicode
 * emoji and animated stickers that can take the soft keyboard's place. A global-layout listener on
 * the decor view compares the visible display frame with the screen height to detect the keyboard
 * showing and hiding. It then attaches, resizes or removes the overlay and reports the combined
 * height through the SDK notify callback. The draft text, cursor and mention list live in
 * companion fields, so a new instance restores them in handleInputContent. Emoji taps edit the
 * text, while sticker taps and sends go to the IChatCallback.
 */
package com.torvitra.chatlib.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torvitra.chatlib.R
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.common.YGChatAtUserEntity
import com.torvitra.chatlib.utils.AppUtils
import com.torvitra.chatlib.utils.BarUtils
import com.torvitra.chatlib.utils.KeyBoardUtil
import com.torvitra.chatlib.utils.ScreenUtils
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatlib.utils.logD

/**
 * A non-empty list replaces the stored mentions and discards the stored draft. Construction
 * inflates the layout, wires all listeners, registers the keyboard listener on the decor view and,
 * outside portrait, attaches the overlay at once.
 */
class EmojiBoardView(context: Context, list: MutableList<YGChatAtUserEntity>?) :
        FrameLayout(context) {
    /**
     * Shared by every instance and kept after the overlay closes, so reopening restores the draft,
     * the cursor and the mentioned users.
     */
    companion object {
        const val TAG = "EmojiBoardView"
        var mAtUserList = mutableListOf<YGChatAtUserEntity>()
        /**
         * Mirror of the field's text, refreshed in onTextChanged. sendMessage,
         * handleChatInputDelete and the send button state read this rather than the EditText.
         */
        var mRecentlyInput = ""
        /**
         * Last known selection, written by onSelectionChanged and applied again after setText in
         * handleInputContent.
         */
        var selectionStart = 0
        var selectionEnd = 0
        /**
         * Marks the sticker preview card so remove() can find it with findViewWithTag.
         */
        const val YALLA_TAG = "YallaEmojiAnimation"
    }
    private var mChatCallback:IChatCallback? = null
    /**
     * Keyboard height is the screen height minus the bottom of the visible frame. For example, a
     * screen height of 2400 with rect.bottom 1500 calls onKeyboardShow(900), and a rect.bottom of
     * 2400 calls onKeyboardHide.
     */
    private val mOnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            try {
                // The tag is set true in init and false in removeOnGlobalLayoutListener, so layout
                // passes are ignored once the overlay has been dismissed.
                if (getActivityDecorView()?.getTag(R.bool.emoji_board_listener) == true) {
                    val currentScreenHeight = ScreenUtils.getScreenSize(context, false)[1]
                    val rect = Rect()
                    getActivityDecorView()?.getWindowVisibleDisplayFrame(rect)
                    // An unchanged frame bottom means nothing moved, so repeated layout passes do
                    // not re-run the show or hide logic.
                    if (usableHeightPrevious - rect.bottom == 0) {
                        return
                    }
                    usableHeightPrevious = rect.bottom
                    // 可见区域到达屏幕底部说明软键盘已隐藏
                    if (usableHeightPrevious == currentScreenHeight) {
                        onKeyboardHide()
                    } else {
                        onKeyboardShow(currentScreenHeight - rect.bottom)
                    }
                    logD { "onGlobalLayout usableHeight:$usableHeightPrevious keyboardHeight:$mEmojiKeyBoardHeight" }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private val mEmojiClickListener:EmojiClickListener =  object :
        EmojiClickListener {

        // For default emoji, the converted text is inserted at the cursor. A cursor at the end
        // (index equal to the length) or at -1 takes the append branch instead. For example, with
        // 5 characters a cursor at 2 inserts at 2, while a cursor at 5 appends.
        override fun onEmoji(type: Int, emoji: String) {
            try {
                if (type == EmojiRecyclerViewAdapter.EMOJI_TYPE_DEFAULT) {
                    val index = mEtContent?.selectionStart
                    val editable = mEtContent?.editableText
                    if (index != null) {
                        if (index >= 0 && editable != null && index < editable.length) {
                            editable.insert(index, YllEmoji.toEmoji(emoji))
                        } else {
                            editable?.append(YllEmoji.toEmoji(emoji))
                        }
                    }
                } else if (type == EmojiRecyclerViewAdapter.EMOJI_TYPE_YALLA) {
                    // Sticker codes leave the text untouched and go straight to the host callback.
                    mChatCallback?.onSticker(emoji)
                }
            }catch (e:Exception) {
                e.printStackTrace()
            }
        }
    }

    private var mYallaEmojiClickListener: YllEmojiListener = object : YllEmojiListener {
        // Builds a floating white rounded card, 2×45dp square, and places it above the pressed
        // item. Its y is the item top minus the item height minus 10dp. In LTR, x is the item
        // centre minus 45dp, so the card's centre lines up with the item's centre. In RTL, the
        // value is offset by the screen width instead.
        override fun showPreview(v: View, code: String, x: Int, y: Int, width: Int, height: Int) {
            logD(withStack = false) { "loc x:$x y:$y width:$width height:$height" }
            try {
                val isRtl = AppUtils.isRtl
                val cardView = CardView(this@EmojiBoardView.context)
                cardView.tag = YALLA_TAG
                cardView.cardElevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics)
                cardView.setCardBackgroundColor(Color.WHITE)
                cardView.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, resources.displayMetrics)
                val imageView = ImageView(this@EmojiBoardView.context)
                cardView.addView(imageView)
                val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, resources.displayMetrics).toInt()
                val params = ViewGroup.LayoutParams(size * 2, size * 2)
                val screenSize = ScreenUtils.getScreenSize(context, true)
                val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
                val posY = y - height - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
                val posX = if (isRtl && screenSize.isNotEmpty()) {
                    (width / 2 + x + size).toFloat() - screenSize[0]
                } else {
                    width / 2f + x - size
                }
                cardView.setPadding(padding, padding, padding, padding)
                // A static image is shown first, then replaced by the animation frames resolved
                // from the sticker code.
                imageView.setImageResource(R.drawable.yll_game_chat_ic_cry1)
                cardView.x = posX
                cardView.y = posY.toFloat()
                addView(cardView, params)
                // If the resolved resource is not an AnimationDrawable, the cast throws and the
                // catch only logs it. The card stays with the static image.
                val drawable = ResourcesCompat.getDrawable(resources, YllEmoji.toYllEmojiFrames(code), null) as AnimationDrawable
                imageView.setImageDrawable(drawable)
                drawable.start()
            } catch (e: Exception) {
                logD { "loc error:${e.message}" }
                e.printStackTrace()
            }
        }

        // Called on touch up or cancel. It stops the animation before detaching the card found by
        // tag, and it does nothing if no preview is shown.
        override fun remove() {
            val view = findViewWithTag<View>(YALLA_TAG)
            if (view != null) {
                val imageView = (view as ViewGroup).getChildAt(0) as ImageView
                (imageView.drawable as? AnimationDrawable)?.stop()
                removeView(view)
            }
        }
    }

    private var mEtContent:EditTextCursorWatcher? = null
    internal var mIvEmoji:ImageView? = null
    private var mIvSend:ImageView? = null
    private var mIvOptionEmoji:ImageView? = null
    private var mIvOptionBigPhiz:ImageView? = null
    internal var mVpEmojiBoard:RtlViewPager? = null
    private var mVpEmojiAdapter:EmojiPageAdapter? = null
    private var mclEmojiBoard:View? = null
    private var mClInput:View? = null
    private var mIvBack:ImageView? = null
    /**
     * Time of the last accepted send, used by the 500 ms throttle in sendMessage.
     */
    private var lastSendTime:Long = 0
    /**
     * Last reported keyboard height, reset to 0 on close. It is added to the input bar height in
     * every height notification.
     */
    private var mEmojiKeyBoardHeight = 0
    /**
     * True while the emoji board stands in for the keyboard. onKeyboardHide only closes the
     * overlay when this is false, and onKeyboardShow clears it.
     */
    internal var isEmojiShowed = false

    init {
        logD { "EmojiBoardView init" }
        LayoutInflater.from(context).inflate(R.layout.yll_game_chat_emoji,this)
        layoutDirection = AppUtils.layoutDirection
        mEtContent  = findViewById(R.id.et_input)
        // Caps the field at five lines of lineHeight plus extra spacing times the multiplier. For
        // example, 50 + 4×1 gives 270 px. The first text change replaces this cap with the one
        // from onTextChanged.
        val lineHeight = mEtContent?.lineHeight
        val spacingAdd = mEtContent?.lineSpacingExtra
        val spacingMulti = mEtContent?.lineSpacingMultiplier
        if (lineHeight!=null && spacingAdd != null && spacingMulti != null){
            val maxHeight = ((lineHeight + spacingAdd * spacingMulti) *5).toInt()
            mEtContent?.maxHeight = maxHeight
        }
        mIvEmoji = findViewById(R.id.iv_emoji)
        mIvSend = findViewById(R.id.iv_send)
        mIvOptionEmoji = findViewById(R.id.iv_option_emoji)
        mIvOptionBigPhiz = findViewById(R.id.iv_option_big_phiz)
        mVpEmojiBoard = findViewById(R.id.vp_emoji)
        mVpEmojiAdapter = EmojiPageAdapter()
        mVpEmojiAdapter?.setEmojiClickListener(mEmojiClickListener)
        mVpEmojiAdapter?.setYllEmojiClickListener(mYallaEmojiClickListener)
        mclEmojiBoard = findViewById(R.id.cl_input_switcher)
        mClInput = findViewById(R.id.cl_input)
        mIvBack = findViewById(R.id.iv_back)
        // The board stays hidden until toggleEmojiBoardView shows it, or until setEmojiBoardHeight
        // makes it INVISIBLE to reserve space.
        mclEmojiBoard?.visibility = GONE
        // A tap on the empty area above the input bar dismisses everything. It hides the
        // navigation bar, detaches the layout listener, then removes the overlay.
        findViewById<View>(R.id.fl_top_empty)?.setOnClickListener {
            BarUtils.hideNavigationBar(getTopActivity())
            removeOnGlobalLayoutListener()
            closeEmojiBoardView()
        }
        // 拦截点击，避免穿透
        mclEmojiBoard?.setOnClickListener { }
        val backDrawable = ContextCompat.getDrawable(context, R.drawable.yll_game_chat_ic_emoji_back)
        backDrawable?.isAutoMirrored = true
        mIvBack?.setImageDrawable(backDrawable)
        // First tries to delete a whole "@name " before the cursor. Otherwise it sends a single
        // DEL key-down to the field, which deletes one character.
        mIvBack?.setOnClickListener {
            if (!handleChatInputDelete()) {
                mEtContent?.dispatchKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL
                    )
                )
            }
        }
        mVpEmojiBoard?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The page index is stored first because showSelectedTab reads the stored value,
                // not the pager.
                YllEmoji.recentlyEmojiSp = position
                showSelectedTab()
            }
        })
        // Tabs only switch the page. The highlight follows through onPageSelected.
        mIvOptionBigPhiz?.setOnClickListener {
            mVpEmojiBoard?.currentItem = 1
        }
        mIvOptionEmoji?.setOnClickListener {
            mVpEmojiBoard?.currentItem = 0
        }
        mIvEmoji?.setOnClickListener {
            toggleEmojiBoardView()
        }
        mIvSend?.setOnClickListener {
            sendMessage()
        }

        // Removing this instance's listener before handleInputContent and the add below keeps it
        // from being registered twice.
        getActivityDecorView()?.viewTreeObserver?.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)

        // The draft is restored before the listener is added, so the text is in place when the
        // first layout pass is reported.
        handleInputContent(list)
        // 监听软键盘显示和隐藏
        getActivityDecorView()?.viewTreeObserver?.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
        getActivityDecorView()?.setTag(R.bool.emoji_board_listener,true)
        // Outside portrait, the overlay is attached straight away with a board of half the screen
        // height. For example, a height of 1080 gives 540.
        if (context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            val screenSize = ScreenUtils.getScreenSize(context, false)
            if (screenSize.size > 1) {
                val height = (screenSize[1] * 0.5).toInt()
                onKeyboardShowInit(height)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun handleInputContent(list: MutableList<YGChatAtUserEntity>?) {
        val enableDrawable = ContextCompat.getDrawable(context, R.drawable.yll_game_chat_ic_send_enable)
        enableDrawable?.isAutoMirrored = true
        val disableDrawable = ContextCompat.getDrawable(context, R.drawable.yll_game_chat_ic_send_disable)
        disableDrawable?.isAutoMirrored = true
        mEtContent?.textLocale = AppUtils.ygLocale
        mEtContent?.textDirection = AppUtils.textDirection
        mEtContent?.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        mEtContent?.isFocusable = true
        mEtContent?.isFocusableInTouchMode = true
        mEtContent?.requestFocus()
        // New mentions from the caller mean a fresh draft, so the old text and cursor are dropped.
        if (!list.isNullOrEmpty()) {
            try{
                mAtUserList = list
                mRecentlyInput = ""
                selectionStart = 0
                selectionEnd = 0
            }catch (e:Exception) {
                e.printStackTrace()
            }
        }
        // A blank draft is rebuilt from the mentions with the cursor placed at the end. For
        // example, users A and Bo give "@A @Bo " and a cursor at 7.
        if (mRecentlyInput.isBlank()){
            mAtUserList.forEach {
                if (it!=null){
                    val at = "@${it.name} "
                    mRecentlyInput += at
                }
            }
            selectionStart = mRecentlyInput.length
            selectionEnd = mRecentlyInput.length
        }
        val ssb = SpannableStringBuilder()
        ssb.clear()
        ssb.clearSpans()
        ssb.append(mRecentlyInput)
        // The whole text is coloured as the base first, then each mention is recoloured. indexOf
        // only finds the first occurrence of each name.
        ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_202122)), 0, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        if (mAtUserList.isNotEmpty()) {
            try {
                mAtUserList.forEach {
                    if (it!=null) {
                        val at = "@${it.name}"
                        val start = mRecentlyInput.indexOf(at)
                        if (start >= 0) {
                            ssb.setSpan(
                                ForegroundColorSpan(Color.RED),
                                start,
                                start + at.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }catch (e:Exception) {
                e.printStackTrace()
            }
        }
        // 输入法回车时发送
        mEtContent?.setOnCommitTextListener(object : ChatInputCommitListener(this@EmojiBoardView) {
            override fun commitText(text: String) {
                if (text == "\n") {
                    sendMessage()
                }
            }
        })

        mEtContent?.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Resets the height cap to 4.5 times the first line's height. For example, bounds of
            // 0..60 give 270. It copies the text into the shared draft and reports the new overlay
            // height, since the input bar may have grown.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    val rect = Rect()
                    mEtContent?.layout?.getLineBounds(0, rect)
                    if (rect.bottom > 0 && rect.bottom > rect.top) {
                        val maxHeight = (4.5f * (rect.bottom - rect.top)).toInt()
                        mEtContent?.maxHeight = maxHeight
                    }
                    mRecentlyInput = s.toString()
                    TorviTraChatSdk.mYGChatNotifyCallback?.notifyKeyBoardHeightChange(mEmojiKeyBoardHeight + (mClInput?.height?:0))
                } catch (e:Exception) {
                    e.printStackTrace()
                }

            }

            // Repaints the whole text with the base colour, then paints every mention in orange.
            // The send button is enabled only while the draft is non-empty.
            override fun afterTextChanged(s: Editable?) {
                if (s!=null) {
                    try {
                        mEtContent?.editableText?.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_202122)),
                            0, s.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        mAtUserList.forEach {
                            if (it!=null) {
                                val at = "@${it.name}"
                                val start = s.toString().indexOf(at)
                                val length = at.length
                                if (start >= 0) {
                                    mEtContent?.editableText?.setSpan(
                                        ForegroundColorSpan(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.orange_eb6615
                                            )
                                        ), start, start + length,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                        }
                        // A whitespace-only draft still enables the button, but sendMessage
                        // ignores blank drafts.
                        if (mRecentlyInput.isNotEmpty()) {
                            mIvSend?.setImageDrawable(enableDrawable)
                            mIvSend?.isEnabled = true
                        } else {
                            mIvSend?.setImageDrawable(disableDrawable)
                            mIvSend?.isEnabled = false
                        }
                    }catch (e:Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
        // setText fires the watchers above, so mRecentlyInput and the colours are rebuilt from
        // this text.
        mEtContent?.setText(ssb)
        try{
            // The saved cursor is applied on a later message loop turn and reads the companion
            // values at that time.
            mEtContent?.post{
                mEtContent?.setSelection(
                    selectionStart, selectionEnd
                )
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }
        // @用户名作为整体选中
        mEtContent?.setSelectionChanged(object : EditTextCursorWatcher.SelectionChanged{
            // Widens a selection that cuts into "@name " to cover the whole mention. For example,
            // with "@Bo " at 3..7, a selection of (5,5) becomes 3..7, (1,5) becomes 1..7, and
            // (5,9) becomes 3..9. The checks use strict bounds, so the reselected range matches no
            // case when this callback runs again, and the loop ends.
            override fun onSelectionChanged(start: Int, end: Int) {
                try {
                    selectionStart = start
                    selectionEnd = end
                    val editable = mEtContent?.editableText
                    mAtUserList.forEach {
                        if (it!=null) {
                            val at = "@${it.name} "
                            val startIndex = editable?.toString()?.indexOf(at)
                            val length = at.length
                            if (startIndex != null && startIndex >= 0) {
                                if (start > startIndex && start < startIndex + length && end > startIndex && end < startIndex + length) {
                                    selectionStart = startIndex
                                    selectionEnd = startIndex + length
                                    mEtContent?.setSelection(
                                        startIndex, startIndex + length
                                    )
                                } else if (start <= startIndex && end > startIndex && end < startIndex + length) {
                                    selectionStart = start
                                    selectionEnd = startIndex + length
                                    mEtContent?.setSelection(
                                        start, startIndex + length
                                    )
                                } else if (start > startIndex && start < startIndex + length && end >= startIndex + length) {
                                    selectionStart = startIndex
                                    selectionEnd = end
                                    mEtContent?.setSelection(
                                        startIndex, end
                                    )
                                }
                            }
                        }
                    }
                }catch (e:Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    internal fun handleChatInputDelete():Boolean {
        var removed = false
        try {
            mAtUserList.forEach {
                if (it!=null) {
                    val at = "@${it.name} "
                    val length = at.length
                    val start = mRecentlyInput.indexOf(at)
                    if (mEtContent != null && start >= 0 && start + length == mEtContent!!.selectionEnd) {
                        var selectionStart = mEtContent!!.selectionStart
                        val selectionEnd = mEtContent!!.selectionEnd
                        if (mEtContent!!.selectionStart == mEtContent!!.selectionEnd) {
                            selectionStart = start
                        }
                        mRecentlyInput = mRecentlyInput.removeRange(selectionStart, selectionEnd)
                        mAtUserList.remove(it)
                        mEtContent?.editableText?.replace(
                            selectionStart,
                            selectionEnd, ""
                        )
                        removed = true
                    }
                }
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }
        return removed
    }

    /**
     * Supplies two pages: page 0 is a 7-column emoji grid, and every other position is a 5-column
     * sticker grid. The listeners are handed out when a page is created, so they must be set
     * before the pager gets this adapter.
     */
    class EmojiPageAdapter: PagerAdapter() {

        private var tvRecentlyTitle:TextView? = null
        private var tvAllStickersTitle:TextView? = null
        private var mRvRecentlyEmoji:RecyclerView? = null
        private var mRecentlyEmojiAdapter: EmojiRecyclerViewAdapter? = null
        private var mEmojiClickListener: EmojiClickListener? = null
        private var mYllEmojiListener: YllEmojiListener? = null
        fun setEmojiClickListener(clickListener: EmojiClickListener?) {
            mEmojiClickListener = clickListener
        }

        fun setYllEmojiClickListener(yllEmojiClickListener: YllEmojiListener?) {
            mYllEmojiListener = yllEmojiClickListener
        }

        private var mEmojiBoard: View? = null

        /**
         * instantiateItem returns the page view itself, so the key and the view are the same
         * object.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (position == 0) {
                mEmojiBoard = LayoutInflater.from(container.context).inflate(R.layout.yll_game_chat_emoji_board, container, false)
                val rvEmoji: RecyclerView = mEmojiBoard!!.findViewById(R.id.rv_all_emoji)!!
                rvEmoji.layoutManager = EmojiGridLayoutManager(container.context, 7)
                val emojiAdapter = EmojiRecyclerViewAdapter()
                emojiAdapter.setEmojiClickListener(mEmojiClickListener)
                rvEmoji.adapter = emojiAdapter
                container.addView(mEmojiBoard)
                return mEmojiBoard!!
            } else {
                val mRvYallaEmoji = RecyclerView(container.context)
                mRvYallaEmoji.layoutManager = GridLayoutManager(container.context, 5)
                val yallaAdapter = YllRecyclerViewAdapter()
                yallaAdapter.setYllEmojiClickListener(mYllEmojiListener)
                yallaAdapter.setEmojiClickListener(mEmojiClickListener)
                mRvYallaEmoji.adapter = yallaAdapter
                container.addView(mRvYallaEmoji)
                return mRvYallaEmoji
            }
        }

        override fun getCount(): Int = 2

        /**
         * Pages are rebuilt each time they are instantiated, so destroying one just detaches its
         * view.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

    }

    /**
     * Disables scrolling in both directions for the emoji grid.
     */
    class EmojiGridLayoutManager(context: Context, spanCount:Int): GridLayoutManager(context,spanCount) {
        override fun canScrollVertically(): Boolean = false

        override fun canScrollHorizontally(): Boolean = false
    }

    /**
     * Binds YllEmoji.emojiList. The listener is reassigned on every bind because holders are
     * recycled. The two type constants tell onEmoji whether to insert text or forward a sticker.
     */
    class EmojiRecyclerViewAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        companion object{
            const val EMOJI_TYPE_DEFAULT = 1
            const val EMOJI_TYPE_YALLA = 2
        }

        private var mEmojiClickListener: EmojiClickListener? = null

        fun setEmojiClickListener(clickListener: EmojiClickListener?) {
            mEmojiClickListener = clickListener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return EmojiViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.yll_game_chat_emoji_item, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as EmojiViewHolder).setEmojiClickListener(mEmojiClickListener)
            holder.update(YllEmoji.emojiList[position])
        }

        override fun getItemCount(): Int = YllEmoji.emojiList.size
    }

    /**
     * Binds YllEmoji.yllEmojiList and passes both the tap and the preview listeners to each holder
     * on every bind.
     */
    class YllRecyclerViewAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var mEmojiClickListener: EmojiClickListener? = null
        private var mYllEmojiListener: YllEmojiListener? = null
        fun setEmojiClickListener(clickListener: EmojiClickListener?) {
            mEmojiClickListener = clickListener
        }
        fun setYllEmojiClickListener(yllEmojiListener: YllEmojiListener?) {
            mYllEmojiListener = yllEmojiListener
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val holder = YllViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.yll_game_chat_yalla_item,
                    parent,
                    false
                )
            )
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as YllViewHolder).setEmojiClickListener(mEmojiClickListener)
            holder.setYllEmojiClickListener(mYllEmojiListener)
            holder.update(YllEmoji.yllEmojiList[position])
        }

        override fun getItemCount(): Int = YllEmoji.yllEmojiList.size
    }

    /**
     * The click reports whichever code the last update() stored, so a recycled holder always sends
     * its current emoji.
     */
    class EmojiViewHolder(itemView:View): RecyclerView.ViewHolder(itemView) {
        private var mTvEmoji:YGEmojiTextView? = null
        private var mEmojiClickListener: EmojiClickListener? = null
        private var emojiCode = ""
        fun setEmojiClickListener(clickListener: EmojiClickListener?) {
            mEmojiClickListener = clickListener
        }
        init {
            mTvEmoji = itemView.findViewById(R.id.tv_emoji)
            mTvEmoji?.setOnClickListener {
                mEmojiClickListener?.onEmoji(EmojiRecyclerViewAdapter.EMOJI_TYPE_DEFAULT, emojiCode)
            }
        }
        fun update(emoji:String) {
            emojiCode = emoji
            mTvEmoji?.text = YllEmoji.toEmoji(emoji)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    class YllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mIvYallaEmoji: ImageView? = null
        private var mEmojiClickListener: EmojiClickListener? = null
        private var mYllEmojiListener: YllEmojiListener? = null
        private var yllEmojiCode = ""

        fun setEmojiClickListener(clickListener: EmojiClickListener?) {
            mEmojiClickListener = clickListener
        }

        fun setYllEmojiClickListener(yllEmojiListener: YllEmojiListener?) {
            mYllEmojiListener = yllEmojiListener
        }

        init {
            mIvYallaEmoji = itemView.findViewById(R.id.iv_yalla)
            itemView.setOnClickListener {
                mEmojiClickListener?.onEmoji(EmojiRecyclerViewAdapter.EMOJI_TYPE_YALLA, yllEmojiCode)
            }
            itemView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    mYllEmojiListener?.remove()
                }
                false
            }
            itemView.setOnLongClickListener {
                val xy = IntArray(2)
                it.getLocationOnScreen(xy)
                val x = xy[0]
                val y = xy[1]
                mYllEmojiListener?.showPreview(
                    it,
                    yllEmojiCode,
                    x,
                    y,
                    it.width,
                    it.height
                )
                true
            }
        }

        fun update(code:String) {
            yllEmojiCode = code
            mIvYallaEmoji?.setImageResource(YllEmoji.toYllEmoji(code))
        }
    }

    /**
     * type is EMOJI_TYPE_DEFAULT or EMOJI_TYPE_YALLA, and emoji is the code stored by the holder.
     */
    interface EmojiClickListener{
        fun onEmoji(type:Int, emoji:String)
    }

    /**
     * showPreview gets the pressed view with its screen position and size, and remove() clears any
     * preview.
     */
    interface YllEmojiListener {
        fun showPreview(view: View, emoji: String, locX: Int, locY: Int, width: Int, height: Int)
        fun remove()
    }

    /**
     * A hide while the emoji board is open is expected, because the board replaced the keyboard,
     * so the overlay stays. Otherwise, if the overlay is attached, it is closed.
     */
    internal fun onKeyboardHide() {
        logD(withStack = false) {
            "EmojiBoardView onKeyboardHide isEmoji:$isEmojiShowed"
        }
        if (!isEmojiShowed) {
            getActivityDecorView()?.findViewById<View>(R.id.cl_emoji_board)?.let {
                BarUtils.hideNavigationBar(getTopActivity())
                removeOnGlobalLayoutListener()
                closeEmojiBoardView()
            }

        }
        mIvEmoji?.setImageResource(R.drawable.yll_game_chat_ic_keyboard)
    }

    /**
     * Negative heights are ignored. If the overlay is already attached, only its width and board
     * height are adjusted. If not, it is attached to the decor view, full width in portrait and
     * visible-frame width otherwise. Either way, the emoji state is cleared afterwards because the
     * keyboard is now in front.
     */
    internal fun onKeyboardShow(height: Int) {
        if (height < 0) {
            return
        }
        try {
            mEmojiKeyBoardHeight = height
            // Finding cl_emoji_board in the decor view is how the code tells whether this overlay
            // is already attached.
            if (getActivityDecorView()?.findViewById<View>(R.id.cl_emoji_board) != null) {
                setEmojiWidth()
                setEmojiBoardHeight(height)
                // Posted so the input bar's height has been measured before it is added to the
                // keyboard height.
                mClInput?.post {
                    TorviTraChatSdk.mYGChatNotifyCallback?.notifyKeyBoardHeightChange(height + (mClInput?.height?:0))
                }
            } else {
                logD(withStack = false) { "EmojiBoardView onKeyboardShow height:$height" }
                val outRect = Rect()
                getActivityDecorView()?.getWindowVisibleDisplayFrame(outRect)
                val width: Int = if (context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                    outRect.right - outRect.left
                } else {
                    ViewGroup.LayoutParams.MATCH_PARENT
                }
                val layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
                setEmojiBoardHeight(height)
                mClInput?.post {
                    TorviTraChatSdk.mYGChatNotifyCallback?.notifyKeyBoardHeightChange(height + (mClInput?.height?:0))
                }
                // Removing before adding keeps the overlay attached once, with the new layout
                // params.
                try {
                    (getActivityDecorView() as ViewGroup).removeView(this)
                    (getActivityDecorView() as ViewGroup).addView(this, layoutParams)
                }catch (e:Exception) {
                    e.printStackTrace()
                }
            }
        }catch (e:Exception) {
            e.printStackTrace()
            return
        }

        try {
            BarUtils.translucentNavigation(getTopActivity())
            isEmojiShowed = false
            mIvEmoji?.setImageResource(R.drawable.yll_game_chat_ic_face)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as onKeyboardShow's branches, but without its error handling or prior removal, and only
     * called from init outside portrait.
     */
    private fun onKeyboardShowInit(height: Int) {
        if (height < 0) {
            return
        }
        mEmojiKeyBoardHeight = height
        if (getActivityDecorView()?.findViewById<View>(R.id.cl_emoji_board) != null) {
            setEmojiWidth()
            setEmojiBoardHeight(height)
            mClInput?.post {
                TorviTraChatSdk.mYGChatNotifyCallback?.notifyKeyBoardHeightChange(height + (mClInput?.height?:0))
            }
        } else {
            logD(withStack = false) { "EmojiBoardView onKeyboardShowInit height:$height" }
            val outRect = Rect()
            getActivityDecorView()?.getWindowVisibleDisplayFrame(outRect)
            val width: Int = if (context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                outRect.right - outRect.left
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            val layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            setEmojiBoardHeight(height)
            (getActivityDecorView() as ViewGroup).addView(this, layoutParams)
        }
        BarUtils.translucentNavigation(getTopActivity())
        isEmojiShowed = false
        mIvEmoji?.setImageResource(R.drawable.yll_game_chat_ic_face)
    }

    /**
     * Accepts at most one send every 500 ms. For example, taps at 1000 and 1300 ms send once. The
     * timestamp advances even when the draft is blank. The draft is not cleared here;
     * clearInputText is separate.
     */
    private fun sendMessage() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastSendTime > 500 ) {
            lastSendTime = currentTime
            if (mRecentlyInput.isNotBlank()) {
                mChatCallback?.onMessage(mAtUserList,mRecentlyInput)
                mClInput?.post{
                    TorviTraChatSdk.mYGChatNotifyCallback?.notifyKeyBoardHeightChange(mEmojiKeyBoardHeight + (mClInput?.height?:0))
                }
            }
        }
    }
    /**
     * INVISIBLE keeps the board taking up the keyboard's height without drawing, so the input bar
     * sits above the keyboard.
     */
    private fun setEmojiBoardHeight(height: Int) {
        mclEmojiBoard?.visibility = INVISIBLE
        val params = mclEmojiBoard?.layoutParams
        params?.height = height
        mclEmojiBoard?.layoutParams = params
    }

    /**
     * Sets the overlay width and margins to fit the visible frame and the current rotation. For
     * example, an LTR device at ROTATION_90 with a 2400 px screen, a frame of 0..2400 and an 80 px
     * status bar gets a left value of 80 and a width of 2320. The left and right values are
     * applied as start and end margins.
     */
    internal fun setEmojiWidth() {
        if (layoutParams != null) {
            val statusBarHeight = BarUtils.getStatusBarHeight()
            val rotation = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay?.rotation
            logD { "setEmojiWidth rotation:$rotation" }
            getTopActivity()?.let {
                val screenSize = ScreenUtils.getScreenSize(it, false)
                val outRect = Rect()
                getActivityDecorView()?.getWindowVisibleDisplayFrame(outRect)

                var width = screenSize[0]
                if (context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                    width = outRect.right - outRect.left
                }
                var leftMargin = 0
                var rightMargin = 0
                val params = layoutParams as ViewGroup.MarginLayoutParams
                // The gap between the visible frame's right edge and the screen width.
                val realRight = screenSize[0] - outRect.right
                logD { "setEmojiWidth rect:$outRect width:$width screen:${screenSize.contentToString()} realRight:$realRight statusBar:$statusBarHeight" }
                leftMargin = 0
                rightMargin = 0
                // 可见区域左右存在偏移时，让出较大的一侧
                if (outRect.left >= 0 && realRight >= 0) {
                    if (AppUtils.isRtl) {
                        if (realRight > outRect.left) {
                            leftMargin = realRight
                        }
                    } else {
                        if (outRect.left > realRight) {
                            leftMargin = outRect.left
                        }
                    }
                }
                // In landscape rotations the status bar height is taken from the width and added
                // as a margin. The side depends on the rotation and the layout direction.
                if (rotation != null && rotation == Surface.ROTATION_270) {
                    if (AppUtils.isRtl) {
                        leftMargin += statusBarHeight
                    } else {
                        rightMargin += statusBarHeight
                    }
                    width -= statusBarHeight
                } else if (rotation != null && rotation == Surface.ROTATION_90) {
                    if (AppUtils.isRtl) {
                        rightMargin += statusBarHeight
                    } else {
                        leftMargin += statusBarHeight
                    }
                    width -= statusBarHeight
                }

                params.marginStart = leftMargin
                params.marginEnd = rightMargin
                params.width = width
                this.layoutParams = params
            }
        }
    }



    /**
     * Showing the board sets the adapter each time and restores the last page. It hides the
     * keyboard and sets the flag, so the resulting hide does not close the overlay. Switching back
     * only forces the keyboard open; onKeyboardShow then clears the flag. Nothing happens without
     * a top activity.
     */
    private fun toggleEmojiBoardView() {
        getTopActivity()?.let {
            if (!isEmojiShowed) {
                mclEmojiBoard?.visibility = View.VISIBLE
                mVpEmojiBoard?.adapter = mVpEmojiAdapter
                mVpEmojiBoard?.currentItem = YllEmoji.recentlyEmojiSp
                showSelectedTab()
                mIvEmoji?.setImageResource(R.drawable.yll_game_chat_ic_keyboard)
                KeyBoardUtil.hideKeyboard(it)
                isEmojiShowed = true
            } else {
                mIvEmoji?.setImageResource(R.drawable.yll_game_chat_ic_face)
                KeyBoardUtil.showKeyBoardForced(it)
            }
        }
    }

    /**
     * Reads the stored page index, not the pager. Page 0 highlights the emoji tab and shows the
     * delete button, and any other page hides it.
     */
    private fun showSelectedTab() {
        //默认选中
        if (YllEmoji.recentlyEmojiSp == 0) {
            mIvOptionEmoji?.setBackgroundColor(Color.parseColor("#D6D6D6"))
            mIvOptionBigPhiz?.setBackgroundColor(Color.WHITE)
            mIvBack?.visibility = View.VISIBLE
        } else {
            mIvOptionBigPhiz?.setBackgroundColor(Color.parseColor("#D6D6D6"))
            mIvOptionEmoji?.setBackgroundColor(Color.WHITE)
            mIvBack?.visibility = View.INVISIBLE
        }
    }

    /**
     * Resets the shared draft, cursor and mentions. A new list is created, so the caller's list is
     * not modified.
     */
    fun clearInputText() {
        mRecentlyInput = ""
        selectionEnd = 0
        selectionStart = 0
        mAtUserList = mutableListOf()
        mEtContent?.setText("")
        mClInput?.post{
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyKeyBoardHeightChange(mEmojiKeyBoardHeight + (mClInput?.height?:0))
        }
    }

    /**
     * Closes the overlay only if it is attached. The icon is switched either way.
     */
    fun hideKeyBoard() {
        getActivityDecorView()?.findViewById<View>(R.id.cl_emoji_board)?.let {
            BarUtils.hideNavigationBar(getTopActivity())
            removeOnGlobalLayoutListener()
            closeEmojiBoardView()
        }
        mIvEmoji?.setImageResource(R.drawable.yll_game_chat_ic_keyboard)
    }

    /**
     * Bottom of the last processed visible frame. It starts at 0, so the first layout pass is
     * always handled.
     */
    internal var usableHeightPrevious = 0


    fun setChatCallback(chatCallback: IChatCallback?) {
        mChatCallback = chatCallback
    }



    /**
     * Null when there is no top activity, which turns every decor-view step into a no-op.
     */
    internal fun getActivityDecorView(): View? {
        return getTopActivity()?.window?.decorView
    }

    /**
     * Hides the keyboard, resets the height and flag, detaches the overlay and reports a height of
     * 0. It leaves the layout listener in place, so callers detach it first.
     */
    internal fun closeEmojiBoardView() {
        getTopActivity()?.let {
            KeyBoardUtil.hideKeyboard(it)
            mEmojiKeyBoardHeight = 0
            isEmojiShowed = false
            logD(withStack = false) { "EmojiBoardView closeEmojiBoardView" }
            val decorView: ViewGroup = it.window.decorView as ViewGroup
            decorView.removeView(this)
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyKeyBoardHeightChange(0)
        }
    }

    /**
     * Detaches this instance's listener and clears the tag that gates it.
     */
    internal fun removeOnGlobalLayoutListener() {
        logD(withStack = false) { "EmojiBoardView removeOnGlobalLayoutListener" }
        getActivityDecorView()?.viewTreeObserver?.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        getActivityDecorView()?.setTag(R.bool.emoji_board_listener, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }
}
