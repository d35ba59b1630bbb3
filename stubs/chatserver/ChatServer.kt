// Stand-in for the game's chat server (a game's own server): a WebSocket server on a free loopback port
// (okhttp's MockWebServer) that reads the SDK's request frames [0x0F][command u16][length u32][AES body][CRC32]
// with the project's own ByteUtil, cipher settings (d.a.a.a, as AESUtil uses them) and chatproto types, and
// answers each with a Client.BusinessRes {msgHead, code, body} whose body is filled from what the request carried.
// It keeps who is linked, in which room, on which mic (and who shows live), and sends the pushes an action causes
// to every connection in that room, the sender's included.
package chatserver

import com.google.protobuf.Descriptors.Descriptor
import com.google.protobuf.Descriptors.EnumValueDescriptor
import com.google.protobuf.Descriptors.FieldDescriptor.JavaType
import com.google.protobuf.DynamicMessage
import com.google.protobuf.Message
import com.google.protobuf.MessageOrBuilder
import com.torvitra.chatlib.utils.ByteUtil
import com.torvitra.chatproto.Client
import com.torvitra.chatproto.Common
import com.torvitra.chatproto.Room
import com.torvitra.chatproto.User
import d.a.a.a
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.util.encoders.Base64
import java.net.InetAddress
import java.nio.ByteBuffer
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random

class ChatServer private constructor() {
    companion object {
        /** Starts a server on a free loopback port; [url] is the address the SDK connects to. */
        @JvmStatic
        fun start() = ChatServer().apply {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().withWebSocketUpgrade(listener)
            }
            server.start(InetAddress.getLoopbackAddress(), 0)
            url = server.url("/chat").toString().replaceFirst("http", "ws")
        }

        const val OK = 1000
        const val NOT_IN_ROOM = 1001
        const val NOT_AUTHED = 1002
        const val NO_MIC = 1127
        const val ALREADY_LIVE = 1207
        const val NO_LIVE = 1208

        /** command to "request reply [push-command push]", named as in the chatproto files. */
        private val COMMANDS = mapOf(
            1000 to "Auth", 2000 to "Ping", 5000 to "Ping",
            4000 to "LogInReq LogInRes 4002 NoticeUserLog", 4047 to "JumpRoomReq JumpRoomRes 4002 NoticeUserLog",
            4001 to "LogOutReq LogOutRes 4002 NoticeUserLog",
            4003 to "LoadUserListReq LoadUserListRes", 4004 to "RefreshUserListReq RefreshUserListRes",
            4912 to "LoadMicListReq LoadMicListRes",
            4005 to "MicUpReq MicUpRes 4006 NoticeUserMicUp", 4009 to "MicDownReq MicDownRes 4010 NoticeUserMicDown",
            4007 to "InviteMicReq InviteMicRes 4008 NoticeInviteMicUp", 4011 to "KickMicReq KickMicRes 4012 NoticeKickMic",
            4013 to "MicChangeReq MicChangeRes 4014 NoticeUserMicChange",
            4015 to "MicLockReq MicLockRes 4016 NoticeMicLocked", 4017 to "MicUnLockReq MicUnLockRes 4018 NoticeMicUnLocked",
            4040 to "ChangeRoomMicUpTypeReq ChangeRoomMicUpTypeRes",
            4025 to "RoomUserSilenceReq RoomUserSilenceRes 4026 NotifyRoomUserSilence",
            4027 to "RoomUserKickReq RoomUserKickRes 4028 NotifyRoomUserKick",
            4031 to "RoomManagerDownReq RoomManagerDownRes 4032 NotifyRoomManagerDown",
            4035 to "RoomMemberUpReq RoomMemberUpRes 4036 NotifyRoomMemberUp",
            4042 to "RoomUserBanReq RoomUserBanRes 4044 NotifyRoomUserBanned",
            4043 to "RoomUserBanListReq RoomUserBanListRes", 4045 to "RoomManagerListReq RoomManagerListRes",
            4926 to "RoomMemberListReq RoomMemberListRes", 4920 to "RoomSilenceReq RoomSilenceRes",
            4924 to "RoomBanReq RoomBanRes", 4925 to "RoomKickOutReq RoomKickOutRes", 4923 to "CancelKickOutReq CancelKickOutRes",
            4071 to "ChatFollowRoom ChatFollowRoomRes",
            4029 to "ChangeRoomNoticeReq ChangeRoomNoticeRes", 4037 to "ChangeRoomNameReq ChangeRoomNameRes",
            4038 to "ChangeRoomIconReq ChangeRoomIconRes", 4039 to "UpgradeRoomLevelReq UpgradeRoomLevelRes",
            4041 to "RoomPropRankReq RoomPropRankRes", 4081 to "RoomPropRankTotalReq RoomPropRankTotalRes",
            4046 to "RoomNextLevelConfigReq RoomNextLevelConfigRes", 4048 to "SetRoomPwdReq SetRoomPwdRes",
            4049 to "UnlockPwdRoomReq UnlockPwdRoomRes", 4050 to "BuyPwdRoomReq BuyPwdRoomRes",
            4064 to "RoomLockPriceReq RoomLockPriceRes", 4080 to "RenewChannelKeyReq RenewChannelKeyRes",
            4053 to "SayTextReq SayTextRes 4054 NotifySayText", 4057 to "SayStickerReq SayStickerRes 4058 NotifySaySticker",
            4065 to "SayYgEmojiReq SayYgEmojiRes 4066 NotifySayYgEmoji", 4908 to "SayImageReq SayImageRes 4909 NotifySayImage",
            4059 to "SayMicEmojiReq SayMicEmojiRes 4060 NotifySayMicEmoji",
            4914 to "SayLuckyNumberReq SayLuckyNumberRes 4915 NotifySayLuckyNumber",
            4061 to "SendDiamondGiftReq SendDiamondGiftRes 4062 NotifySendDiamondGift",
            4067 to "BatchSendDiamondGiftReq BatchSendDiamondGiftRes 4068 NotifyBatchSendDiamondGift",
            4919 to "GiftWallReq GiftWall",
            4902 to "RoomOpenLiveReq RoomOpenLiveRes 4903 NoticeUserOpenLive",
            4904 to "RoomCloseLiveReq RoomCloseLiveRes 4905 NoticeUserCloseLive",
            4906 to "RoomUserEnterLiveReq RoomCloseLiveRes", 4907 to "RoomUserExitLiveReq RoomCloseLiveRes",
            4917 to "SubscribeReq SubscribeRes", 4918 to "ActivityNoticeReq ActivityNoticeRes",
        ).mapValues { it.value.split(" ") }

        private val BC = BouncyCastleProvider()
        private val FILES = listOf(Client.getDescriptor(), User.getDescriptor(), Room.getDescriptor(), Common.getDescriptor())

        private fun type(name: String): Descriptor = FILES.firstNotNullOf { it.findMessageTypeByName(name) }
    }

    private class Link(val socket: WebSocket) {
        var authed = false
        var userId = 0L
        var region = 0
        var roomId = 0L
        var micOrder = -1
        var live = false
    }

    private val server = MockWebServer()
    private val links = LinkedHashMap<WebSocket, Link>()

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            synchronized(links) { links[webSocket] = Link(webSocket) }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            synchronized(links) { links[webSocket]?.let { receive(it, bytes.toByteArray()) } }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            synchronized(links) { links.remove(webSocket) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(links) { links.remove(webSocket) }
        }
    }

    lateinit var url: String
        private set

    /** The audio platform its rooms' data names (1 Agora, 2 Zego). */
    var platform = 1

    fun stop() = server.shutdown()

    /** Runs [block] while the server holds back its answers, as a network's delay does while the app's main thread works. */
    fun <T> holdingAnswers(block: () -> T): T = synchronized(links, block)

    private fun receive(link: Link, frame: ByteArray) {
        val command = ByteBuffer.wrap(frame).getShort(1).toInt() and 0xFFFF
        val data = frame.copyOfRange(7, 7 + ByteBuffer.wrap(frame).getInt(3))
        // A frame counts only if the SDK's own ByteUtil makes the same bytes of it (version, length, CRC32).
        if (!ByteUtil.parcelRequestData(command, data).contentEquals(frame)) return
        val names = COMMANDS[command] ?: return send(link, command, OK)
        val request = values(DynamicMessage.parseFrom(type(names[0]), decrypt(data)))
        val code = when {
            command != 1000 && !link.authed -> NOT_AUTHED
            command != 4000 && command != 4047 && names.size > 2 && link.roomId == 0L -> NOT_IN_ROOM
            command == 4902 && link.micOrder < 0 -> NO_MIC
            command == 4902 && link.live -> ALREADY_LIVE
            command == 4906 && room(link).none { it.live } -> NO_LIVE
            else -> OK
        }
        if (code != OK) return send(link, command, code)
        when (command) {
            1000 -> link.apply { authed = true; userId = request["uid"] as Long; region = request["language"] as Int }
            4000, 4047 -> link.roomId = request["roomId"] as Long
            4005 -> link.micOrder = request["micOrder"] as Int
            4013 -> link.micOrder = request["newMicOrder"] as Int
            4902 -> link.live = true
        }
        val target = (request["userId"] ?: request["targetUserId"]) as Long?
        val values = mapOf(
            "user" to person(target ?: link.userId), "opUser" to person(link.userId),
            "micUser" to person(link.userId), "liveUser" to person(link.userId), "toUser" to request["toId"]?.let { person(it as Long) },
            "micInfo" to mapOf("micOrder" to (request["micOrder"] ?: link.micOrder), "payNum" to request["payNum"], "amount" to request["payAmount"]),
            "gift" to mapOf("giftId" to request["giftId"], "num" to request["number"]),
            "room" to mapOf("roomId" to link.roomId, "channelKey" to UUID.randomUUID().toString(), "platform" to platform),
            "channelKey" to UUID.randomUUID().toString(), "micOrder" to link.micOrder, "code" to OK,
            "users" to room(link).map { person(it.userId) }, "online" to room(link).size,
            "micList" to room(link).filter { it.micOrder >= 0 }.map { person(it.userId) },
            "mics" to room(link).filter { it.micOrder >= 0 }.map { person(it.userId) },
            "kind" to if (command == 4001) 1 else 0,
            "number" to if (request["type"] == 1) Random.nextInt(1, 7) else Random.nextInt(0, 1000),
            "list" to (request["activityId"] as List<*>?)?.map { mapOf("id" to it) },
        ) + request
        send(link, command, OK, names.getOrNull(1)?.let { fill(DynamicMessage.newBuilder(type(it)), values) })
        if (names.size > 2) {
            val push = fill(DynamicMessage.newBuilder(type(names[3])), values)
            val to = if (command == 4007) links.values.filter { it.userId == request["invitee"] } else room(link)
            to.forEach { send(it, names[2].toInt(), OK, push) }
        }
        when (command) {
            4001 -> link.apply { roomId = 0L; micOrder = -1; live = false }
            4009 -> link.apply { micOrder = -1; live = false }
            4011 -> links.values.filter { it.userId == target }.forEach { it.micOrder = -1; it.live = false }
            4904 -> link.live = false
        }
    }

    private fun room(link: Link) = links.values.filter { link.roomId != 0L && it.roomId == link.roomId }

    private fun person(userId: Long) = links.values.firstOrNull { it.userId == userId }
        .let { mapOf("userId" to userId, "region" to it?.region, "micOrder" to it?.micOrder, "hasLive" to it?.live) }

    private fun send(link: Link, command: Int, code: Int, body: Message? = null) {
        val res = Client.BusinessRes.newBuilder().setMsgHead(command).setCode(code)
        body?.let { res.setBody(it.toByteString()) }
        link.socket.send(res.build().toByteArray().toByteString())
    }

    private fun decrypt(data: ByteArray): ByteArray = Cipher.getInstance(a.TRANSFORMATION, BC).run {
        init(Cipher.DECRYPT_MODE, SecretKeySpec(a.KEY.toByteArray(charset(a.CHARSET)), a.ALGORITHM), IvParameterSpec(a.IV.toByteArray()))
        doFinal(Base64.decode(data))
    }

    /** Every field of [message] by name, default values included; messages become maps, enums numbers. */
    private fun values(message: MessageOrBuilder): Map<String, Any?> =
        message.descriptorForType.fields.associate { it.name to plain(message.getField(it)) }

    private fun plain(value: Any?): Any? = when (value) {
        is MessageOrBuilder -> values(value)
        is List<*> -> value.map(::plain)
        is EnumValueDescriptor -> value.number
        else -> value
    }

    /** Sets each field of the builder's type that [values] names; a map fills a message field the same way. */
    private fun fill(builder: Message.Builder, values: Map<*, *>): Message = builder.apply {
        for (field in descriptorForType.fields) {
            val value = values[field.name] ?: continue
            for (v in if (field.isRepeated) value as List<*> else listOf(value)) {
                val cast = when (field.javaType) {
                    JavaType.MESSAGE -> fill(newBuilderForField(field), v as Map<*, *>)
                    JavaType.LONG -> (v as Number).toLong()
                    JavaType.INT -> (v as Number).toInt()
                    JavaType.ENUM -> field.enumType.findValueByNumber((v as Number).toInt())
                    else -> v
                }
                if (field.isRepeated) addRepeatedField(field, cast) else setField(field, cast)
            }
        }
    }.build()
}
