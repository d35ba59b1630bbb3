/*
 * Process-wide holder for the chat session's config, room info, live user id and microphone state.
 * putUserInfo is the only shown path that replaces the config. It carries over the previously
 * cached room id before publishing the new object, so a later call without a room id keeps the
 * current room. The Volatile fields make each newly assigned reference visible to other threads.
 */
package com.torvitra.chatlib.entity

import com.torvitra.chatlib.utils.logD

import java.util.concurrent.ConcurrentHashMap

object DataManager {
    const val TAG = "DataManager"

    @Volatile
    internal var mConfigEntity: ConfigEntity? = null
    @Volatile
    internal var mChatRoomLiveInfo: YGChatRoomLiveInfoEntity? = null
    @Volatile
    internal var mLiveUserId: Long = 0L

    internal var startScreenTime = 0L

    /**
     * Keyed by a string user id. ConcurrentHashMap rejects null keys and values.
     */
    internal val micUserList = ConcurrentHashMap<String, Boolean>()
    // 麦上用户升级版本
    const val MIC_UP_VERSION_1 = 1
    const val MIC_UP_VERSION_2 = 2
    const val MIC_DOWN_VERSION_1 = 1
    const val MIC_DOWN_VERSION_2 = 2
    /**
     * Both versions start at 1 and, unlike the fields above, are not Volatile.
     */
    internal var micUpVersion = MIC_UP_VERSION_1
    internal var micDownVersion = MIC_DOWN_VERSION_1

    internal fun putUserInfo(configEntity: ConfigEntity) {
        logD {
            "DataManager param configEntity:$configEntity"
        }
        // keep the cached room id when the new config carries none
        val cacheRoomId = mConfigEntity?.run { roomId } ?: 0L
        // This writes into the caller's object. For example, a cached 42 and an incoming 0 become
        // 42, an incoming 7 stays 7, and with no cache or a cached 0 the incoming value is kept.
        if (cacheRoomId > 0L && configEntity.roomId == 0L) {
            configEntity.roomId = cacheRoomId
        }
        mConfigEntity = configEntity
        logD {
            "DataManager filter configEntity:$mConfigEntity"
        }
    }


    data class ConfigEntity(
        @Volatile
        var gameAppId: String,
        @Volatile
        var agoraAppId: String,
        @Volatile
        var zegoAppId: String,
        @Volatile
        var userId: Long,
        @Volatile
        var token: String,
        @Volatile
        var language: Int,
        @Volatile
        var roomId: Long = 0L,
        @Volatile
        var password: String = "",
        @Volatile
        var areaId: Int? = null
    ) {
        /**
         * Masks token and password so that logD output in putUserInfo does not print them.
         */
        override fun toString(): String {
            return "ConfigEntity(gameAppId='$gameAppId', agoraAppId='$agoraAppId', zegoAppId='$zegoAppId', userId=$userId, token='***', language=$language, roomId=$roomId, password='***', areaId=$areaId)"
        }
    }
}
