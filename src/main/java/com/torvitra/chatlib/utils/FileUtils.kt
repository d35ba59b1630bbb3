/*
 * Gives small file helpers for deleting directories, checking existence and guessing MIME types.
 * Blank or null input returns false or null without touching the disk. The String overloads build
 * a File and pass it to the File overloads.
 */
package com.torvitra.chatlib.utils

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.FileNameMap
import java.net.URLConnection
import java.net.URLEncoder

object FileUtils {
    /**
     * Delete the directory.
     *
     * @param filePath The path of directory.
     * @return `true`: success<br></br>`false`: fail
     */
    fun deleteDirectory(filePath: String): Boolean {
        // isBlank matches what isSpace tests, so an all-whitespace path returns false here.
        return if (filePath.isBlank()) false else deleteDirectory(
            File(filePath)
        )
    }

    fun isFileExists(file: File?): Boolean {
        return if (file == null) false else file.exists()
    }

    fun isFileExists(filePath: String): Boolean {
        return isFileExists(
            getFileByPath(filePath)
        )
    }

    /**
     * Return the file by path.
     *
     * @param filePath The path of file.
     * @return the file
     */
    fun getFileByPath(filePath: String): File? {
        return if (isSpace(filePath)) null else File(filePath)
    }

    private fun isSpace(s: String?): Boolean {
        if (s == null) return true
        var i = 0
        val len = s.length
        while (i < len) {
            if (!Character.isWhitespace(s[i])) {
                return false
            }
            ++i
        }
        return true
    }

    /**
     * A null or missing file returns false. Otherwise the result is deleteRecursively's, which is
     * false if any entry could not be removed, even after others were deleted.
     */
    fun deleteDirectory(file: File?): Boolean {
        if (file != null) {
            if (!file.exists()) {
                return false
            } else {
                return file.deleteRecursively()
            }
        }
        return false
    }

    fun guessMimeType(path: String): String {
        val fileNameMap: FileNameMap = URLConnection.getFileNameMap()
        var contentType: String? = null
        try {
            // The path is URL-encoded before lookup, so spaces become "+" and slashes become
            // "%2F". The extension at the end stays the same.
            contentType = fileNameMap.getContentTypeFor(URLEncoder.encode(path, "UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // Falls back to the generic binary type when the map knows no type for the name or
        // encoding fails.
        return contentType ?: "application/octet-stream"
    }
}
