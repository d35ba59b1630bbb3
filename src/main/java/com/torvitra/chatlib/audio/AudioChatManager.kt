/*
 * Picks and starts the voice backend for the current room. init reads the application and room
 * info, tears down any service already held, and selects a new one by the room's platform number.
 * It then initializes that service with the matching app id from the config and hands it to the
 * shared music player command. Last, it reports back through initComplete, and the chosen service
 * stays in the volatile audioChatService field.
 */
package com.torvitra.chatlib.audio

import android.app.Application
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity
import com.torvitra.chatlib.music.player.MusicPlayerCommand
import com.torvitra.chatlib.utils.logD

object AudioChatManager {

    /**
     * Audio Chat Service
     */
    @Volatile
    var audioChatService: IAudioChatService? = null

    /**
     * Created on first access and kept across re-inits; each successful init passes it the new
     * service.
     */
    val musicPlayerCommand: MusicPlayerCommand by lazy {
        MusicPlayerCommand()
    }

    fun init(iAudioChatManager: IAudioChatManager) {
        // Without an application or room info, init returns at once and initComplete is never
        // called.
        val theApplication: Application = TorviTraChatSdk.mApplication ?: return
        val mChatRoomLiveInfo: YGChatRoomLiveInfoEntity = DataManager.mChatRoomLiveInfo ?: return

        fun initAudioService() {
            // platform 1: Agora, platform 2: Zego; other platforms keep the current service
            audioChatService = when (mChatRoomLiveInfo.room.platform) {
                1 -> AgoraAudioChatService.also {
                    logD { "init AgoraAudioChatService" }
                }

                2 -> ZegoAudioChatService.also {
                    logD { "init ZegoAudioChatService" }
                }

                else -> audioChatService.also {
                    logD { "init not supported" }
                }
            }

            audioChatService?.let {
                // A missing config skips initialize and initPlayer, but initComplete is still
                // called.
                DataManager.mConfigEntity?.let { configEntity ->
                    when (mChatRoomLiveInfo.room.platform) {
                        1 -> {
                            it.initialize(theApplication, configEntity.agoraAppId)
                            musicPlayerCommand.initPlayer(it)
                        }
                        2 -> {
                            it.initialize(theApplication, configEntity.zegoAppId)
                            musicPlayerCommand.initPlayer(it)
                        }
                    }
                }
            }

            //init complete callback
            iAudioChatManager.initComplete()
        }

        if (audioChatService == null) {
            initAudioService()
        } else {
            // An existing service must finish its own teardown first; the new one is set up only
            // inside destroyComplete.
            audioChatService?.destroy(object: IAudioChatServiceDestroy {
                override fun destroyComplete() {
                    initAudioService()
                }

            })
        }
    }
}
