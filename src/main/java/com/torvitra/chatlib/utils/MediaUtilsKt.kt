@file:JvmName("MediaUtilsKt")

package com.torvitra.chatlib.utils

import com.torvitra.chatlib.db.model.MusicInfoDBModel

/**
 * Valid only with a non-zero id and a non-empty userId and path.
 */
fun MusicInfoDBModel.isValid() = this.id != 0 && !this.userId.isNullOrEmpty()
    && !path.isNullOrEmpty()
