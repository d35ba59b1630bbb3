/*
 * Base activity for the chat screens that puts the language from AppUtils into the activity's
 * configuration and builds the screen from two abstract hooks. onCreate applies the configuration,
 * inflates getLayoutId() and calls initView(). onConfigurationChanged runs the same sequence
 * again, so a configuration change rebuilds the content view in place rather than recreating the
 * activity. Navigation bar visibility is reapplied on every resume and on every system UI
 * visibility change. Clicks sent to onClick pass through one shared NoDoubleClickListener before
 * they reach onNoDoubleClick.
 */
package com.torvitra.chatlib.ui.core

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.torvitra.chatlib.R
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.utils.AppUtils
import com.torvitra.chatlib.utils.BarUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.view.NoDoubleClickListener

import java.util.Locale

/**
 * Des: 接口基类Activity.
 */
abstract class TorviTraChatBaseActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Both toolbar fields are set only by setTitleBar and stay null until a subclass calls it.
     */
    private var mToolbarLayout: RelativeLayout? = null
    private var mToolbar: Toolbar? = null

    private val isStatusDarkMode = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The configuration is applied to the application first, then to this activity. Both calls
        // come before super.onCreate and setContentView, so whatever AppUtils sets is already in
        // place when the layout is inflated.
        TorviTraChatSdk.mApplication?.let { AppUtils.updateConfiguration(it) }
        AppUtils.updateConfiguration(this)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        doNavigationBar()
        initView()


        // This runs after initView, so it overrides any status bar light mode a subclass sets
        // there.
        BarUtils.setStatusBarLightMode(
            window, false
        )
    }

    /**
     * 动态处理 底部导航栏隐藏
     */
    private fun doNavigationBar() {
        // Each system UI visibility change reapplies mIsVisibleNavBar to the window.
        window.decorView.setOnSystemUiVisibilityChangeListener {
            BarUtils.setNavBarVisibility(
                window,
                mIsVisibleNavBar
            )
        }
    }

    private fun setTranslucentStatus() {
        val decorView: View = window.decorView
        var systemUiVisibility: Int = decorView.getSystemUiVisibility()
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)
            systemUiVisibility = if (isStatusDarkMode) {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            if (isHideNavigation) {
                systemUiVisibility =
                    systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            } else {
                systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv()
                systemUiVisibility =
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION.inv()
            }
            window.getDecorView().setSystemUiVisibility(systemUiVisibility)
        } else {
            if (isStatusDarkMode) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.setStatusBarColor(Color.TRANSPARENT)
            }
            if (isHideNavigation) {
                systemUiVisibility =
                    systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            } else {
                systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv()
                systemUiVisibility =
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION.inv()
            }
            window.getDecorView().setSystemUiVisibility(systemUiVisibility)
        }
        currentSystemUIVisibility = systemUiVisibility
    }

    protected fun setTitleBar(title: String?, listener: View.OnClickListener?) {
        // mToolbar is searched for only inside mToolbarLayout, so it is null whenever the layout
        // has no yll_game_common_toolbar.
        mToolbarLayout = findViewById(R.id.yll_game_common_toolbar)
        mToolbar = if (mToolbarLayout != null) {
            mToolbarLayout!!.findViewById(R.id.common_toolbar)
        } else {
            null
        }
        // A null or empty title leaves the layout's own title text unchanged.
        if (!TextUtils.isEmpty(title)) {
            (mToolbarLayout?.findViewById<View>(R.id.common_toolBar_title) as TextView).setText(title)
        }
        if (mToolbar != null) {
            mToolbar!!.setNavigationOnClickListener(listener)
        }
        if (mToolbar != null && mToolbar!!.getNavigationIcon() != null) {
            val navigationIcon: Drawable? = mToolbar!!.getNavigationIcon()
            if (navigationIcon != null) {
                // Auto-mirroring flips the navigation icon under a right-to-left layout direction,
                // which follows the locale set in the configuration.
                navigationIcon.setAutoMirrored(true)
            }
        }
        // After the status bar is made transparent, the toolbar gets a top margin equal to the
        // status bar height.
        BarUtils.transparentStatusBar(this)
        if (mToolbar != null) {
            BarUtils.addMarginTopEqualStatusBarHeight(mToolbar!!)
        }
    }

    /**
     * Gives subclasses this activity typed as AppCompatActivity.
     */
    protected val mActivity: AppCompatActivity
        get() = this@TorviTraChatBaseActivity

    override fun onResume() {
        super.onResume()
        //设置底部导航栏是否显示
        BarUtils.setNavBarVisibility(window, mIsVisibleNavBar)
    }


    /**
     * Read in onCreate and again on every configuration change.
     */
    protected abstract fun getLayoutId(): Int

    /**
     * This can run more than once on one instance. After each configuration change it runs on a
     * newly inflated content view, so it must not depend on views from the previous inflation.
     */
    protected abstract fun initView()

    private var isHideNavigation = false
    /**
     * Read by onResume and by the system UI visibility listener.
     */
    private var mIsVisibleNavBar = false
    private var currentSystemUIVisibility = 0

    /**
     * The locale always comes from AppUtils.languageToLocale(), whatever locale the override
     * carries. Any exception is logged and swallowed, so the context is still built from the
     * override.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        try {
            val locale = AppUtils.languageToLocale()
            logD() { "createConfigurationContext locale:${locale}" }
            // 设置语言
            overrideConfiguration.setLocale(locale)
            overrideConfiguration.setLayoutDirection(locale)
            resources.updateConfiguration(
                resources.configuration,
                resources.displayMetrics
            )
            Locale.setDefault(locale)
        } catch (e: Exception) {
            logD() { "createConfigurationContext language:${e.message}" }
            e.printStackTrace()
        }
        return super.createConfigurationContext(overrideConfiguration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        try {
            // The locale from AppUtils replaces the one newConfig carries. If this throws, the
            // error is logged and the rebuild below still runs.
            val locale = AppUtils.languageToLocale()
            logD() { "onConfigurationChanged locale:${locale} oldLocale:${newConfig.locale.language}" }
            // 设置语言
            newConfig.setLocale(locale)
            newConfig.setLayoutDirection(locale)
            resources.updateConfiguration(
                resources.configuration,
                resources.displayMetrics
            )
            Locale.setDefault(locale)
        } catch (e: Exception) {
            logD() { "onConfigurationChanged language:${e.message}" }
            e.printStackTrace()
        }
        // The base class receives the activity's resources configuration, not newConfig.
        super.onConfigurationChanged(resources.configuration)
        // 界面重启
        TorviTraChatSdk.mApplication?.let { AppUtils.updateConfiguration(it) }
        AppUtils.updateConfiguration(this)
        // Re-inflating throws away the old views. mToolbarLayout and mToolbar keep pointing at
        // them until setTitleBar runs again.
        setContentView(getLayoutId())
        initView()
    }

    /**
     * Lazy creation gives one listener instance, so any state it keeps between clicks covers every
     * click on this activity.
     */
    private val noDoubleClickListener by lazy {
        object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                this@TorviTraChatBaseActivity.onNoDoubleClick(view)
            }
        }
    }

    /**
     * 不能连续点击点击监听器
     * @param view
     */
    open fun onNoDoubleClick(view: View) {}

    /**
     * Null views are ignored. Any other view goes through the shared listener, which decides
     * whether onNoDoubleClick runs.
     */
    override fun onClick(v: View?) {
        v?.let {
            noDoubleClickListener.onClick(it)
        }
    }
}
