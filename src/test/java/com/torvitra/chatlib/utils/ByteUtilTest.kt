/*
 * Checks ByteUtil's request framing and hex formatting. A framed request is read back field by
 * field with ByteBuffer, which is big-endian by default, and its trailing CRC32 is recomputed over
 * every byte before it.
 */
package com.torvitra.chatlib.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.ByteBuffer
import java.util.zip.CRC32

class ByteUtilTest {

    @Test
    fun parcelRequestDataFramesHeaderBodyAndCrc() {
        val body = byteArrayOf(1, 2, 3, 4, 5)
        val frame = ByteUtil.parcelRequestData(4003, body)

        // The size is the 7 header bytes, then the body, then the 4-byte CRC: 7 + 5 + 4 = 16.
        assertEquals(7 + body.size + 4, frame.size)
        val buffer = ByteBuffer.wrap(frame)
        assertEquals(0x0F.toByte(), buffer.get())
        assertEquals(4003.toShort(), buffer.short)
        assertEquals(body.size, buffer.int)
        val sent = ByteArray(body.size).also { buffer.get(it) }
        assertArrayEquals(body, sent)
        val crc = CRC32().apply { update(frame, 0, 7 + body.size) }
        assertEquals(crc.value.toInt(), buffer.int)
    }

    @Test
    fun parcelRequestDataKeepsOnlyTheCommandWithoutABody() {
        // With a null body only the command's two big-endian bytes remain: 5000 is 0x1388.
        assertArrayEquals(byteArrayOf(0x13, 0x88.toByte()), ByteUtil.parcelRequestData(5000, null))
    }

    @Test
    fun toHexStringWritesUpperCaseBytesWithOrWithoutSpaces() {
        val bytes = byteArrayOf(0x03, 0xE8.toByte())
        with(ByteUtil) {
            assertEquals("03 E8 ", bytes.toHexString())
            assertEquals("03E8", bytes.toHexString(false))
        }
    }
}
