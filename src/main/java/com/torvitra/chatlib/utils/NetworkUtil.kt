/*
 * Reads the device's network state through ConnectivityManager and either logs it or returns it.
 * getNetworkState registers a callback that sends each capability change to
 * checkNetworkCapabilities for logging. isNetConnection and getNetType read the active network
 * once, on demand, through the SDK's stored application. The only state that lasts past a call is
 * the callback each getNetworkState call registers.
 */
package com.torvitra.chatlib.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.torvitra.chatlib.TorviTraChatSdk

object NetworkUtil {

    private const val TAG = "Network"

    /**
     * Logs only and returns nothing. A network without NET_CAPABILITY_INTERNET is logged as a
     * failure before any transport is checked. With INTERNET, Wi-Fi or Wi-Fi Aware logs as wifi,
     * and cellular or Ethernet both log as mobile, so INTERNET plus TRANSPORT_ETHERNET prints
     * "mobile network".
     */
    fun checkNetworkCapabilities(networkCapabilities: NetworkCapabilities) {
        // Validated means the system has confirmed that this network reaches the internet, and it
        // is logged apart from the classification below.
        val validated =
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        logD { "$TAG NET_CAPABILITY_VALIDATED:$validated" }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            //当默认网络连接时执行
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
            ) {
                //使用Wi-Fi建立连接时执行
                logD { "$TAG WIFI network" }
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            ) {
                //使用手机网络建立连接时执行
                logD { "$TAG mobile network" }
            } else {
                // Reached for INTERNET networks whose transport is none of the four above, for
                // example a network that is only VPN or only Bluetooth.
                logD { "$TAG unknown network" }
            }
        } else {
            logD { "$TAG fail network" }
        }
    }

    /**
     * 判断网络链接状态
     */
    fun getNetworkState(context: Application) {
        // Any exception from the service lookup or the registration is printed and swallowed, so
        // the caller gets no sign of failure.
        try {
            val connectivityManager = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork)
            val linkProperties =
                connectivityManager.getLinkProperties(activeNetwork)
            // Every call registers another callback object. The request uses the builder's
            // defaults, so callbacks fire for each matching network, not only the default one the
            // log text names.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerNetworkCallback(
                    NetworkRequest.Builder().build(),
                    object : ConnectivityManager.NetworkCallback() {
                        override fun onAvailable(network: Network) {
                            logD { "$TAG The default network is now: $network" }
                        }

                        override fun onLost(network: Network) {
                            logD { "$TAG The application no longer has a default network. The last default network was $network" }
                        }

                        override fun onCapabilitiesChanged(
                            network: Network,
                            networkCapabilities: NetworkCapabilities
                        ) {
                            logD { "$TAG The default network changed capabilities: $networkCapabilities" }
                            // Each capability update is passed on, so validation and transport are
                            // logged again on every change.
                            checkNetworkCapabilities(networkCapabilities)
                        }

                        override fun onLinkPropertiesChanged(
                            network: Network,
                            linkProperties: LinkProperties
                        ) {//此处触发非常频繁 比如正在wifi链接状态 网络开关开关之类的 可以忽略。
                            logD { "$TAG The default network changed link properties: $linkProperties" }
                        }
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 判断网络是否连接
     */
    fun isNetConnection(): Boolean {
        // Starts false, so a missing application, null capabilities (no active network) or an
        // unvalidated network all return false.
        var isNetConnection = false
        TorviTraChatSdk.mApplication?.run {
            //判断网络是否连接
            val cm =  getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val nc = cm.getNetworkCapabilities(cm.activeNetwork)
            // Requires VALIDATED rather than just INTERNET, so a connected Wi-Fi still behind a
            // captive portal counts as not connected.
            isNetConnection =  nc?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)?:false
        }
        return isNetConnection
    }

    /**
     * 判断网络的类型
     */
    fun getNetType(): String {
        // Stays empty when the application is null, no transport matches or an exception is
        // caught, so callers should read "" as unknown.
        var netType = ""

        try {
            // In the later branches the SDK version check short-circuits before hasTransport, so
            // transports added in O, O_MR1 and S are only queried on devices that define them.
            TorviTraChatSdk.mApplication?.run {
                val cm =  getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val nw = cm.activeNetwork
                val nc = cm.getNetworkCapabilities(nw)
                // Checks run in a fixed order and the first match wins, so a network reporting
                // both WIFI and VPN returns "Network networkType:wifi".
                if (nc?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)==true) {
                    //使用Wi-Fi建立连接时执行
                    netType = "$TAG networkType:wifi"
                } else if (nc?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)==true) {
                    //使用手机网络建立连接时执行
                        netType  = "$TAG networkType:mobile"
                } else if (nc?.hasTransport(NetworkCapabilities.TRANSPORT_VPN)==true) {
                    //VPN已启用，此标志的出现并不能说明VPN是唯一提供互联网访问的活动。
                        netType  = "$TAG networkType:vpn"
                } else if (nc?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)==true) {
                    //用于标记由以太网分接点或类似设备，使用RJ-45型连接器。表示设备通过局域网建立了连接。
                        netType  = "$TAG networkType:ethernet"
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nc?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)==true){
                    //使用wi-fi网络在线时，是另外一种方式使用与 wi-fi传输不相同的传输机制。
                    //连接到其他Android设备提供的网络服务，无法进行互联网连接。
                        netType  = "$TAG networkType:wifiAware"
                } else if (nc?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)==true) {
                    //用于标记通过蓝牙连接传输的网络。
                        netType  = "$TAG networkType:bluetooth"
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && nc?.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)==true){
                    //用于标记通过LoWPAN传输连接。
                        netType  = "$TAG networkType:lowPan"
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && nc?.hasTransport(NetworkCapabilities.TRANSPORT_USB) ==true){
                    ///USB网络连接使用， 如设备通过USB数据线和其他连接的设备共享他的互联网连接。
                        netType  = "$TAG networkType:usb"
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        return netType
    }
}
