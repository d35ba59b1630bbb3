/*
 * Describes a thread by its name alone, as in "Thread: main".
 */
package com.torvitra.chatlib.xlog.formatter.thread

import com.torvitra.chatlib.xlog.formatter.Formatter

class DefaultThreadFormatter : Formatter<Thread> {
    override fun format(data: Thread): String = "Thread: ${data.name}"
}
