/*
 * Holds the socket protocol version and packet field lengths; the head length of 7 equals version
 * 1 plus body 4 plus type 2, with the CRC length not counted.
 */
package com.torvitra.chatlib.global

object PackageParcelConstant {
    const val SOCKET_PROTOCOL_VERSION = 15

    /**
     * 数据包头探测长度
     */
    const val PACK_HEAD_LEN = 7
    const val PACK_PROTOCOL_VERSION_len = 1
    const val PACK_BODY_LEN = 4
    const val PACK_TYPE_LEN = 2
    const val PACK_CRC_LEN = 4

}
