/*
 * Wraps one user mic-info entity; liveUser is var, so it can be reassigned.
 */
package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatUserMicInfoEntity

data class YGChatNotifyRoomCloseLiveEntity(var liveUser: YGChatUserMicInfoEntity)
