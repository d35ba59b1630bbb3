/*
 * Context and value helpers for the chat SDK. Three checks scan the ActivityManager's
 * running-service list for the SDK's chat services, and a generic by-name check and a lookup sit
 * beside them. getTopActivity picks a live activity from the SDK's activity list. String
 * extensions map setting codes to video size, frame rate and bit rate, and Int extensions format
 * socket states and milliseconds.
 */
@file:JvmName("AnyFunKt")

package com.torvitra.chatlib.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.SocketConnectionState
import com.torvitra.chatlib.services.ChatConnectionService
import com.torvitra.chatlib.services.ChatNotificationService
import com.torvitra.chatlib.services.ChatRoomService

import java.util.concurrent.TimeUnit

/**
 * Looks for ChatRoomService by its qualified class name. From API 26, the platform's
 * getRunningServices reports only the caller's own services.
 */
fun Context.isChatServiceRunning(): Boolean {
    val className = ChatRoomService::class.qualifiedName ?: ""

    var result = false
    val am: ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val serviceList = am.getRunningServices(Integer.MAX_VALUE)
    if (serviceList.isEmpty()) {
        return false
    }
    // Stops at the first match. The result is logged with the list size either way.
    for (i in serviceList.indices) {
        val service = serviceList[i].service
        if (service.className == className) {
            result = true
            break
        }
    }
    logD { "isServiceRunning serviceList:${serviceList.size} className:${className} isRunning:${result}" }

    return result
}

/**
 * Same scan as isChatServiceRunning, but for ChatConnectionService.
 */
fun Context.isChatConnectionServiceRunning(): Boolean {
    val className = ChatConnectionService::class.qualifiedName ?: ""

    var result = false
    val am: ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val serviceList = am.getRunningServices(Integer.MAX_VALUE)
    if (serviceList.isEmpty()) {
        return false
    }
    for (i in serviceList.indices) {
        val service = serviceList[i].service
        if (service.className == className) {
            result = true
            break
        }
    }
    logD { "isServiceRunning serviceList:${serviceList.size} className:${className} isRunning:${result}" }

    return result
}


/**
 * Same scan again, for ChatNotificationService.
 */
fun Context.isChatNotificationServiceRunning(): Boolean {
    val className = ChatNotificationService::class.qualifiedName ?: ""

    var result = false
    val am: ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val serviceList = am.getRunningServices(Integer.MAX_VALUE)
    if (serviceList.isEmpty()) {
        return false
    }
    for (i in serviceList.indices) {
        val service = serviceList[i].service
        if (service.className == className) {
            result = true
            break
        }
    }
    logD { "isServiceRunning serviceList:${serviceList.size} className:${className} isRunning:${result}" }

    return result
}


/**
 * 获取当前app包名
 */
inline fun Context.getCurrentPackageName(): String {
    // Stays empty when getPackageInfo throws, so the caller gets an empty string instead of an
    // exception.
    var packageName = ""
    try {
        val packageManager = this.packageManager
        packageName =
            packageManager.getPackageInfo(this.packageName, 0).packageName
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return packageName
}

fun getTopActivity(): Activity? {
    // Walks mActivityList in its own order and returns the first activity that is neither
    // finishing nor destroyed. Which activity counts as top therefore depends on how that list is
    // ordered.
    TorviTraChatSdk.mActivityList.forEach {
        if (it.isActivityAlive()){
            return it
        }
    }

    return null
}

/**
 * Returns the running-service record whose class name matches, or null. Only the first 30 services
 * the system reports are searched, and any class name may be passed.
 */
fun Context.getChatRoomService(className: String): ActivityManager.RunningServiceInfo? {
    val am: ActivityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val serviceList = am.getRunningServices(30)
    if (serviceList.isEmpty()) {
        return null
    }
    serviceList.indices.forEach {
        val service = serviceList[it].service
        if (service.className == className) {
            return serviceList[it]
        }
    }
    return null
}

/**
 * Generic form of the three service checks above, with the class name as a parameter.
 */
fun Context.isServiceRunning(className: String): Boolean {
    var isRunning = false
    val am: ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val serviceList = am.getRunningServices(Integer.MAX_VALUE)
    if (serviceList.isEmpty()) {
        return false
    }
    for (i in serviceList.indices) {
        val service = serviceList[i].service
        if (service.className == className) {
            isRunning = true
            break
        }
    }
    logD { "isServiceRunning serviceList:${serviceList.size} className:${className} isRunning:${isRunning}" }

    return isRunning
}

/**
 * 通过videoDimensionResolution和屏幕分辨积得出最终的分辨率参数
 */
fun String.getVideoDimensionResolution(context: Context, includeDecode: Boolean): Pair<Int, Int> {
    // Index 0 is used as the width and index 1 as the height.
    val screenSize = ScreenUtils.getScreenSize(context)
    val screenWidth = screenSize[0]
    val screenHeight = screenSize[1]
    logD { "ScreenSize screenWidth:$screenWidth screenHeight:$screenHeight" }
    val finallyDimensionResolution: Pair<Int, Int>
    // With rate at 1, the divisions below leave each width unchanged.
    val rate = 1
    logD { "VideoDimensionResolution ${this}" }
    // Each code picks a fixed width, and the height keeps the screen's aspect ratio. For "3" on a
    // 1080 x 2340 screen, 540 / 1080 * 2340 = 1170, giving (540, 1170). Codes "0" and "1" and any
    // unknown value give width 360. A zero screen width makes the float division infinite, and
    // toInt clamps that to Int.MAX_VALUE.
    finallyDimensionResolution = when (this) {
        "0", "1" -> {
            val width = 360
            val areaHeight = width / screenWidth.toFloat() * screenHeight
            Pair(width, areaHeight.toInt())
        }

        "2" -> {
            val width = 480/rate
            val areaHeight = width / screenWidth.toFloat() * screenHeight
            Pair(width, areaHeight.toInt())
        }

        "3" -> {
            val width = 540/rate
            val areaHeight = width / screenWidth.toFloat() * screenHeight
            Pair(width, areaHeight.toInt())
        }

        "4" -> {
            val width = 720/rate
            val areaHeight = width / screenWidth.toFloat() * screenHeight
            Pair(width, areaHeight.toInt())
        }
        "5" -> {
            val width = 240/rate
            val areaHeight = width / screenWidth.toFloat() * screenHeight
            Pair(width, areaHeight.toInt())
        }

        else -> {
            val width = 360
            val areaHeight = width / screenWidth.toFloat() * screenHeight
            Pair(width, areaHeight.toInt())
        }
    }
    logD { "videoDimensionResolution after converted ${finallyDimensionResolution.first} ${finallyDimensionResolution.second}" }
    return finallyDimensionResolution
}

/**
 * 视频帧率
 */
fun String.getVideoFrameRate(): Int {
    logD { "VideoFrameRate ${this}" }
    // Maps a setting code to a frame rate. "0" and unknown codes give 15, "1" gives 1, and the
    // other listed codes give their own number.
    return when (this) {
        "0" -> 15
        "1" -> 1
        "7" -> 7
        "10" -> 10
        "15" -> 15
        "24" -> 24
        "30" -> 30
        "60" -> 60
        else -> 15
    }
}

/**
 * 获取视频码率
 */
fun String.getYGBitRate(): Int {
    logD { "YGBitRate ${this}" }
    // "0" and "2" both give 400, and unknown codes give 600. Codes "1" through "7" rise from 300
    // to 3000.
    return when (this) {
        "0" -> 400
        "1" -> 300
        "2" -> 400
        "3" -> 600
        "4" -> 800
        "5" -> 1200
        "6" -> 1500
        "7" -> 3000
        else -> 600
    }
}

fun Int.getSocketDescription(): String {
    var msg = ""
    // A value that matches none of the SocketConnectionState constants leaves msg empty, so an
    // empty string is returned.
    when (this) {
        SocketConnectionState.CONNECTING -> {
            msg = "CONNECTING"
        }

        SocketConnectionState.CONNECTED -> {
            msg = "CONNECTED"
        }

        SocketConnectionState.DISCONNECTED -> {
            msg = "DISCONNECTED"
        }

        SocketConnectionState.WAITING_RECONNECT -> {
            msg = "WAITING_RECONNECT"
        }

        SocketConnectionState.INITIATIVE_DISCONNECTED -> {
            msg = "INITIATIVE_DISCONNECTED"
        }
    }

    return msg
}

fun Int.toMinuteSecondFormat(): String {
    // Example: 125000 ms gives 2 minutes, and the remaining 125000 - 120000 = 5000 ms gives 5
    // seconds, so the result is "02:05". Minutes of 100 or more print in full, as in "100:00".
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this.toLong())
    val seconds = TimeUnit.MILLISECONDS.toSeconds(
        (this - TimeUnit.MINUTES.toMillis(minutes))
    )

    // 格式化为 mm:ss 格式
    return (if (minutes >= 10) "" else "0") + minutes.toString() + ":" + (if (seconds < 10) "0" else "") + seconds.toString()
}
