/*
 * Lets the user pick songs from a folder list delivered over the event bus and add them to the
 * player's list. On start it observes PassingMusicListEvent, marks songs already in
 * MusicController.musicList as uploaded and selected, and loads the list into the adapter. Item
 * taps and the select-all row toggle isSelect on songs not yet uploaded. After each toggle,
 * updateSelectAllState refreshes the select-all icon and the add button, and postData broadcasts
 * the pending selection. The add button or tvSpace sends the pending songs to MusicViewModel; each
 * response shows a toast, stops a paused player, posts MusicAddSuccessEvent and finishes the
 * screen.
 */
package com.torvitra.chatlib.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.torvitra.chatlib.R
import com.torvitra.chatlib.adapter.BaseYGAdapter
import com.torvitra.chatlib.adapter.BaseYGViewHolder
import com.torvitra.chatlib.entity.MusicSelectModel
import com.torvitra.chatlib.entity.YGMusicAllList
import com.torvitra.chatlib.event.MusicAddSuccessEvent
import com.torvitra.chatlib.event.MusicAllNumberEvent
import com.torvitra.chatlib.event.PassingMusicListEvent
import com.torvitra.chatlib.flowbus.core.EventBusCore
import com.torvitra.chatlib.flowbus.store.ApplicationScopeViewModelProvider
import com.torvitra.chatlib.music.player.MusicController
import com.torvitra.chatlib.music.player.MusicPlayerCommand
import com.torvitra.chatlib.ui.core.TorviTraChatBaseActivity
import com.torvitra.chatlib.ui.vm.MusicViewModel
import com.torvitra.chatlib.utils.color
import com.torvitra.chatlib.utils.drawable
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatlib.utils.getYllString
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class UploadMusicActivity : TorviTraChatBaseActivity(){

    /**
     * Taken from the "upload_all" int in the "choose_bundle" extra and left at 0 when that bundle
     * is absent; it is only passed along inside MusicAllNumberEvent.
     */
    private var position = 0

    private lateinit var btnAddMusic: TextView
    private lateinit var tvSpace: TextView
    private lateinit var llSelectAll: LinearLayout
    private lateinit var ivSelectAll: ImageView
    private lateinit var rvMusicAdd: RecyclerView
    private lateinit var tvSelectAll: TextView

    private lateinit var baseAdapter: UploadMusicAdapter

    /**
     * Mirrors the select-all icon; a click on the select-all row sets every non-uploaded song's
     * isSelect to the negation of this value.
     */
    private var selectAll = false
    /**
     * True when no song in the delivered list is still un-uploaded, which includes an empty list;
     * it disables the select-all row.
     */
    private var isUploadAll = false

    private lateinit var vm: MusicViewModel
    override fun getLayoutId(): Int = R.layout.yll_game_chat_room_upload_music

    override fun initView() {
        setTitleBar(getYllString(R.string.yll_game_chat_music), {
            finish()
        })
        vm = ViewModelProvider(this).get(MusicViewModel::class.java)
        intent.getBundleExtra("choose_bundle")?.let {
            position = it.getInt("upload_all")
        }

        btnAddMusic = findViewById(R.id.btn_add_music)!!
        tvSpace = findViewById(R.id.tv_space)!!
        llSelectAll = findViewById(R.id.llSelectAll)!!
        ivSelectAll = findViewById(R.id.ivSelectAll)!!
        rvMusicAdd = findViewById(R.id.rvMusicAdd)!!
        tvSelectAll = findViewById(R.id.tv_select_all)!!

        tvSelectAll.text = getYllString(R.string.yll_game_chat_music_select_all)

        llSelectAll.setOnClickListener(this)
        btnAddMusic.setOnClickListener(this)
        tvSpace.setOnClickListener(this)
        initUploadMusicAdapter()
        lifecycleScope.launch {
            // Observation runs inside lifecycleScope, so the launched coroutine is cancelled with
            // this activity.
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                .observeWithoutLifecycle(PassingMusicListEvent::class.java.name,
                true) { passingMusicListEvent: PassingMusicListEvent ->
                // Mark songs that are already in the player's list as uploaded
                for (data in passingMusicListEvent.musicFolder.musicList) {
                    // Linear search of the player's list by audio id, so the whole pass costs
                    // folder size times player list size.
                    var index = -1
                    for ((mIndex, musicModel) in MusicController.musicList.withIndex()) {
                        if (data.audio?.id == musicModel.id) {
                            index = mIndex
                            break
                        }
                    }
                    // Already-added songs are also marked selected, so they count as selected in
                    // updateSelectAllState; the isUpload checks elsewhere keep them out of what
                    // gets sent.
                    if (index >= 0) {
                        data.isUpload = true
                        data.isSelect = true
                    }
                }
                // Index of the first song not yet uploaded; if none is found it stays -1 and
                // isUploadAll becomes true.
                var index = -1
                for ((mIndex, musicModel) in passingMusicListEvent.musicFolder.musicList.withIndex()) {
                    if (!musicModel.isUpload){
                        index = mIndex
                        break
                    }
                }
                isUploadAll = index < 0
                // The data must be set first, because updateSelectAllState reads baseAdapter.data.
                baseAdapter.setNewData(passingMusicListEvent.musicFolder.musicList)
                updateSelectAllState()

            }
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onNoDoubleClick(view: View) {
        super.onNoDoubleClick(view)
        when (view.id) {
            R.id.llSelectAll -> {
                // Uploaded songs are skipped and keep isSelect true. For example, with selectAll
                // true every other song becomes unselected and the icon switches back.
                baseAdapter.data.forEach {
                    if (!it.isUpload) {
                        it.isSelect = !selectAll
                    }
                }
                baseAdapter.notifyDataSetChanged()
                updateSelectAllState()
                postData()
            }
            R.id.btn_add_music, R.id.tv_space -> addMusic()
        }
    }

    /**
     * Only songs that are selected and not yet uploaded are sent, matching the list that postData
     * broadcasts.
     */
    private fun addMusic() {
        val list: MutableList<MusicSelectModel> = mutableListOf()
        baseAdapter.data.forEachIndexed { _, musicSelectModel ->
            if (musicSelectModel.isSelect && !musicSelectModel.isUpload) {
                list.add(musicSelectModel)
            }
        }
        lifecycleScope.launch {
            vm.addMusic(list).collect { response ->
                    getTopActivity()?.let {
                        it.runOnUiThread {
                            try {
                                getTopActivity()?.let { topActivity ->
                                    val toast = Toast.makeText(topActivity, null, Toast.LENGTH_LONG)
                                    toast.setText(getYllString(R.string.yll_game_chat_music_added_successfully))
                                    // Toast gravity is set only below API level 30, because later
                                    // versions ignore it for text toasts.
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
                    // A paused player is moved to STOPPED once the new songs are added; other
                    // states are left unchanged.
                    if (MusicController.musicStateFlow.value.newPlayState == MusicPlayerCommand.PlayerState.STATE_PAUSED) {
                        MusicController.musicStateFlow.value =
                            MusicController.generatePlayState(MusicPlayerCommand.PlayerState.STATE_STOPPED)
                    }
                    ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                        .postEvent(MusicAddSuccessEvent::class.java.name, MusicAddSuccessEvent(), 0L)
                    // This runs inside collect, so the first emitted response closes the screen.
                    finish()
                }
        }
    }

    /**
     * Gives the add button its enabled or disabled look; in the false branch tvSpace is disabled
     * as well.
     */
    private fun updateAddButton(hasSelection: Boolean) {
        if (hasSelection) {
            btnAddMusic.isEnabled = true
            btnAddMusic.setTextColor(color(R.color.color_a60))
            btnAddMusic.background = drawable(R.drawable.yll_game_chat_music_bt_enable_shape)
        } else {
            btnAddMusic.isEnabled = false
            tvSpace.isEnabled = false
            btnAddMusic.setTextColor(color(R.color.color_7a))
            btnAddMusic.background = drawable(R.drawable.yll_game_chat_music_bt_disable_shape)

        }
    }
    private fun postData() {
        val musicSelect: ArrayList<MusicSelectModel> = ArrayList()
        baseAdapter.data.forEachIndexed { index, musicSelectModel ->
            if (musicSelectModel.isSelect && !musicSelectModel.isUpload){
                musicSelect.add(musicSelectModel)
            }
        }
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(MusicAllNumberEvent::class.java.name, MusicAllNumberEvent(YGMusicAllList(musicSelect, position)), 0L)
    }
    /**
     * Example: data [uploaded+selected, selected, unselected] has a pending song at index 1, so
     * the add button is enabled. The first unselected song is at index 2, so selectAll is false
     * and the unselected icon is shown.
     */
    private fun updateSelectAllState() {
        var index: Int
        llSelectAll.isEnabled = true
        selectAll = true
        //需求状态
        index = baseAdapter.data.indexOfFirst {
            it.isSelect && !it.isUpload
        }
        updateAddButton(index >= 0)
        if (!isUploadAll) {
            //选中状态
            index = baseAdapter.data.indexOfFirst {
                !it.isSelect
            }
            // Uploaded songs were marked selected, so they never keep selectAll from being true.
            selectAll = index < 0
        } else {
            // With nothing left to add, select-all is disabled and shown unselected.
            llSelectAll.isEnabled = false
            selectAll = false
        }

        //设置图标
        if (selectAll) {
            ivSelectAll.setImageResource(R.drawable.yll_game_chat_ic_room_music_selected)
        } else {
            ivSelectAll.setImageResource(R.drawable.room_music_add_unselect)
        }

    }
    private fun initUploadMusicAdapter() {

        rvMusicAdd.layoutManager = LinearLayoutManager(this)
        baseAdapter = UploadMusicAdapter(this)
        baseAdapter.setOnItemClickListener(object: BaseYGAdapter.OnItemClickListener<MusicSelectModel>{
            override fun onItemClick(
                adapter: BaseYGAdapter<MusicSelectModel>,
                view: View,
                position: Int
            ) {
                // Flips only the tapped song, redraws that row, and then updates the same state
                // and broadcast as the select-all click.
                val data = adapter.data[position]
                data.isSelect = !data.isSelect
                adapter.notifyItemChanged(position)
                updateSelectAllState()
                postData()
            }

        })
        rvMusicAdd.adapter = baseAdapter
        (rvMusicAdd.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Binds one song row and shows the selection icon from isUpload and isSelect.
     */
    private class UploadMusicViewHolder(layout: Int,parent: ViewGroup): BaseYGViewHolder<MusicSelectModel>(layout,parent){
        override fun update(data: MusicSelectModel) {
            val imageView = getView(R.id.ivSelect) as ImageView?
            itemView.isEnabled = true
            if (data.isUpload){
                imageView?.setImageResource(R.drawable.yll_game_chat_ic_room_music_add_un_selected)
                itemView.isEnabled = false
            }else{
                if (data.isSelect) {
                    imageView?.setImageResource(R.drawable.yll_game_chat_ic_room_music_selected)
                } else {
                    imageView?.setImageResource(R.drawable.room_music_add_unselect)
                }
            }
            setText(R.id.tvMusicName, data.audio?.title)
            setText(R.id.tvMusicSinger, data.audio?.artist)
        }
    }

    /**
     * Adapter that gives every row the same song layout and UploadMusicViewHolder.
     */
    private class UploadMusicAdapter(context: Context): BaseYGAdapter<MusicSelectModel>(context) {
        override fun onCreateYGViewHolder(
            parent: ViewGroup,
            context: Context
        ): BaseYGViewHolder<MusicSelectModel> {
            return UploadMusicViewHolder(R.layout.yll_game_chat_room_item_music_add,parent)
        }
    }
}
