/*
 * Wraps the Wi-Fi lock and the battery-optimization exemption for the application held in
 * TorviTraChatSdk.mApplication, and keeps a stored count of whether the exemption was asked for.
 * acquireWifiLock creates the lock once and keeps it in heldWifiLock, so releaseWifiLock works on
 * that same lock. ignoreBatteryOptimization and isIgnored query PowerManager only on Android M and
 * newer. The first opens the system request screen through the top activity.
 */
package com.torvitra.chatlib.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.annotation.ChecksSdkIntAtLeast
import com.torvitra.chatlib.TorviTraChatSdk

@SuppressLint("StaticFieldLeak")
object BatteryUtil {

    // 保留同一个锁，释放时才能释放已获取的锁
    private var heldWifiLock: WifiManager.WifiLock? = null

    /**
     * Returns quietly while the application is unset. Otherwise it reuses the stored lock or
     * creates a full-mode one, and the isHeld check keeps a second call from acquiring it again.
     */
    fun acquireWifiLock() {
        val application = TorviTraChatSdk.mApplication ?: return
        val wifiManager =
            application.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiLock = heldWifiLock
            ?: wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "MyWifiLock")
        heldWifiLock = wifiLock
        if (!wifiLock.isHeld) {
            wifiLock.acquire()
        }
    }

    fun releaseWifiLock() {
        val application = TorviTraChatSdk.mApplication ?: return
        val wifiManager =
            application.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // With no stored lock, the lock created here has never been acquired, so isHeld is false
        // and nothing is released.
        val wifiLock = heldWifiLock
            ?: wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "MyWifiLock")
        if (wifiLock.isHeld) {
            wifiLock.release()
        }
    }

    /**
     * Suppresses the lint warning about sending the request-ignore-optimizations intent directly.
     */
    @SuppressLint("BatteryLife")
    fun ignoreBatteryOptimization() {
        val powerManager =
            TorviTraChatSdk.mApplication?.getSystemService(Context.POWER_SERVICE) as PowerManager
        var isIgnoring = false
        // Below M the exemption API does not exist, so nothing is checked or requested.
        if (isPostM()) {
            isIgnoring =
                powerManager.isIgnoringBatteryOptimizations(TorviTraChatSdk.mApplication?.packageName)
            //如果没有加入，则电池优化将你的应用程序设置为 android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS。
            if (!isIgnoring) {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                // The "package:<name>" URI tells the settings screen which app the request is for.
                intent.setData(Uri.parse("package:" + TorviTraChatSdk.mApplication?.packageName))
                // If there is no top activity, the request is skipped without notice.
                getTopActivity()?.startActivity(intent)
            }
        }
    }

    /**
     * The stored value starts at 1, so isBatteryOnce is true until incrementBatteryCount runs once,
     * which makes it 2. Made on first use, so the object can load before the application is set.
     */
    private val batteryIgnoredPreference by lazy {
        YGChatPreference(
            TorviTraChatSdk.mApplication!!,
            { "batteryIgnored" },
            1
        )
    }
    /**
     * Each read and write goes to the stored preference, so the count survives restarts.
     */
    private var batteryIgnoredSp: Int
        get() = batteryIgnoredPreference.getValue(this, ::batteryIgnoredSp)
        set(value) = batteryIgnoredPreference.setValue(this, ::batteryIgnoredSp, value)

    /**
     * 是否已经请求过了
     * @return
     */
    fun isBatteryOnce() = batteryIgnoredSp == 1

    /**
     * 增加次数
     */
    fun incrementBatteryCount() {
        // Reads the stored value and writes back that value plus one. The first call turns 1 into
        // 2.
        batteryIgnoredSp++
    }

    /**
     * 是否已经忽略电池优化
     * @return true 已经忽略
     */
    fun isIgnored(): Boolean {
        // Stays false below M, so older devices always report that the app is not ignored.
        var isIgnoring = false
        val powerManager =
            TorviTraChatSdk.mApplication?.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (isPostM()) {
            isIgnoring =
                powerManager.isIgnoringBatteryOptimizations(TorviTraChatSdk.mApplication?.packageName)
        }
        return isIgnoring
    }

    /**
     * Lets lint treat code guarded by isPostM() as running on API M or newer.
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.M)
    fun isPostM(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }
}
