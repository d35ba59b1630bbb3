/*
 * Holds one chat room's settings and display data as mutable properties; the data class derives
 * equals, hashCode and copy from every constructor property, while toString is written by hand.
 */
package com.torvitra.chatlib.entity.common

import com.torvitra.chatlib.entity.YGActivityBannerEntity

/**
 * No property is nullable or has a default, so callers must pass every value when constructing.
 */
data class YGChatRoomInfoEntity(
    var roomId: Long,//房间id
    var prettyId: Long,//房间标识id
    var name: String,//房间名称
    var level: Int,//房间等级
    var image: String,//房间图片
    var micType: Int,//麦位类型
    var region: Int,//房间所在区域
    var notice: String,//房间公告
    var background: String,//房间简介
    var audio: Int,
    var roomType: Int,//房间类别
    var channelKey: String,
    var micOnType: Int,
    var countryCode: String,
    var isPwdRoom: Int,
    var canSetPwd: Int,
    var areaId: Long,
    var groupId: Long,
    var activity: List<YGActivityBannerEntity>,
    var screenType: Int,
    var YGFRate: String,
    var YGDResolution: String,
    var YGBitRate: String,
    var platform: Int,
    var ManagerLimit : Int,
    var roomStatus:Int,
    var roomMode: Int,
    var roomUuid: String,
) {
    // roomStatus, roomMode and roomUuid are left out of the text form
    override fun toString(): String {
        // String fields print in single quotes and the activity list uses its own toString.
        // Because equals still compares all properties, two rooms can print the same text yet be
        // unequal.
        return "YGChatRoomInfoEntity(roomId=$roomId, prettyId=$prettyId, name='$name', level=$level, image='$image', micType=$micType, region=$region, notice='$notice', background='$background', audio=$audio, roomType=$roomType, channelKey='$channelKey', micOnType=$micOnType, countryCode='$countryCode', isPwdRoom=$isPwdRoom, canSetPwd=$canSetPwd, areaId=$areaId, groupId=$groupId, activity=$activity, screenType=$screenType, YGFRate='$YGFRate', YGDResolution='$YGDResolution', YGBitRate='$YGBitRate', platform=$platform, ManagerLimit=$ManagerLimit)"
    }
}
