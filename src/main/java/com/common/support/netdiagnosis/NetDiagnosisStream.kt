/*
 * Measures download and upload throughput, in bytes per second, through a caller-supplied
 * OkHttpClient. A download streams a URL into a temporary file in the app cache directory, then
 * renames it to a fixed cache name and remembers that file. The constructor also picks up a
 * non-empty cache file left from an earlier run. Upload posts that remembered file as a multipart
 * form, so it returns -1 until such a file exists. Both methods return -1 on failure.
 */
package com.common.support.netdiagnosis

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

class NetDiagnosisStream(context: Context) {
    private val cacheDir = context.cacheDir.path
    private val CACHE_FILE_NAME = "torviTraNetDiag.cache"
    /**
     * Null until a non-empty cache file is found at construction or a download finishes; upload
     * reads it.
     */
    private var cacheFile: File? = null

    init {
        val filePath = "$cacheDir${File.separator}$CACHE_FILE_NAME"
        val tempFile = File(filePath)
        // An empty leftover file is ignored, so upload never sends zero bytes from a stale cache.
        if (tempFile.exists() && tempFile.isFile && tempFile.length() > 0) {
            cacheFile = tempFile
        }
    }

    private fun createTempFile(tempFileName: String): File {
        val tempFile = File(cacheDir, tempFileName)
        // If the file already exists, createNewFile leaves it as it is.
        tempFile.createNewFile()
        return tempFile
    }

    /**
     *  下载测速
     */
    fun downStreamSpeed(okHttpClient: OkHttpClient, downUrl: String): Float {
        Log.d("NetDiagnosisStream", "downUrl$downUrl")
        // The underscore suffix keeps a partial download apart from the cached file until the
        // rename.
        val tempFile = createTempFile(CACHE_FILE_NAME + "_")
        var speed = 0f
        var fos: FileOutputStream? = null
        var inputStream: InputStream? = null

        val request = Request.Builder()
            .get().url(downUrl).build()
        val call = okHttpClient.newCall(request)
        try {
            // The clock starts before execute, so the time includes connecting and waiting for
            // headers.
            val startTime = System.currentTimeMillis()
            val response = call.execute()
            inputStream = response.body?.byteStream()
            // An error status is no download to time or cache; the body is closed below.
            if (!response.isSuccessful) {
                return -1f
            }
            if (tempFile.exists()) {
                //大文件下载之前先清空文件
                tempFile.delete()
            }
            tempFile.createNewFile()
            fos = FileOutputStream(tempFile)
            // A zero length skips the copy; an unknown (-1) one, as in a chunked reply, is read to
            // the end.
            val downSize = response.body?.contentLength() ?: 0L
            if (inputStream != null && downSize != 0L) {
                val buff = ByteArray(1024)
                var nbyte = 0
                while (inputStream.read(buff).also { nbyte = it } != -1) {
                    fos.write(buff, 0, nbyte)
                }
                fos.flush()
            }

            // The old cache file is removed first so the renamed download can take its name.
            val cacheFile = File(cacheDir, CACHE_FILE_NAME)
            if (cacheFile.exists()) {
                cacheFile.delete()
            }
            // The size is read before the rename, while tempFile still names the downloaded file.
            val fileSize = tempFile.length()
            val newCacheFile = File(cacheDir, CACHE_FILE_NAME)
            tempFile.renameTo(newCacheFile)
            this.cacheFile = newCacheFile

            val newTime = System.currentTimeMillis()
            // Milliseconds become seconds: 2500 ms gives 2.5 s, so 1,000,000 bytes gives 400000
            // bytes/s; an elapsed time of 0 ms gives -1.
            val time = (newTime - startTime) / 1000f
            speed = if (time > 0) fileSize / time else -1f
        } catch (e: Throwable) {
            return -1f
        } finally {
            inputStream?.close()
            fos?.close()
        }
        return speed
    }

    /**
     *  上传测速
     */
    fun uploadStreamSpeed(okHttpClient: OkHttpClient, uploadUrl: String): Float {
        // Without a cached download there is nothing to send.
        val file = cacheFile ?: return -1f
        return try {
            val requestBody = file.asRequestBody()
            val part = MultipartBody.Part.createFormData("file", "netDiag", requestBody)
            val builder = MultipartBody.Builder()
            builder.setType(MultipartBody.FORM)
            builder.addPart(part)
            val multiBody: RequestBody = builder.build()
            val request: Request =
                Request.Builder().post(multiBody).url(uploadUrl).build()
            val call = okHttpClient.newCall(request)

            var speed = -1f
            // The time covers sending the whole body and getting the response.
            val startTime = System.currentTimeMillis()
            val response = call.execute()
            val endTime = System.currentTimeMillis()
            val uploadTime = (endTime - startTime) / 1000f
            if (response.isSuccessful) {
                // An empty or non-JSON body throws, which the catch turns into -1.
                val jsonObject = JSONObject(response.body?.string() ?: "")
                Log.d("NetDiagnosisStream", "response jsonObject：$jsonObject")
                val resultCode = jsonObject.optInt("ResultCode")
                // A speed is reported only when the server's ResultCode is 1000; otherwise it
                // stays -1.
                if (resultCode == 1000 && uploadTime > 0f) {
                    speed = cacheFile!!.length() / uploadTime
                }
            } else {
                response.close()
            }
            speed
        } catch (e: Exception) {
            e.printStackTrace()
            -1f
        }

    }
}
