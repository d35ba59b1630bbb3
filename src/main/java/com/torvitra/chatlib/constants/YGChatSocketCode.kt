/*
 * Result codes for chat socket operations, with 1000 meaning success and 1001 a general failure.
 * The rest fall into rough ranges: 1002 to 1006 for protocol and request problems, 1102 to 1114
 * for parameter and server-component failures, and 1120 to 1128 for mic seats. Then come 1139 to
 * 1143 for bans, kicks and silencing, 1145 to 1163 for public chat, gifts and room edits, and 1202
 * to 1217 for trade, live and follow errors. Several groups break this pattern: the mic lock and
 * invite codes 1015 to 1019, the member codes 1030 to 1049, the room token checks 309 and 310, and
 * the expired-packet code 1300.
 */
package com.torvitra.chatlib.constants

/**
 * Unlike SocketInternalCst, where OK is 0 and failures are negative, these codes are positive.
 * They also share the numeric space with SocketCommand IDs: 1000 is both CODE_SUCCESS and
 * CMD_AUTH, so a bare number does not tell which set it belongs to and must be judged by where it
 * came from. The class has no instance members. All values are reached through the companion, as
 * in YGChatSocketCode.CODE_SUCCESS, and creating an instance gives nothing extra.
 */
class YGChatSocketCode {
    /**
     * Declaration order is not numeric: CODE_MIC_NO_HASED 1128 comes before 1125 and 1127,
     * CODE_BANNED 1143 comes before 1141, and CODE_TOURIST_NO_RIGHTS 1139 follows 1140. Numbers
     * such as 1124, 1126 and 1129 to 1132 are not assigned, so search the whole list before adding
     * a code; as listed, each value is distinct. Nearby numbers need not share a topic either.
     * Within 1202 to 1217, trade errors are interleaved with an image violation (1204), live state
     * (1207, 1208), chat grade (1209), emoji level (1211), batch gifting (1212), subscription
     * (1213) and follow limits (1215 to 1217).
     */
    companion object {

        /**
         * 操作成功
         */
        const val CODE_SUCCESS = 1000

        /**
         * 操作失败
         */
        const val CODE_FAIL = 1001

        /**
         * 命令不存在
         */
        const val CODE_NOT_IMPL = 1002

        /**
         * 注册协议处理失败
         */
        const val CODE_PROTO_REG_FAIL = 1003

        /**
         * Cmd错误响应
         */
        const val CODE_CMD_ERR_FAIL = 1004

        /**
         * 操作频繁
         */
        const val CODE_FREQUERCY = 1005

        /**
         * 客户端上传异常
         */
        const val CODE_BACKEND_FAIL = 1006

        /**
         * 参数错误
         */
        const val CODE_PARAM_ERROR_FAIL = 1102

        /**
         * Handler Hub 错误
         */
        const val CODE_HUB_ERR_FAIL = 1103

        /**
         * Room逻辑执行错误
         */
        const val CODE_ROOM_ERR_FAIL = 1104

        /**
         * 财务逻辑错误
         */
        const val CODE_TRADE_ERR_FAIL = 1105

        /**
         * Handler Attachment查询失败
         */
        const val CODE_HA_NOT_FOUND = 1106

        /**
         * Handler Attachment错误
         */
        const val CODE_HA_ERR_FAIL = 1107

        /**
         * 协议处理错误
         */
        const val CODE_PROTO_ERR_FAIL = 1108

        /**
         * 获取数据未找到
         */
        const val CODE_DAO_ERR_FAIL = 1109

        /**
         * Redis执行错误
         */
        const val CODE_REDIS_ERR_FAIL = 1110

        /**
         * Channel无效
         */
        const val CODE_CHANNEL_INVALID = 1111

        /**
         * 查询不到用户
         */
        const val CODE_USER_NOT_FOUND = 1112

        /**
         * Bar找不到
         */
        const val CODE_BAR_NOT_FOUND = 1113

        /**
         * 用户不在房间中
         */
        const val CODE_USER_NOT_INROOM = 1114

        /***************************************麦序的错误编码 */

        /**
         * 麦序位置无效
         */
        const val CODE_MIC_INVALID_ORDER = 1120

        /**
         *  麦位被占用
         */
        const val CODE_MIC_HOLDED = 1121

        /**
         * 麦序已满，不能开麦
         */
        const val CODE_MIC_OVER = 1122

        /**
         * 用户已上麦
         */
        const val CODE_MIC_HASED = 1123

        /**
         * 用户不在麦上
         */
        const val CODE_MIC_NO_HASED = 1128

        /**
         * 麦位管理权限不足
         */
        const val CODE_NO_RIGHTS = 1125

        /**
         * 用户已进入其它麦位
         */
        const val CODE_MIC_ALREADYOFF = 1127

        /**
         * 房间最大人数已满
         */
        const val CODE_ROOM_MAXED = 1133

        /**
         * 房间密码错误
         */
        const val CODE_ROOM_PWD_WRONG = 1134

        /**
         * 锁麦次数限制
         */
        const val CODE_MIC_LOCK_LIMIT = 1015

        /**
         * 麦位先邀请后可点击
         */
        const val CODE_MIC_OLNY_INVITED = 1016

        /**
         * 麦位用户通知
         */
        const val CODE_MIC_INVITED = 1017

        /**
         * 麦位已锁
         */
        const val CODE_MIC_LOCKED = 1018

        /**
         * 麦位重复锁麦
         */
        const val CODE_MIC_ALREADY_LOCKED = 1019

        /**
         * 登录用户被封禁
         */
        const val CODE_LOGIN_USER_BANNED = 1140

        /**
         * 游客无权限
         */
        const val CODE_TOURIST_NO_RIGHTS = 1139

        /**********被封的错误包括聊天室等的封号 */
        /**
         * 封号用户
         */
        const val CODE_BANNED = 1143

        /**
         * 被踢出房间
         */
        const val CODE_KICKED = 1141

        /**
         * 禁言
         */
        const val CODE_SILENCED = 1142

        /***************************************聊天 录入错误 */
        /***************************************公屏的错误码 */
        /**
         * 不可跳转自己
         */
        const val CODE_JUMP_SELF_ERROR = 1150

        /**
         * 公屏参数错误
         */
        const val CODE_PARAM_ERROR = 1151

        /**
         * 公屏聊天，不能对其它语种聊天
         */
        const val CODE_SAY_MSG_TO_LANG = 1146

        /**
         * 敏感词（弃用）
         */
        const val CODE_KeyWords_ERROR = 1147

        /**
         * 公屏需要特权(系统禁言）
         */
        const val CODE_SYS_SILENCED = 1148

        /**
         * Agora RT-Token 传参错误
         */
        const val CODE_AUDIO_KEY_GENERATE = 1152

        /**
         * 礼物不存在
         */
        const val CODE_GIFT_NOT_FOUND = 1145

        /**
         * HA不一样出现用户在线,但是是不同的两个socket
         */
        const val CODE_HA_INCONSISTENT = 1158

        /**
         * Hands更新没有变化
         */
        const val CODE_HA_UPDATE_NO_CHANGE = 1159

        /**
         * 房间名称太长
         */
        const val CODE_ROOM_NAME_TOO_LONG = 1160

        /**
         * 房间通知太长
         */
        const val CODE_ROOM_NOTICE_TOO_LONG = 1161

        /**
         * 房间后台修改信息失败
         */
        const val CODE_ROOM_UPDATE_UNION = 1162

        /**
         * 房间管理员数量过多
         */
        const val CODE_ROOM_MANAGER_LIMIT = 1163

        /**
         * 房间动态验证失败
         */
        const val CODE_ROOM_TOKEN_EXPIRED = 309

        /**
         * 房间AgoraToken的TRIDID验证失败
         */
        const val CODE_SOCKET_AUTH_THRIDID_VERIFYFAIL = 310

        /**
         * 消息包过期
         */
        const val CODE_PKG_PASS = 1300

        /***************************************Err探测失败通知 */

        /**
         * 消息过滤
         */
        const val CODE_MSG_FILTER = 1049

        /**
         * 成员不存在
         */
        const val CODE_ROOM_MEM_NOT_EXIT = 1030

        /**
         * 成员禁声超时,被禁声的人再次发声
         */
        const val CODE_ROOM_MEN_SILENCED = 1031

        /**
         * 成员系统封号
         */
        const val CODE_ROOM_MEM_SYS_BAN = 1032

        /**
         * 未设密码
         */
        const val CODE_SETROOMPWD_NOT_LOCKROOM = 1036

        /**
         * 礼物余额不足
         */
        const val CODE_TRADE_COIN_LESS = 1206

        /**
         * 不能给自己送礼
         */
        const val CODE_TRADE_ERR_GIFT_SELF = 1203

        /**
         * 用户离线
         */
        const val CODE_TRADE_LACCOUNT_NOT_ONLINE = 1202

        /**
         * 收礼用户列表不能为空
         */
        const val CODE_TRADE_ERR_GIFT_USER_LIST = 1205

        /**
         * 等级不足，不能聊天
         */
        const val CODE_ROOM_CHAT_LOW_GRADE = 1209

        /**
         * 已经开播
         */
        const val CODE_ROOM_LIVE_HASLIVE = 1207

        /**
         * 直播已经退出
         */
        const val CODE_ROOM_LIVE_ISEXIT = 1208

        /**
         * 发消息违规图片
         */
        const val CODE_SEND_ERR_VIOLATION_IMAGE = 1204

        /**
         * 表情需升级语音房会员等级
         */
        const val CODE_MIC_EMOJI_ID_ERROR = 1211

        /**
         * 全麦不允许普通礼物
         */
        const val CODE_BATCH_NOT_ALLOWED_SEND_GIFT_NORMAL_ALL = 1212

        /**
         * 活动订阅错误
         */
        const val CODE_ROOM_SUBSCRIBE_ACTIVITY_ERROR = 1213

        /**
         * 更新房主等级所需要的用户等级
         */
        const val CODE_UPGRADE_USER_INVALID_TYPE = 1210

        /**
         * 不能关注房间所属的联盟
         */
        const val CODE_FOLLOW_ROOM_NOT_ALLOW_FOLLOW_UNION = 1216

        /**
         * 不能关注自己所在的房间
         */
        const val CODE_FOLLOW_ROOM_NOT_ALLOW_FOLLOW_SELF = 1215

        /**
         * 关注数量已达上限
         */
        const val CODE_FOLLOW_ROOM_MAX_FOLLOW_NUMBER = 1217

    }
}
