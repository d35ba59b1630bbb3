package com.torvitra.chatlib.utils

import com.torvitra.chatlib.global.PackageParcelConstant
import java.util.Locale
import java.util.zip.CRC32

object ByteUtil {

    private const val BIG_ENDIAN = 0 // big endian
    private const val SMALL_ENDIAN = 1 // small endian

    private const val INT16_LEN = 16 // short length

    private const val INT32_LEN = 32 // int length

    private const val INT8_LEN = 8 // byte length

    /**
     * 将 int 转为 4 字节数组
     * @param i Int
     * @param order Int
     * @return ByteArray
     */
    private fun int32_2_int8(i: Int, order: Int): ByteArray {
        val data = ByteArray(INT32_LEN / INT8_LEN)
        var h: Int
        // SMALL_ENDIAN puts the low byte first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
        // BIG_ENDIAN gives {0x12, 0x34, 0x56, 0x78}.
        if (order == SMALL_ENDIAN) { // SMALL_ENDIAN
            for (j in 3 downTo 0) {
                h = (i shr INT8_LEN * j) and 0xff
                data[j] = h.toByte()
            }
        } else { // BIG_ENDIAN
            for (j in 0..3) {
                h = (i shr INT8_LEN * (3 - j)) and 0xff
                data[j] = h.toByte()
            }
        }
        return data
    }

    /**
     * e.g. 1000 = 03E8 = {0x03, 0xE8}, should input s as 1000, output data = {0x03, 0xE8}
     * @param s Short
     * @param order Int
     * @return ByteArray
     */
    fun int16_2_int8(s: Short, order: Int): ByteArray {
        val data = ByteArray(INT16_LEN / INT8_LEN)
        if (order == SMALL_ENDIAN) { // SMALL_ENDIAN
            var j = data.size - 1
            while (j >= 0) {
                // shr and and are infix with equal precedence, left to right, so this is (s >> 8j)
                // & 0xff. For 1000 this gives {0xE8, 0x03}.
                data[j] = (s.toInt() shr INT8_LEN * j and 0xff).toByte()
                j--
            }
        } else { // BIG_ENDIAN
            for (j in 0.until(data.size)) {
                data[j] = (s.toInt() shr INT8_LEN * (data.size - 1 - j) and 0xff).toByte()
            }
        }
        return data
    }

    /**
     * 内容为
     * ptlVersion =1 字节   Protocol version 0x0f=15
     * command  =2 字节   命令号	大端模式
     * dataLength =4 字节  数据区长度	大端模式
     * data	 命令数据区
     * CRC = 4 字节   从 ptlVersion 到 数据区结束的校验和
     *@param length Int
     * @param command Int
     * @param data ByteArray
     * @return ByteArray
     */
    private fun parcel(length: Int, command: Int, data: ByteArray?): ByteArray {
        var dataLength = length
        val ret: ByteArray
        val ptlVerByte = int32_2_int8(PackageParcelConstant.SOCKET_PROTOCOL_VERSION, BIG_ENDIAN)
        val ptlVerData = ByteArray(PackageParcelConstant.PACK_PROTOCOL_VERSION_len)
        // Only the last big-endian byte is kept, which is 0x0F.
        System.arraycopy(ptlVerByte, ptlVerByte.size - 1, ptlVerData, 0, ptlVerData.size)

        val commandByte = int32_2_int8(command, BIG_ENDIAN)
        val commandData = ByteArray(PackageParcelConstant.PACK_TYPE_LEN)
        // Only the low 16 bits of command are kept, so 0x10001 becomes {0x00, 0x01}.
        System.arraycopy(commandByte, commandByte.size - 2, commandData, 0, commandData.size)

        if (data != null) {
            val dataLengthByte = int32_2_int8(data.size, BIG_ENDIAN)
            val dataLengthData = ByteArray(PackageParcelConstant.PACK_BODY_LEN)

            System.arraycopy(dataLengthByte, 0, dataLengthData, 0, dataLengthData.size)

            // length must be 7 header bytes + data + 4 CRC bytes. For 10 data bytes that is 21.
            val parcel = ByteArray(dataLength)
            System.arraycopy(ptlVerData, 0, parcel, 0, ptlVerData.size)
            System.arraycopy(commandData, 0, parcel, 1, commandData.size)
            System.arraycopy(dataLengthData, 0, parcel, 3, dataLengthData.size)
            System.arraycopy(data, 0, parcel, PackageParcelConstant.PACK_HEAD_LEN, data.size)

            val crc = CRC32()
            // The CRC covers version, command, length and data, but not its own four bytes.
            val parcelData = ByteArray(PackageParcelConstant.PACK_HEAD_LEN + data.size)
            System.arraycopy(parcel, 0, parcelData, 0, parcelData.size)
            crc.update(parcelData)
            // CRC32 returns an unsigned 32-bit value in a Long. toInt keeps the same 32-bit
            // pattern.
            val crcValue = crc.value.toInt() // 强转为int类型

            val crcByte = int32_2_int8(crcValue, BIG_ENDIAN)
            val crcData = ByteArray(PackageParcelConstant.PACK_CRC_LEN)
            System.arraycopy(crcByte, 0, crcData, 0, crcData.size)

            System.arraycopy(crcData, 0, parcel, PackageParcelConstant.PACK_HEAD_LEN + data.size, crcData.size)
            ret = parcel
        } else {
            // 没有数据时只返回命令号
            ret = commandData
        }

        return ret
    }

    /**
     * 按照协议转成byte数组
     * @param command 命令号
     * @param data 数据区内容
     * @return 转换后的byte数组
     */

    fun parcelRequestData(command: Int, data: ByteArray?): ByteArray {
        // The if-expression is in parentheses, so 7 is added in both branches and 4 more on
        // return: data.size + 11.
        val length = if (data != null) {
            data.size
        } else {
            0
        } + 4 + 3

        return parcel(length + 4, command, data)
    }

    /**
     * {0x03, 0xE8} gives "03 E8 " with a trailing space, or "03E8" without spaces.
     */
    fun ByteArray.toHexString(hasSpace: Boolean = true): String =
        this.joinToString(separator = "", transform = { byte ->
            Integer.toString(0xFF and byte.toInt(), 16).padStart(2, '0')
                .uppercase(Locale.getDefault()) + (if (hasSpace) {
                " "
            } else {
                ""
            })
        })

}
