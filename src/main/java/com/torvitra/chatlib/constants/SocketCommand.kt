/*
 * Numeric command IDs that label each message sent over or received from the chat socket. Most
 * room actions come as a pair of neighbouring numbers: the request, then the matching notice, such
 * as CMD_ON_MIC 4005 and CMD_ON_MIC_NOTICE 4006, or CMD_KICK_USER 4027 and CMD_KICK_USER_NOTICE
 * 4028. Connection-level commands sit apart from the 4000 room block: CMD_AUTH is 1000,
 * CMD_HEART_BEAT is 2000 and CMD_HEART_BEAT_CONNECT is 5000. Live and room-info commands use 4901
 * to 4927. Two room commands, CMD_PAY_MIC_NOTICE_ROBBED 1218 and CMD_ROOM_DISSOLUTION 1219, fall
 * outside all of these blocks.
 */
package com.torvitra.chatlib.constants

/**
 * Declarations are not in numeric order: CMD_GIFT_LIST 4063 comes before 4061, and
 * CMD_ROOM_PROP_RANK_TOTAL 4081 sits among the 406x values. Numbers such as 4030, 4033, 4034, 4921
 * and 4922 are not assigned here, so check the whole object for a clash before adding a value; as
 * listed, every number is distinct. CMD_ROOM_MANAGER_LIST 4045 and CMD_ROOM_MANAGER_LIST_V2 4926
 * are separate commands, as are CMD_ROOM_USER_BAN_LIST 4043 and CMD_ROOM_BAN_LIST 4924. Because
 * these are const vals in a public object, each number is inlined where it is used, so a changed
 * value only reaches code that is rebuilt.
 */
object SocketCommand {
    /**
     * 心跳包
     */
    const val CMD_HEART_BEAT = 2000

    /**
     * 通知登陆信息
     */
    const val CMD_AUTH = 1000

    /**
     * 房间登录
     */
    const val CMD_LOGIN_ROOM = 4000

    /**
     * 房间注销登录
     */
    const val CMD_LOGOUT_ROOM = 4001

    /**
     * 房间用户日志通知
     */
    const val CMD_ROOM_USER_LOG_NOTICE = 4002

    /**
     * 加载用户列表
     */
    const val CMD_LOAD_USER_LIST = 4003

    /**
     * 刷新用户列表
     */
    const val CMD_REFRESH_USER_LIST = 4004

    /**
     * 上麦
     */
    const val CMD_ON_MIC = 4005

    /**
     * 用户上麦通知
     */
    const val CMD_ON_MIC_NOTICE = 4006

    /**
     * 邀请上麦
     */
    const val CMD_INVITE_MIC = 4007

    /**
     * 用户收到邀请上麦
     */
    const val CMD_INVITE_MIC_NOTICE = 4008

    /**
     * 下麦
     */
    const val CMD_DOWN_MIC = 4009

    /**
     * 通知用户下麦
     */
    const val CMD_DOWN_MIC_NOTICE = 4010

    /**
     * 踢人下麦
     */
    const val CMD_KICK_MIC = 4011

    /**
     * 通知被踢下麦
     */
    const val CMD_KICK_MIC_NOTICE = 4012

    /**
     * 通知麦序变更
     */
    const val CMD_ROOM_MIC_CHANGE = 4013

    /**
     * 设置麦序通知
     */
    const val CMD_ROOM_NOTIFY_MIC_CHANGE = 4014

    /**
     *  锁麦
     */
    const val CMD_LOCK_MIC = 4015

    /**
     * 锁麦通知
     */
    const val CMD_LOCKED_MIC_NOTICE = 4016

    /**
     * 解麦
     */
    const val CMD_UNLOCK_MIC = 4017

    /**
     * 解麦通知
     */
    const val CMD_UNLOCKED_MIC_NOTICE = 4018

    /**
     * 上下麦人支付通知
     */
    const val CMD_PAY_MIC_NOTICE_ROBBED = 1218

    /**
     * 关闭房间
     */
    const val CMD_ROOM_DISSOLUTION = 1219

    /**
     * 禁言用户
     */
    const val CMD_SILENCE_USER = 4025

    /**
     * 通知被禁言
     */
    const val CMD_SILENCE_USER_NOTICE = 4026

    /**
     * 踢出房间
     */
    const val CMD_KICK_USER = 4027

    /**
     * 通知被踢出房间
     */
    const val CMD_KICK_USER_NOTICE = 4028

    /**
     * 房间更新通知
     */
    const val CMD_ROOM_CHANGE_NOTIFY = 4029

    /**
     * 取消管理员
     */
    const val CMD_ROOM_MANAGER_DOWN = 4031

    /**
     * 取消管理员通知
     */
    const val CMD_ROOM_MANAGER_DOWN_NOTICE = 4032

    /**
     * 升为成员
     */
    const val CMD_ROOM_MEMBER_UP = 4035

    /**
     * 成员提升通知
     */
    const val CMD_ROOM_MEMBER_UP_NOTICE = 4036

    /**
     * 修改房间名
     */
    const val CMD_ROOM_CHANGE_NAME = 4037

    /**
     * 修改房间图标
     */
    const val CMD_ROOM_CHANGE_ICON = 4038

    /**
     * 修改房间等级
     */
    const val CMD_ROOM_UPDATE_LEVEL = 4039

    /**
     * 变更麦上麦下类型
     */
    const val CMD_ROOM_MIC_UP_TYPE_CHANGE = 4040

    /**
     * 房间道具排行
     */
    const val CMD_ROOM_PROP_RANK = 4041

    /**
     * 加入房间黑名单
     */
    const val CMD_ROOM_USER_BAN = 4042

    /**
     * 加载房间黑名单
     */
    const val CMD_ROOM_USER_BAN_LIST = 4043

    /**
     * 房间黑名单通知
     */
    const val CMD_ROOM_USER_BAN_NOTICE = 4044

    /**
     * 房间管理员列表
     */
    const val CMD_ROOM_MANAGER_LIST = 4045

    /**
     * 房间等级
     */
    const val CMD_ROOM_LEVEL = 4046

    /**
     * 房间更新
     */
    const val CMD_ROOM_CHANGE = 4047

    /**
     * 设置密码
     */
    const val CMD_ROOM_SET_PWD = 4048

    /**
     * 房间解锁
     */
    const val CMD_ROOM_UNLOCK_PWD = 4049

    /**
     * 购买房间密码
     */
    const val CMD_ROOM_BUY_PWD = 4050

    /**
     * 系统广播通知
     */
    const val CMD_SYSTEM_BROADCAST_NOTICE = 4051

    /**
     * 系统广播禁视频、禁语音
     */
    const val CMD_SYSTEM_USER_BAN_NOTICE = 4052

    /**
     * 发送文本信息
     */
    const val CMD_TEXT_MSG = 4053

    /**
     * 发送文本信息通知
     */
    const val CMD_TEXT_MSG_NOTICE = 4054

    /**
     * 发送表情包
     */
    const val CMD_STICKER_MSG = 4057

    /**
     * 发送表情包通知
     */
    const val CMD_STICKER_MSG_NOTICE = 4058

    /**
     * 发送麦位表情
     */
    const val CMD_SAY_MIC_EMOJI = 4059

    /**
     * 发送麦位表情通知
     */
    const val CMD_NOTIFY_SAY_MIC_EMOJI = 4060

    /**
     * 获取礼物列表
     */
    const val CMD_GIFT_LIST = 4063

    /**
     * 送礼物
     */
    const val CMD_SEND_DIAMOND_GIFT = 4061

    /**
     * 送礼物房间通知
     */
    const val CMD_SEND_DIAMOND_GIFT_NOTICE = 4062

    /**
     * 批量送礼
     */
    const val CMD_BATCH_DIAMOND_GIFT = 4067

    /**
     * 批量送礼统计
     */
    const val CMD_NOTIFY_BATCH_DIAMOND_GIFT = 4068

    /**
     * 用户房间粉丝排行
     */
    const val CMD_ROOM_PROP_RANK_TOTAL = 4081

    /**
     * 修改锁价
     */
    const val CMD_ROOM_LOCK_PRICE = 4064

    /**
     * YG表情
     */
    const val CMD_YG_EMOJI = 4065

    /**
     * YG表情通知
     */
    const val CMD_NOTIFY_YG_EMOJI = 4066
    /**
     * 要求上传图片
     */
    const val CMD_ROOM_SEND_IMAGE = 4908
    /**
     * 通知客户端上传图片
     */
    const val CMD_ROOM_NOTIFY_IMAGE = 4909
    /**
     * 修改联盟群主
     */
    const val CMD_ROOM_INFO_CHANGE_UNION_OWNER = 4910
    /**
     * 房间信息系统通知状态
     */
    const val CMD_ROOM_INFO_SYSTEM_NOTIFY = 4911
    /**
     * 通知麦序数据
     */
    const val CMD_ROOM_LOAD_MIC_LIST = 4912
    /**
     * 用户基本信息更新
     */
    const val CMD_NOTIFY_USER_UPDATE = 4913
    /**
     * 喊话
     */
    const val CMD_SAY_LUCK = 4914
    /**
     * 喊话通知
     */
    const val CMD_NOTIFY_SAY_LUCK = 4915
    /**
     * 开赛迷订阅
     */
    const val CMD_ACTIVITY_SUBSCRIBE = 4916
    /**
     * 赛迷订阅通知
     */
    const val CMD_SUBSCRIBE_REQ = 4917
    /**
     * 赛迷订阅列表
     */
    const val CMD_ACTIVITY_LIST = 4918
    /**
     * 赛迷礼物预约
     */
    const val CMD_USER_GIFT_WILL = 4919
    /**
     * 屏蔽关键词列表
     */
    const val CMD_ROOM_USER_SILENCE_WORD_LIST = 4920
    /**
     * 移除踢出用户
     */
    const val CMD_ROOM_DEL_USER_KICK_OUT = 4923
    /**
     * 房间黑名单列表
     */
    const val CMD_ROOM_BAN_LIST = 4924
    /**
     * 房间踢人列表
     */
    const val CMD_ROOM_USER_KICK_OUT_LIST = 4925
    /**
     * 房间管理员列表
     */
    const val CMD_ROOM_MANAGER_LIST_V2 = 4926
    /**
     * 临时房间解散
     */
    const val CMD_ROOM_TEMP_DISSOLVE = 4927
    /**
     * 房间信息变更通知
     */
    const val CMD_ROOM_INFO_CHANGE_NOTICE = 4901
    /**
     * 房间开播通知
     */
    const val CMD_ROOM_OPEN_LIVE_NOTICE = 4903
    /**
     * 用户进入直播
     */
    const val CMD_ROOM_USER_ENTER_LIVE = 4906
    /**
     * 用户退出直播
     */
    const val CMD_ROOM_USER_EXIT_LIVE = 4907
    /**
     * 房间转播开关
     */
    const val CMD_ROOM_CLOSE_LIVE = 4904
    /**
     * 房间关播通知
     */
    const val CMD_ROOM_CLOSE_LIVE_NOTICE = 4905
    /**
     * 活动中奖弹幕
     */
    const val CMD_ACTIVITY_WIN_BARRAGE = 4069
    /**
     * 更换Agora的ChannelKey
     */
    const val CMD_RENEW_CHANNEL_KEY = 4080
    /**
     * 心跳连接
     */
    const val CMD_HEART_BEAT_CONNECT = 5000
    /**
     * 房间开播 CMD_ROOM_OPEN_LIVE
     */
    const val CMD_ROOM_OPEN_LIVE = 4902
    /********************************语音房好友关系***********************************
     *
     */
    /**
     * 房间关注列表 CMD
     */
    const val CMD_FOLLOW_LIST = 4072
    /**
     * 关注房主 CMD
     */
    const val CMD_FOLLOW_ROOM = 4071
}
