/*
 * Shows the user's saved songs from MusicController.musicList in a RecyclerView and switches
 * between three modes: browsing, where tapping a row plays it; searching, where typed text filters
 * the list through MusicViewModel; and editing, where rows are ticked for deletion. Every click
 * goes through onNoDoubleClick, which hands off to changeEditState, changeSelectAll, the delete
 * dialog, exitSearchMode or the add-music screen. The isSelect flag on each MusicInfoDBModel is
 * shared state: in browse mode it marks the tapped row, and in edit mode the ticked rows.
 * updateSelectAllState, updateDeleteState and the view holder all read that flag, and
 * updateMusicListUI, updateTitle and updateDeleteArea rebuild the header and bars after changes.
 */
package com.torvitra.chatlib.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.torvitra.chatlib.R
import com.torvitra.chatlib.adapter.BaseYGAdapter
import com.torvitra.chatlib.adapter.BaseYGViewHolder
import com.torvitra.chatlib.db.model.MusicInfoDBModel
import com.torvitra.chatlib.event.MusicAddSuccessEvent
import com.torvitra.chatlib.flowbus.core.EventBusCore
import com.torvitra.chatlib.flowbus.store.ApplicationScopeViewModelProvider
import com.torvitra.chatlib.music.player.MusicController
import com.torvitra.chatlib.music.player.MusicPlayerCommand
import com.torvitra.chatlib.ui.core.TorviTraChatBaseActivity
import com.torvitra.chatlib.ui.dialog.YGChatConfirmDialog
import com.torvitra.chatlib.ui.vm.MusicViewModel
import com.torvitra.chatlib.utils.KeyBoardUtil
import com.torvitra.chatlib.utils.drawable
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatlib.utils.getYllString
import com.torvitra.chatlib.utils.gone
import com.torvitra.chatlib.utils.replaceX
import com.torvitra.chatlib.utils.visible
import com.torvitra.chatlib.view.FixEditText
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * initView sets vm and then calls initData and initObserver, so every view reference and the
 * adapter exist before any click or flow callback can use them.
 */
class MyMusicActivity : TorviTraChatBaseActivity() {
    var baseAdapter: MyMusicAdapter? = null
    /**
     * Public because MyMusicViewHolder reads it through its activity reference on every bind, to
     * decide whether the tick icon is shown.
     */
    var isEdit =
        false // 是否处于编辑状态, 可选中多个，去删除状态
    /**
     * Cached result of updateSelectAllState, which changeSelectAll reads to flip every row. True
     * means every row is ticked; it also stays true when the adapter has no rows.
     */
    private var selectAll = false
    private var titleTv: TextView? = null
    private var rightTv: TextView? = null
    private var llSelectAll: LinearLayout? = null
    private var ivClear: ImageView? = null
    private var tvSelectAll: TextView? = null
    private var ivSelectAll: ImageView? = null
    private var rvMusic: RecyclerView? = null
    private var clSearch: ConstraintLayout? = null
    private var etSearch: FixEditText? = null
    private var btDelete: TextView? = null
    private var btMusicAdd: TextView? = null
    private var vMyMusic: View? = null
    private var flAddMusic: FrameLayout? = null
    private var flDeleteMusic: FrameLayout? = null

    @SuppressLint("ClickableViewAccessibility")
    private fun initData() {
        // The back action hides the keyboard first, so it does not stay open over the screen that
        // becomes visible after finish.
        setTitleBar(
            getYllString(R.string.yll_game_chat_music_my_music),
            View.OnClickListener {
                // 隐藏软键盘
                KeyBoardUtil.hideKeyboard(this@MyMusicActivity, etSearch)
                // 点击返回后，直接退出页面
                finish()
            })
        titleTv = findViewById(R.id.common_toolBar_title) // 标题
        titleTv?.text = getYllString(R.string.yll_game_chat_music_my_music)
        rightTv = findViewById(R.id.common_toolBar_text_right) // 右侧编辑键、取消键
        llSelectAll = findViewById(R.id.llSelectAll)
        ivClear = findViewById(R.id.ivClear)
        llSelectAll =
            findViewById(R.id.llSelectAll) // 全选按钮
        etSearch =
            findViewById(R.id.etSearch) // 搜索框文本
        btDelete =
            findViewById(R.id.btDelete) // 删除音乐
        vMyMusic =
            findViewById(R.id.v_my_music) // 搜索时显示的遮罩

        rvMusic =
            findViewById(R.id.rvMusic) // 播放列表
        flAddMusic =
            findViewById(R.id.fl_add_music) // 添加音乐按钮
        flDeleteMusic =
            findViewById(R.id.fl_delete_music) // 删除音乐按钮
        ivSelectAll =
            findViewById(R.id.ivSelectAll) // 全选状态的控件
        clSearch =
            findViewById(R.id.clSearch) // 搜索框控件
        btMusicAdd =
            findViewById(R.id.btMusicAdd) // 添加音乐控件
        tvSelectAll =
            findViewById(R.id.tv_select_all) //全选文本
        rightTv?.text =
            getYllString(R.string.yll_game_chat_music_my_music_edit)
        tvSelectAll?.text =
            getYllString(R.string.yll_game_chat_music_select_all)


        rightTv?.let { it.visible() }
        rightTv?.setOnClickListener(this) // 右侧按钮，切换编辑状态
        // 清空搜索框数据
        ivClear?.setOnClickListener(this)
        // 选中所有的状态切换
        llSelectAll?.setOnClickListener(this)
        // 删除选中的音乐功能
        btDelete?.setOnClickListener(this)
        // 点击遮罩退出搜索
        vMyMusic?.setOnClickListener(this)
        // Replaces the plain title set above with one built by passing the current musicList size
        // to replaceX.
        titleTv?.text = getYllString(R.string.yll_game_chat_music_my_music).replaceX(MusicController.musicList.size.toString())
        // 初始化Adapter
        initAdapter()
        (rvMusic?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        btMusicAdd?.setOnClickListener(this)
        btMusicAdd?.text =
            getYllString(R.string.yll_game_chat_music_add_music)
        // 初始化搜索监听器
        initSearchObserver()
        // 监听输入框聚焦
        etSearch?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // While the search box has focus, the mask covers the list, and the right
                    // button stays visible but disabled so edit mode cannot be entered mid-search.
                    // exitSearchMode restores it.
                    vMyMusic?.let { it.visible() }
                    rightTv?.visibility = View.VISIBLE
                    rightTv?.isEnabled = false
                }
            }
        // 设置标题
        if (MusicController.musicList.isEmpty()
        ) {
            // With no songs at start-up, the search bar is hidden, the right button is made
            // invisible and the empty view is shown. The title is then rebuilt from the adapter's
            // realItemCount instead of musicList.
            updateMusicListUI()
            updateTitle()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapter() {
        // The adapter gets this activity so its view holders can read isEdit.
        baseAdapter =
            MyMusicAdapter(this)
        baseAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (position >= adapter.data.size) {
                adapter.notifyDataSetChanged()
                adapter.showEmptyIfNeeded()

                return@setOnItemClickListener
            }
            if (isEdit) { // 编辑状态
                // In edit mode only the tapped row's tick is flipped. The select-all icon and the
                // delete button are then recomputed from all rows.
                baseAdapter!!.data[position].isSelect =
                    !baseAdapter!!.data[position].isSelect
                try {
                    baseAdapter!!.notifyItemChanged(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                updateSelectAllState() // 更新全选 控件
                updateDeleteState() // 更新删除按钮状态
            } else { // 非编辑状态
                // In browse mode isSelect marks just the tapped row. For example, tapping position
                // 2 of 5 leaves only index 2 true. The full redraw afterwards lets the previously
                // playing row lose its bold text and animation.
                var i = 0
                for (model in baseAdapter!!.data) {
                    model.isSelect = i == position
                    i++
                }
                MusicController.playMusic(
                    baseAdapter!!.data[position]
                )
                adapter.notifyDataSetChanged()
            }
        }
        // Sets the text, image and colour used by showEmptyIfNeeded when there are no rows.
        baseAdapter!!.setEmpty(
            getYllString(R.string.yll_game_chat_music_no_music_yet),
            R.drawable.yll_game_chat_ic_room_music_nodata,
            R.color.gray_909399
        )
        baseAdapter?.refresh(MusicController.musicList)

        rvMusic?.layoutManager = LinearLayoutManager(this)
        rvMusic?.adapter = baseAdapter
    }

    private fun changeEditState(isEdit: Boolean) {
        // isEdit is set before setNewData below, because the redraw it triggers reads isEdit in
        // every view holder.
        this.isEdit = isEdit
        // Selections are dropped on entering and leaving edit mode, so ticked items do not stay
        // marked and the song tapped to play is not ticked.
        baseAdapter?.data?.forEach { model ->
            model.isSelect = false
        }
        if (isEdit) {
            rightTv?.text = getYllString(R.string.yyl_game_chat_cancel)
            flDeleteMusic?.let { it.visible() }
            flAddMusic?.let { it.gone() }
            clSearch?.let { it.gone() }
            // Clearing the text fires afterTextChanged, which in edit mode only hides the clear
            // icon and does not filter. The full list comes back from setNewData below.
            etSearch?.setText("") // 清除搜索框文本
        } else {
            rightTv?.text =
                getYllString(R.string.yll_game_chat_music_my_music_edit)
            clSearch?.let { it.visible() }
            flAddMusic?.let { it.visible() }
            flDeleteMusic?.let { it.gone() }
            // Leaving edit mode re-enables the right button only when songs remain, so an empty
            // list cannot be put back into edit mode.
            showRightEnable(MusicController.musicList.isNotEmpty())
        }
        // Always resets the rows to the full musicList, which drops any search filter still
        // applied.
        baseAdapter?.setNewData(MusicController.musicList)
        updateSelectAllState() // 更新全选 控件
        updateDeleteState() // 更新删除按钮
    }

    /**
     * 退出搜索
     */
    private fun exitSearchMode() {
        // Shares its ending with the focus listener's undo: the mask is hidden, the keyboard and
        // focus are dropped, and the right button is enabled only if songs exist.
        vMyMusic?.let { it.gone() }
        // 隐藏软键盘
        KeyBoardUtil.hideKeyboard(this, etSearch)
        etSearch?.clearFocus()
        rightTv?.visibility = View.VISIBLE
        showRightEnable(MusicController.musicList.isNotEmpty())
    }

    /**
     * 搜索输入监听
     */
    private fun initSearchObserver() {
        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is ignored, so neither the clear icon nor the list changes.
                if (s == null) {
                    return
                }
                // While editing, typed text never filters the list; only the clear icon is hidden.
                if (isEdit) {
                    ivClear?.let { it.gone() }
                } else {
                    if (s.isBlank()) {
                        ivClear?.let { it.gone() }
                        // Blank input, including spaces only such as "  ", restores the full
                        // musicList instead of searching.
                        baseAdapter?.setNewData(MusicController.musicList)
                    } else {
                        ivClear?.let {
                            if (it.visibility == View.GONE) {
                                it.visible()
                            }
                        }
                        // Any non-blank input is passed unchanged, untrimmed, to the view model's
                        // search.
                        searchMusic(s.toString())
                    }
                }
            }
        })
    }

    /**
     * 搜索列表过滤
     *
     * @param key 搜索关键字
     */
    private fun searchMusic(key: String) {
        // The flow is collected in lifecycleScope, so collection stops when the activity is
        // destroyed. Each emitted result is copied into a new list for the adapter, and the empty
        // view appears when nothing matches. Nothing happens when vm is null.
        lifecycleScope.launch {
            vm?.searchMusic(key)
                ?.collect { list ->
                    baseAdapter?.setNewData(list.toList())
                    baseAdapter?.showEmptyIfNeeded()
                }
        }
    }
    /**
     * 是否全选, 更新全选控件
     */
    fun updateSelectAllState() {
        // Starts true and is cleared by any unticked row. For example, with 3 of 4 rows ticked it
        // ends false and shows the unselected icon.
        selectAll = true
        baseAdapter?.data?.forEach { model ->
            if (!model.isSelect) {
                selectAll = false
            }
        }
        if (selectAll) {
            ivSelectAll?.setImageResource(R.drawable.yll_game_chat_ic_room_music_selected)
        } else {
            ivSelectAll?.setImageResource(R.drawable.room_music_add_unselect)
        }
    }

    /**
     * 音乐已选数量, 更新删除音乐控件
     */
    private val selectedCount: Int
        get() {
            // Collects the ticked rows of the adapter's current data, which may be a search
            // result, and returns how many there are. With no adapter the count is 0.
            val selected: MutableList<MusicInfoDBModel> =
                ArrayList()
            baseAdapter?.let {
                for (model in it.data) {
                    if (model.isSelect) {
                        selected.add(model)
                    }
                }
            }
            return selected.size
        }

    /**
     * 是否已有选中, 设置删除按钮状态，是否可点击
     */
    fun updateDeleteState() {
        // Looks for the first ticked row only to learn whether one exists. An index of -1 means
        // none was found, and the button is then made unclickable with the disabled background.
        var index = -1
        var i = 0
        baseAdapter?.data?.let { data ->
            for (model in data) {
                if (model.isSelect) {
                    index = i
                    break
                }
                i++
            }
        }
        if (index >= 0) { // 已被选中
            btDelete?.isClickable = true
            btDelete?.background = drawable(R.drawable.yll_game_chat_music_bt_enable_shape)
        } else { // 未选中,不可操作
            btDelete?.isClickable = false
            btDelete?.background = drawable(R.drawable.yll_game_chat_music_bt_disable_shape)
        }
        // selectedCount counts the selected items, e.g. 3 ticked songs put 3 into the button text.
        btDelete?.text =
            getYllString(R.string.yll_game_chat_music_delete_music).replaceX(selectedCount.toString())
    }

    /**
     * 设置右侧编辑是否可用
     *
     * @param enabled true-可用，false-不可用
     */
    private fun showRightEnable(enabled: Boolean) {
        // Used as an on/off switch for the edit/cancel button; its visibility is handled
        // elsewhere.
        rightTv?.isEnabled = enabled
    }

    /**
     * 添加音乐后，手动刷新 Adapter
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateMusicListUI() {
        try {
            // The redraw runs before realItemCount is read, and the later branches depend only on
            // that count.
            baseAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If baseAdapter is null, count is null, which is not equal to 0, so the branch for lists
        // with data is taken.
        val count = baseAdapter?.realItemCount

        if (count == 0) { // 无数据
            clSearch?.let { it.gone() } // 隐藏搜索
            // INVISIBLE rather than GONE keeps the toolbar layout in place while hiding the edit
            // button.
            rightTv?.visibility = View.INVISIBLE
        } else { // 有数据
            clSearch?.let { it.visible() }
            rightTv?.visibility = View.VISIBLE
            rightTv?.isEnabled = true
        }
        baseAdapter?.showEmptyIfNeeded()
    }

    /**
     * 手动更新标题
     */
    fun updateTitle() {
        // Counts the rows the adapter holds rather than musicList, so the title follows what the
        // list currently shows.
        val count = baseAdapter?.realItemCount
        titleTv?.text = getYllString(R.string.yll_game_chat_music_my_music).replaceX(count.toString())
    }


    /**
     * 选中所有按钮切换
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun changeSelectAll() {
        try {
            // Every row is set to the opposite of the cached selectAll. If all 4 rows are ticked,
            // all become unticked; if only 3 of 4 are ticked, all 4 become ticked.
            baseAdapter?.data?.forEach { model ->
                model.isSelect = !selectAll
            }
            baseAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        updateSelectAllState() // 更新全选 控件
        updateDeleteState() // 更新 删除按钮
    }

    /**
     * 删除选中音乐
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun deleteMusic() {
        // 要删除的音乐
        val music: MutableList<MusicInfoDBModel> =
            ArrayList()
        // Gathers every ticked row; this list is both passed to the view model and used to skip
        // deleted songs when choosing the next track.
        baseAdapter?.data?.forEach { model ->
            if (model.isSelect) {
                music.add(model)
            }
        }
        // 是否包含正在播放的音乐
        var isInDeleteMusicList = false // 是否是 删除的播放的音乐
        var targetIndex = -1 // 下一首播放的音乐索引
        var targetMusic: MusicInfoDBModel? = null // 下一首要播放的音乐
        for (i in music.indices) {
            // Rows are matched to the playing song by id, not by object identity.
            if (music[i].id == MusicController.currentMusicFlow.value.id) { // 找到了正在播放的音乐
                isInDeleteMusicList = true
                break
            }
        }
        // 如果删除的音乐包含正在播放的音乐，则查找下一首音乐
        if (isInDeleteMusicList) {
            // 清除进度记录，
            MusicController.musicPlayProgressSp = 0
            // Removing with a null token clears every pending callback and message on mainHandler,
            // so no queued progress work keeps running for the deleted song.
            MusicController.mainHandler.removeCallbacksAndMessages(null)
            MusicController.mixingProgressFlow.value = 0
            if (baseAdapter != null) {
                // Searches forward from the playing song for the first row not being deleted. For
                // example, with rows [A,B,C,D], B playing and B and C ticked, the loop starts at
                // index 2, skips C and picks D at index 3. If indexOf finds nothing, it returns -1
                // and the search starts at 0.
                val currentModelIndex =
                    baseAdapter!!.data.indexOf(MusicController.currentMusicFlow.value)
                val len = baseAdapter!!.data.size
                for (i in currentModelIndex + 1 until len) {
                    try {
                        val value = baseAdapter!!.data[i]
                        var isDeleted = false
                        for (deleteModel in music) {
                            if (deleteModel.id == value.id) {
                                isDeleted = true
                                break
                            }
                        }
                        if (!isDeleted) {
                            // 找到了下一项不包含在删除列表中的数据
                            targetIndex = i
                            targetMusic = value
                            break
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // The rest runs for each value emitted by vm.deleteMusic. Nothing happens when vm is null.
        lifecycleScope.launch {
            vm?.deleteMusic(music)
                ?.collect {
                    try {
                        // 显示删除提示
                        val activity = getTopActivity()
                        if (activity != null) {
                            // The toast is built against whichever activity is on top at that
                            // moment, and on that activity's UI thread, so it is shown from the
                            // main thread.
                            activity.runOnUiThread {
                                try {
                                    val topActivity = getTopActivity()
                                    if (topActivity != null) {
                                        val toast = Toast.makeText(topActivity, null, Toast.LENGTH_LONG)
                                        toast.setText(getYllString(R.string.yll_game_chat_music_delete_successfully))
                                        // Centring is applied only below Android R, where
                                        // setGravity still affects text toasts.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                            toast.setGravity(Gravity.CENTER, 0, 0)
                                        }
                                        toast.show()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        // 列表已全部删除
                        if (MusicController.musicList.isEmpty()) {
                            // When every song is gone, the delete bar, list, title and button are
                            // refreshed, and the rest of this emission is skipped.
                            updateDeleteArea()
                            updateMusicListUI()
                            updateTitle()
                            updateDeleteState()

                            return@collect
                        }
                        // 刷新UI显示
                        if (isInDeleteMusicList && MusicController.musicList.size > 0) {
                            // 没有找到下一首，选用第一首
                            if (targetIndex < 0) {
                                // If no later row survived (e.g. B, C and D deleted from
                                // [A,B,C,D]), the first remaining song, here A, becomes the new
                                // current song.
                                targetMusic = MusicController.musicList[0]
                            }
                            targetMusic?.let {
                                // The replacement is only played if playback was running;
                                // otherwise it just becomes the current song without starting.
                                if (MusicController.musicStateFlow.value.newPlayState == MusicPlayerCommand.PlayerState.STATE_PLAYING) { // 正在播放，播放下一首音乐
                                    MusicController.playMusic(it)
                                }
                                MusicController.currentMusicFlow.value = it
                            }
                            // Cleared so a later emission from the same flow does not switch
                            // tracks again.
                            isInDeleteMusicList = false
                        }
                        try {
                            baseAdapter?.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The delete bar stays visible while rows remain, so more songs can be
                        // ticked and removed.
                        updateDeleteArea()
                        updateTitle()
                        updateDeleteState()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initObserver() {
        lifecycleScope.launch {
            // Each MusicAddSuccessEvent redraws the list, updates the empty state and rebuilds the
            // title from the adapter's count.
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).
            observeWithoutLifecycle(MusicAddSuccessEvent::class.java.name, false) { _: MusicAddSuccessEvent ->
                updateMusicListUI()
                updateTitle()
            }
        }
        lifecycleScope.launch {
            // Every play-state emission redraws all rows, so the playing row's animation starts or
            // stops with playback.
            MusicController.musicStateFlow.collect {
                try {
                    baseAdapter?.notifyDataSetChanged()
                    baseAdapter?.showEmptyIfNeeded()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }



    /**
     * Holds the activity so update can read isEdit each time a row is bound.
     */
    class MyMusicViewHolder(
        layoutId: Int,
        parent: ViewGroup,
        private val myMusicActivity: MyMusicActivity
    ) : BaseYGViewHolder<MusicInfoDBModel>(layoutId, parent) {
        private var tvMusicName: TextView? = null
        private var tvMusicSinger: TextView? = null
        private var ivPlaying: ImageView? = null
        private var ivSelect: ImageView? = null

        init {
            tvMusicName = itemView.findViewById(R.id.tvMusicName)
            tvMusicSinger = itemView.findViewById(R.id.tvMusicSinger)
            ivPlaying = itemView.findViewById(R.id.ivPlaying)
            ivSelect = itemView.findViewById(R.id.ivSelect)
        }

        /**
         * Each bind fully resets typeface, the playing icon and its animation, and the tick icon,
         * so a recycled row keeps nothing from the song it showed before.
         */
        override fun update(item: MusicInfoDBModel) {
            tvMusicName?.text = item.displayName
            tvMusicSinger?.text = item.artist
            // 控制正在播放的音乐
            if (MusicController.currentMusicFlow.value.id == item.id) {
                tvMusicName?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                ivPlaying?.let { it.visible() }
                val loadAnimation =
                    AnimationUtils.loadAnimation(itemView.context, R.anim.room_anim_music_item_play)
                // 匀速插值器
                loadAnimation.interpolator = LinearInterpolator()
                // A fresh animation is loaded on each bind, and it runs only while the player
                // state is STATE_PLAYING.
                if (MusicController.musicStateFlow.value.newPlayState
                    == MusicPlayerCommand.PlayerState.STATE_PLAYING) {
                    ivPlaying?.startAnimation(loadAnimation)
                } else {
                    ivPlaying?.clearAnimation()
                }
            } else {
                tvMusicName?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                ivPlaying?.let { it.gone() }
                ivPlaying?.clearAnimation()
            }
            // 是否处于编辑状态, 是, 则展示选中状态，否则隐藏选中状态
            if (myMusicActivity.isEdit) { // 编辑状态, 显示
                // Ticks are shown only in edit mode, but their image still follows isSelect in
                // both modes.
                ivSelect?.visibility = View.VISIBLE
            } else { // 非编辑状态, 隐藏
                ivSelect?.visibility = View.GONE
            }
            // 是否选中当前Item
            if (item.isSelect) { // 选中
                ivSelect?.setImageResource(R.drawable.yll_game_chat_ic_room_music_selected)
            } else { // 未选中
                ivSelect?.setImageResource(R.drawable.room_music_add_unselect)
            }
        }
    }

    /**
     * 根据数据更新删除区域的显示
     */
    fun updateDeleteArea() {
        // Treats a null adapter the same as empty data, so the delete bar is hidden in both cases.
        if (baseAdapter?.data.isNullOrEmpty()) {
            flDeleteMusic?.let { it.gone() }
        } else {
            flDeleteMusic?.let { it.visible() }
        }
    }

    class MyMusicAdapter(
        private val myMusicActivity: MyMusicActivity
    ) : BaseYGAdapter<MusicInfoDBModel>(myMusicActivity) {
        /**
         * Every row uses the same layout and gets this activity passed in, so isEdit is always
         * read from this screen.
         */
        override fun onCreateYGViewHolder(
            parent: ViewGroup,
            context: Context
        ): BaseYGViewHolder<MusicInfoDBModel> {
            return MyMusicViewHolder(
                R.layout.yll_game_chat_room_item_music_list,
                parent,
                myMusicActivity
            )
        }

    }

    override fun onNoDoubleClick(v: View) {
        // The base handler runs first, then the clicked view id picks the action.
        super.onNoDoubleClick(v)
        when(v.id) {
            // Setting empty text fires afterTextChanged, which outside edit mode restores the full
            // list before the search is closed and the local music screen opens.
            R.id.btMusicAdd-> { // 添加音乐按钮
                // 置空，取消搜索
                etSearch?.setText("")
                // 退出搜索
                exitSearchMode()
                // 跳转到添加本地音乐页面
                val intent =
                    Intent(this@MyMusicActivity, LocalMusicFoldActivity::class.java)
                startActivity(intent)
            }
            R.id.v_my_music->
                // 退出搜索
                exitSearchMode()
            // Switches between edit and browse; changeEditState resets the ticks and the rows
            // either way.
            R.id.common_toolBar_text_right -> { // 右侧编辑、取消
                changeEditState(!isEdit)
            }
            R.id.llSelectAll -> // 全选
                changeSelectAll()
            // Deletion never runs directly; it waits for the confirmation dialog.
            R.id.btDelete -> // 删除
                showDeleteMusicDialog()
            R.id.ivClear -> {
                // 清空搜索框
                etSearch?.setText("")
                // 退出搜索
                exitSearchMode()
            }
        }
    }

    /**
     * 删除二次询问窗
     */
    private fun showDeleteMusicDialog() {
        // deleteMusic is called only from the second of the three callbacks; the first and third
        // do nothing.
        YGChatConfirmDialog(mActivity,
            "",
            R.string.yll_game_chat_music_delete_music_tips,
            "",
            R.string.yyl_game_chat_cancel,
            "",
            R.string.yll_game_chat_music_delete,
            "",
            -1,
            {},
            { deleteMusic() }, {})
            .show()
    }

    override fun getLayoutId(): Int {
        return R.layout.yll_game_chat_room_my_music_layout
    }

    /**
     * Assigned in initView; searchMusic and deleteMusic silently do nothing while it is null.
     */
    var vm: MusicViewModel? = null
    override fun initView() {
        // The view model is scoped to this activity, so it is kept across configuration changes.
        vm = ViewModelProvider(this).get(MusicViewModel::class.java)
        initData()
        initObserver()
    }
}
