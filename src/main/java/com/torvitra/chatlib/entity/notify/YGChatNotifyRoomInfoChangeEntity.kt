/*
 * Mutable record of room properties: image, name, notice, region, password flags, level and mic-up
 * type, plus an Int list called type.
 */
package com.torvitra.chatlib.entity.notify

data class YGChatNotifyRoomInfoChangeEntity(
    var type: List<Int>,
    var roomId: Long,
    var image: String,
    var name: String,
    var notice: String,
    var region: Int,
    var canSetPwd: Int,
    var isPwdRoom: Int,
    var level: Int,
    var micUpType: Int
) {
    /**
     * Eight distinct Int codes, 0 to 7, each named after one room property field above.
     */
    companion object {
        const val INFO_IMAGE = 0
        const val INFO_NAME = 1
        const val INFO_NOTICE = 2
        const val INFO_REGION = 3
        const val INFO_LEVEL = 4
        const val INFO_CAN_SET_PWD = 5
        const val INFO_IS_PWD = 6
        const val INFO_MIC_UP_TYPE = 7
    }
}
