/*
 * Encrypts a protobuf ByteString into Base64 bytes and decrypts Base64 strings back to UTF-8 text,
 * using a Cipher keyed from a string and an IV made from the bytes of a fixed string. Both
 * directions share getKey for the key spec and register the BouncyCastle provider before asking
 * for the cipher. The listed crypto exceptions become a printed stack trace and a fallback return
 * value rather than a thrown error.
 */
package com.torvitra.chatlib.utils

import com.google.protobuf.ByteString

import d.a.a.a

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.Security
import java.util.Arrays

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.bouncycastle.jce.provider.BouncyCastleProvider

object AESUtil {
    private val AES_MODE = a.a(1745423613579500530L)

    private val KEY = a.a(1745423523385187314L)
    private val iv = a.a(1745423381651266546L)

    /**
     * An empty key throws at once. Otherwise the ciphertext is Base64-encoded, so the result holds
     * ASCII characters, four bytes for every three cipher bytes. Any caught crypto exception makes
     * it return an empty array, so a size of zero marks failure.
     */
    fun encode(data: ByteString, key: String = a.a(1745425602149358578L)): ByteArray {
        if (key.isEmpty()) {
            throw  IllegalArgumentException(a.a(1745426220624649202L))
        }
        try {
            // 实例化
            val skeySpec: SecretKeySpec = getKey(key)
            val plainBytes = data.toByteArray()
            val ivParameterSpec = IvParameterSpec(a.a(1745426134725303282L).toByteArray())
            // The provider must be registered before Cipher.getInstance, or a transformation
            // served only by BouncyCastle cannot be resolved.
            Security.addProvider(BouncyCastleProvider())
            val cipher: Cipher = Cipher.getInstance(a.a(1745425868437330930L))
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec)
            return org.bouncycastle.util.encoders.Base64.encode(cipher.doFinal(plainBytes))
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: InvalidAlgorithmParameterException) {
            e.printStackTrace()
        }
        return byteArrayOf()
    }

    /**
     * The returned SecretKeySpec is built from the whole encoded key string, so the key length
     * equals the string's byte length in that charset; a 16-character ASCII key gives 16 bytes.
     */
    private fun getKey(key: String): SecretKeySpec {
        val keyByte = ByteArray(16)
        // 初始化
        Arrays.fill(keyByte, 0x00.toByte())
        // Copies at most 16 bytes into keyByte: a 20-byte key keeps its first 16, and a 10-byte
        // key leaves the last 6 as zero.
        key.toByteArray(Charset.forName(a.a(1745424781810605042L))).let{System.arraycopy(it, 0, keyByte, 0, minOf(it.size, 16))}

        return SecretKeySpec(key.toByteArray(Charset.forName(a.a(1745424206284987378L))), a.a(1745423630759369714L))
    }

    @Throws(NullPointerException::class)
    fun decode(data: String, key: String): String {
        if (key.isEmpty()) {
            throw  IllegalArgumentException(a.a(1745425400285895666L))
        }
        if (data.isEmpty()) {
            throw  IllegalArgumentException(a.a(1745425314386549746L))
        }
        try {
            // 实例化
            val skeySpec: SecretKeySpec = getKey(key)

            val ivParameterSpec = IvParameterSpec(a.a(1745425228487203826L).toByteArray())

            val cipherBytes = org.bouncycastle.util.encoders.Base64.decode(data)

            // 执行解密操作
            Security.addProvider(BouncyCastleProvider())
            val cipher: Cipher = Cipher.getInstance(a.a(1745424962199231474L))
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec)
            // The plaintext is always read as UTF-8, whatever charset getKey uses for the key.
            return String(cipher.doFinal(cipherBytes), Charsets.UTF_8)
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: InvalidAlgorithmParameterException) {
            e.printStackTrace()
        }
        return a.a(1745424786105572338L)
    }
}
