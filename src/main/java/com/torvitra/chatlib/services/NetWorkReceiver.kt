/*
 * Writes debug logs for network changes from three broadcasts: the Wi-Fi radio turning on or off,
 * general connectivity changes, and the Wi-Fi network's connection state. onReceive picks a branch
 * by the intent's action and only logs. getConnectionType gives the label used in the connect and
 * disconnect messages. A null intent, an unmatched action or a missing NetworkInfo extra produces
 * no log at all.
 */
package com.torvitra.chatlib.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.torvitra.chatlib.utils.logD

/**
 * Description: 语聊 SDK 网络变化监听
 */
class NetWorkReceiver : BroadcastReceiver() {
    private var networkWifi = 0 // WIFI
    private var networkNone = -1L // 无网络
    private var networkMobile = 1L // 移动

    private var lastType: Long = 0

    private var ethernetTime: Long = 0 // 以太网
    private var wifiTime: Long = 0 // WIFI
    private var noneTime: Long = 0 // 无网络

    override fun onReceive(context: Context?, intent: Intent?) {
        //监听wifi的打开与关闭，与wifi的连接无关
        // wifi 打开与关闭的监听
        if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent?.action) {
            // If the extra is missing, the value read is 0, which is the platform's
            // WIFI_STATE_DISABLING, so it logs "关闭中" rather than reaching the else branch.
            when (intent?.getIntExtra("wifi_state", 0)) {
                WifiManager.WIFI_STATE_DISABLING -> logD { "wifi状态：关闭中" }
                WifiManager.WIFI_STATE_DISABLED -> logD { "wifi状态：已关闭" }
                WifiManager.WIFI_STATE_ENABLING -> logD { "wifi状态：打开中" }
                WifiManager.WIFI_STATE_ENABLED -> logD { "wifi状态：已打开" }
                WifiManager.WIFI_STATE_UNKNOWN -> logD { "wifi状态：无法识别" }
                else -> logD { "wifi状态：未知" }
            }
        }
        // 网络连接与断开的监听
        else if (ConnectivityManager.CONNECTIVITY_ACTION == intent?.action) {
            val netInfo = intent?.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
            if (netInfo != null) {
                // A connected network is logged only for Wi-Fi or mobile. A disconnect is logged
                // for any type, and other types get an empty label, so the line reads just "已断开".
                if (netInfo.state == NetworkInfo.State.CONNECTED && netInfo.isAvailable) {
                    if (netInfo.type == ConnectivityManager.TYPE_WIFI || netInfo.type == ConnectivityManager.TYPE_MOBILE)
                        logD { getConnectionType(netInfo.type) + "已连接" }
                } else {
                    logD { getConnectionType(netInfo.type) + "已断开" }
                }
            }
        }
        // 监听wifi的连接与断开（-Active）
        else if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent?.action) {

            val networkInfo = intent?.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
            if (networkInfo != null) {
                // Only CONNECTED counts; CONNECTING, DISCONNECTING and the other states all log
                // false.
                val isConnected = networkInfo.state == NetworkInfo.State.CONNECTED
                logD { "isConnected $isConnected" }
            }
        }
    }

    /***
     * 获取 wifi 和移动网络的连接类型名称
     */
    fun getConnectionType(networkType: Int): String {
        // Any type other than mobile or Wi-Fi returns this empty string unchanged.
        var connName = ""
        when (networkType) {
            ConnectivityManager.TYPE_MOBILE -> connName = "3-4G网络数据"
            ConnectivityManager.TYPE_WIFI -> connName = "WIFI网络"
        }
        return connName
    }

}
