/*
 * Shows a long toast naming the environment inferred from the socket URL, with the URL itself on
 * the next line.
 */
package com.torvitra.chatlib

import android.widget.Toast

fun showEnvironmentToast(webSocketUrl: String) {
    Toast.makeText(
        TorviTraChatSdk.mApplication,
        "当前环境为${
            if (webSocketUrl.contains("dev")) {
                "dev"
            } else if (webSocketUrl.contains("test")) {
                "test"
            } else if (webSocketUrl.contains("pre")) {
                "pre"
            } else {
                ""
            }
        }\n$webSocketUrl",
        Toast.LENGTH_LONG
    ).show()
}
