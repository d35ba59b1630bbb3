/*
 * Lists local audio grouped into folders, collects the user's per-folder song picks and adds them
 * in one batch through MusicViewModel. initView builds the views and adapter, subscribes to
 * selection events, then starts a scan; scanning needs the audio-read permission, so it either
 * runs at once or waits for onRequestPermissionsResult. Each MusicAllNumberEvent carries one
 * folder's selection keyed by its row position and is kept in musicMap, which is the single state
 * behind the add button's label, enabled flag and colour. On a successful add the activity posts
 * MusicAddSuccessEvent on the application-scoped bus and closes.
 */
package com.torvitra.chatlib.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvitra.chatlib.R
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.adapter.BaseYGAdapter
import com.torvitra.chatlib.adapter.BaseYGViewHolder
import com.torvitra.chatlib.entity.MusicFolder
import com.torvitra.chatlib.entity.MusicSelectModel
import com.torvitra.chatlib.entity.YGMusicAllList
import com.torvitra.chatlib.event.MusicAddSuccessEvent
import com.torvitra.chatlib.event.MusicAllNumberEvent
import com.torvitra.chatlib.event.PassingMusicListEvent
import com.torvitra.chatlib.flowbus.core.EventBusCore
import com.torvitra.chatlib.flowbus.store.ApplicationScopeViewModelProvider
import com.torvitra.chatlib.music.player.MusicController
import com.torvitra.chatlib.music.player.MusicPlayerCommand
import com.torvitra.chatlib.permissions.PermissionUtils
import com.torvitra.chatlib.ui.core.TorviTraChatBaseActivity
import com.torvitra.chatlib.ui.dialog.MusicScanDialog
import com.torvitra.chatlib.ui.vm.MusicViewModel
import com.torvitra.chatlib.utils.CommonDialogUtils
import com.torvitra.chatlib.utils.color
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatlib.utils.getYllString
import com.torvitra.chatlib.utils.replaceX
import com.torvitra.chatlib.utils.setVisible
import com.torvitra.chatlib.utils.visible
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LocalMusicFoldActivity : TorviTraChatBaseActivity() {


    private var btMusicAdd: TextView? = null
    private var rvLocalMusic: RecyclerView? = null

    /**
     * Created in initLocalMusicAdapter during initView; code that can run before then, such as
     * scan results, checks isInitialized first.
     */
    internal lateinit var baseAdapter: LocalMusicFoldAdapter
    internal lateinit var vm: MusicViewModel
    private var scanBtn: TextView? = null

    private var scanDialog: MusicScanDialog? = null


    /**
     * Key is the folder's row position in the adapter, value is that folder's current selection; a
     * newer event for the same row replaces the older one, so each folder is counted once.
     */
    private var musicMap: MutableMap<Int, YGMusicAllList> = mutableMapOf()

    override fun getLayoutId(): Int {
        return R.layout.yll_game_chat_room_local_music_layout
    }

    override fun initView() {
        vm = ViewModelProvider(this).get(MusicViewModel::class.java)
        setTitleBar(getYllString(R.string.yll_game_chat_music_add_music)) {
            finish()
        }
        rvLocalMusic = findViewById(R.id.rv_local_music)
        btMusicAdd = findViewById<TextView>(R.id.btMusicAdd)?.apply {
            setOnClickListener(this@LocalMusicFoldActivity)
        }
        scanBtn = findViewById<TextView>(R.id.common_toolBar_text_right)?.apply {
            text = getYllString(R.string.yll_game_chat_music_local_scan)
            visible()
            setOnClickListener(this@LocalMusicFoldActivity)
        }
        // Starts disabled; updateSelectedCount then recomputes it from the still empty map, so it
        // stays off until some folder reports at least one song.
        btMusicAdd?.isEnabled = false
        updateSelectedCount() // 初始化已选歌曲数
        updateAddColor()
        // The adapter must exist before the observer and the scan below, since both write to it;
        // with the empty list set here, showEmptyIfNeeded shows the empty state until data
        // arrives.
        initLocalMusicAdapter()
        initSelectedSongsObserver()
        baseAdapter.showEmptyIfNeeded()

        //发起扫描
        scanMusic()


        allSelectMusic()
    }

    /**
     * Both the scan text and the add button register this activity as their listener, so the view
     * id picks the action.
     */
    override fun onNoDoubleClick(v: View) {
        super.onNoDoubleClick(v)
        when (v.id) {
            R.id.common_toolBar_text_right -> { //扫描
                scanMusic()
            }

            R.id.btMusicAdd -> { //添加音乐
                addMusic()
            }
        }
    }

    /**
     * Android 13 (TIRAMISU) and later read audio through READ_MEDIA_AUDIO, older versions through
     * READ_EXTERNAL_STORAGE. When granted the scan runs now; otherwise a rationale dialog is shown
     * whose cancel path falls back to the empty state and whose confirm path asks the system, with
     * the answer arriving in onRequestPermissionsResult.
     */
    private fun scanMusic() {
        val permissions: Array<String>
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
            showScanDialog()
        } else {
            val info = packageManager.getPackageInfo(this.packageName, 0)
            // The app's label is inserted into the dialog title through replaceX.
            val appName = resources.getString(info.applicationInfo!!.labelRes)

            val content = getYllString(R.string.yll_game_chat_permission_audio_content)
            val title =
                getYllString(R.string.yll_game_chat_permission_audio_title).replaceX(appName)
            CommonDialogUtils.permissionRequestDialog(this,
                content,
                title,
                { baseAdapter.showEmptyIfNeeded() }) {
                ActivityCompat.requestPermissions(this, permissions, STORAGE_REQUEST_CODE)
            }
        }
    }

    /**
     * The dialog is built once and reused on later scans.
     */
    private fun showScanDialog() {
        if (scanDialog == null) {
            scanDialog = MusicScanDialog(this)
        }
        scanDialog?.show()
        // Each value emitted by vm.scanMusic replaces the whole adapter list rather than appending
        // to it.
        val scanJob = lifecycleScope.launch {
            vm.scanMusic().collect {
                if (this@LocalMusicFoldActivity::baseAdapter.isInitialized) {
                    baseAdapter.setNewData(it)
                    baseAdapter.showEmptyIfNeeded()
                }

            }
        }
        // Set after launch so the listener can hold the job; every scan rebinds it to the newest
        // job, so cancelling the dialog stops that scan and keeps whatever rows already arrived.
        scanDialog?.setOnCancelListener {
            scanJob.cancel()
            baseAdapter.showEmptyIfNeeded()
        }
    }


    /**
     * 添加选中的音谱
     */
    private fun addMusic() {
        // Flattens the selections of all folders into one list, in the map's iteration order.
        val musicList: ArrayList<MusicSelectModel> = ArrayList()
        for ((_, value) in musicMap.entries) {
            musicList.addAll(value.musicList)
        }
        // vm.addMusic reports success as a Boolean; true shows a toast, updates player state,
        // notifies other screens and closes, false only shows a failure toast so the user can
        // retry.
        lifecycleScope.launch {
            vm.addMusic(musicList).collect {
                if (it) {
                    getTopActivity()?.runOnUiThread {
                        try {
                            getTopActivity()?.let { activity ->
                                val toast = Toast.makeText(activity, null, Toast.LENGTH_LONG)
                                toast.setText(getYllString(R.string.yll_game_chat_music_added_successfully))
                                // Centering is only requested below Android R, because from R on
                                // the gravity of a text toast is ignored.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                    toast.setGravity(Gravity.CENTER, 0, 0)
                                }
                                toast.show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // A paused player is moved to the stopped state once songs are added; playing
                    // or already stopped states are left untouched.
                    if (MusicController.musicStateFlow.value.newPlayState == MusicPlayerCommand.PlayerState.STATE_PAUSED) {
                        MusicController.musicStateFlow.value =
                            MusicController.generatePlayState(MusicPlayerCommand.PlayerState.STATE_STOPPED)
                    }
                    ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                        .postEvent(MusicAddSuccessEvent::class.java.name, MusicAddSuccessEvent())
                    finish()
                } else {
                    getTopActivity()?.runOnUiThread {
                        try {
                            getTopActivity()?.let { activity ->
                                val toast = Toast.makeText(activity, null, Toast.LENGTH_LONG)
                                toast.setText(getYllString(R.string.yll_game_chat_music_added_failed))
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
            }
        }
    }


    /**
     * Sums song counts over every folder in musicMap. Example: row 0 with 3 songs and row 2 with 2
     * gives 5, so the label shows the count 5 and the button is enabled; a total of 0 shows the
     * plain label and disables it.
     */
    private fun updateSelectedCount() {
        val musicList: MutableList<MusicSelectModel> = ArrayList()
        var allNumber = 0
        for ((_, value) in musicMap.entries) {
            allNumber += value.musicList.size
            musicList.addAll(value.musicList)
        }
        if (allNumber == 0) {
            btMusicAdd?.text = getYllString(R.string.yll_game_chat_music_confirm_adding)
        } else {
            btMusicAdd?.text =
                getYllString(R.string.yll_game_chat_music_confirm_adding_with_count).replaceX(allNumber.toString())
        }
        btMusicAdd?.isEnabled = musicList.size > 0
        // Must follow the isEnabled change, since the colour is read from it.
        updateAddColor()
    }


    /**
     * Requires rv_local_music in the layout, as it is dereferenced with !!.
     */
    private fun initLocalMusicAdapter() {
        baseAdapter = LocalMusicFoldAdapter(this).apply {
            setRecyclerView(rvLocalMusic!!)
            setEmpty(
                getYllString(R.string.yll_game_chat_music_no_music_yet),
                R.drawable.yll_game_chat_ic_room_music_nodata,
                R.color.gray_909399
            )
        }
        //点击每一项item事件
        baseAdapter.setOnItemClickListener(object : BaseYGAdapter.OnItemClickListener<MusicFolder> {
            // Opens UploadMusicActivity with the tapped row position under "upload_all" inside the
            // "choose_bundle" extra, then posts the tapped folder itself as a
            // PassingMusicListEvent.
            override fun onItemClick(adapter: BaseYGAdapter<MusicFolder>, view: View, position: Int) {

                val bundle = Bundle()
                bundle.putInt("upload_all", position)
                val chooseIntent = Intent(mActivity, UploadMusicActivity::class.java)
                chooseIntent.putExtra("choose_bundle", bundle)
                startActivity(chooseIntent)
                ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                    .postEvent(PassingMusicListEvent::class.java.name, PassingMusicListEvent(adapter.data[position]))

            }
        })
        baseAdapter.setNewData(ArrayList())
        rvLocalMusic?.layoutManager = LinearLayoutManager(this)
        rvLocalMusic?.adapter = baseAdapter
    }


    /**
     * For each event, the row at list.position gets its tv_all_songs label hidden when nothing is
     * picked, or shown with the picked count otherwise; the selection is then stored and the
     * button refreshed.
     */
    private fun initSelectedSongsObserver() {
        lifecycleScope.launch {
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                .observeWithoutLifecycle(MusicAllNumberEvent::class.java.name, false) { it: MusicAllNumberEvent ->
                    run {
                        val list = it.list
                        if (list.musicList.size == 0) {
                            try {
                                val countView = baseAdapter.getViewByPosition(
                                    list.position,
                                    R.id.tv_all_songs
                                )
                                countView?.setVisible(false)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // Here the view is cast to TextView to set its text, whereas the empty
                            // branch above only toggles visibility and needs no cast.
                            val countView = baseAdapter.getViewByPosition(
                                list.position,
                                R.id.tv_all_songs
                            ) as TextView?
                            countView?.setVisible(true)
                            countView?.text = getYllString(R.string.yll_game_chat_music_select_songs).replaceX(
                                list.musicList.size.toString()
                            )
                        }
                        // Stored even when the list is empty, so a folder cleared to zero songs
                        // replaces its earlier entry and the total recounted by updateSelectedCount
                        // drops accordingly.
                        musicMap[list.position] = list
                        updateSelectedCount()
                    }
                }
        }
    }


    private fun onStoragePermission() {}

    /**
     * Only STORAGE_REQUEST_CODE is handled. If every permission was granted the scan dialog opens;
     * if denied and the system will no longer show a rationale, the app settings page is opened;
     * any other denial just shows the empty state.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            STORAGE_REQUEST_CODE -> {
                //权限的返回结果
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    //权限通过
                    showScanDialog()

                } else {
                    //如果是选中不在提示的话，直接跳入手机设置的页面
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {
                        TorviTraChatSdk.goToAppSetting()
                    } else {
                        baseAdapter.showEmptyIfNeeded()
                    }
                }
            }
        }
    }

    private fun allSelectMusic() {

        val musicList: MutableList<MusicSelectModel> = ArrayList()
        for ((_, value) in musicMap.entries) {
            musicList.addAll(value.musicList)
        }

    }

    /**
     * White while the button is enabled, the disabled text colour otherwise.
     */
    private fun updateAddColor() {
        btMusicAdd?.setTextColor(
            color(
                if (btMusicAdd?.isEnabled == true) {
                    R.color.torviTraColorWhite
                } else {
                    R.color.torviTraChatConfirmTextDisableColor
                }
            )
        )
    }

    /**
     * Every row uses the same item layout and view holder.
     */
    internal class LocalMusicFoldAdapter(context: Context) : BaseYGAdapter<MusicFolder>(context) {
        override fun onCreateYGViewHolder(parent: ViewGroup, context: Context): BaseYGViewHolder<MusicFolder> {
            return LocalMusicFoldViewHolder(R.layout.yll_game_chat_room_item_music_search, parent)
        }
    }

    private class LocalMusicFoldViewHolder(layoutId: Int, viewGroup: ViewGroup) : BaseYGViewHolder<MusicFolder>(
        layoutId,
        viewGroup
    ) {
        private val tvFolderName: TextView? = itemView.findViewById(R.id.tvFolderName)
        private val tvFolderPath: TextView? = itemView.findViewById(R.id.tvFolderPath)

        /**
         * Joins the "select songs" template filled with the folder's total song count and the
         * folder path, e.g. a folder with 12 songs shows that count, a comma, then its path.
         */
        @SuppressLint("SetTextI18n")
        override fun update(item: MusicFolder) {
            tvFolderName?.text = item.folderName
            val musicSize = item.musicList.size
            val select = getYllString(R.string.yll_game_chat_music_select_songs).replaceX(musicSize.toString())
            tvFolderPath?.text = select + ", " + item.folderPath
        }
    }


    companion object {
        /**
         * Ties the permission request in scanMusic to its result in onRequestPermissionsResult.
         */
        private const val STORAGE_REQUEST_CODE = 0x17
    }


}
