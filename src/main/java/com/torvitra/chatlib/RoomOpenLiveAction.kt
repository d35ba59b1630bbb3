/*
 * Starts screen capture for the current live room. It first registers the caller's callback, then
 * derives width and height from the room's resolution setting, passing whether screenType equals
 * 2. It records the start time, then asks the audio chat service to capture using the room's frame
 * rate and bitrate.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.audio.YllChatVideoCaptureParameters
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.utils.getVideoDimensionResolution
import com.torvitra.chatlib.utils.getVideoFrameRate
import com.torvitra.chatlib.utils.getYGBitRate
import com.torvitra.chatlib.utils.getYllApplicationContext

internal class RoomOpenLiveAction(
    private val ygChatCallback: YGChatCallback<*>
) : () -> Unit {
    override fun invoke() {
        // Register the callback under command id 4902
        TorviTraChatSdk.mYGChatCallbackList.put(4902, ygChatCallback)
        // If live info or its room is null, nothing else happens, but the callback stays
        // registered under 4902.
        DataManager.mChatRoomLiveInfo?.room
            ?.let { room ->
                room.YGDResolution.getVideoDimensionResolution(
                    getYllApplicationContext(),
                    room.screenType == 2,
                )
                    .run {
                        // The start time is set before the capture call, so it is set even when
                        // audioChatService is null and no capture starts.
                        DataManager.startScreenTime = System.currentTimeMillis()
                        AudioChatManager.audioChatService
                            ?.startScreenCapture(
                                YllChatVideoCaptureParameters(
                                    frameRate = room.YGFRate.getVideoFrameRate(),
                                    width = first,
                                    height = second,
                                    bitrate = room.YGBitRate.getYGBitRate(),
                                )
                            )
                    }
            }
    }
}
