// The start (see README): runs AppActivity in Robolectric against the stand-in chat server and plays the
// game's JS side from the script named by -Dscript, one bridge call a line, printing every answer sent to JS.
package org.cocos2dx.javascript

import android.os.Looper
import chatserver.ChatServer
import com.torvitra.chatlib.ServiceHostApp
import org.cocos2dx.lib.Cocos2dxHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.atomic.AtomicLong

@RunWith(RobolectricTestRunner::class)
@Config(application = ServiceHostApp::class)
class ScriptStart {

    /**
     * Maps the class part of a script call to the class whose static method it names; any other
     * class makes getValue throw.
     */
    private val classes = mapOf(
        "AppActivity" to "org.cocos2dx.javascript.AppActivity",
        "ChatSDK" to "com.belvetix.mkw.chatsdk.ChatSDK",
    )
    /**
     * Holds the System.nanoTime of the last string sent to JS; settle waits until it is a second
     * old.
     */
    private val lastAnswer = AtomicLong()

    @Test
    fun play() {
        val server = ChatServer.start()
        Cocos2dxHelper.setOnEvalStringListener { js ->
            println(js)
            lastAnswer.set(System.nanoTime())
        }
        Robolectric.buildActivity(AppActivity::class.java).setup()
        // Lets start-up traffic with the chat server finish before the first script line runs.
        settle(server)
        for (line in File(System.getProperty("script")).readLines().map { it.trim() }) {
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            val call = line.substringBefore(' ')
            // Everything after the first space is the argument, with ${CHAT_URL} replaced by the
            // server's ws address. A literal "" stands for the empty string, so
            // AppActivity.c2n_version "" calls c2n_version("").
            val arg = line.substringAfter(' ', "").replace("\${CHAT_URL}", server.url).let { if (it == "\"\"") "" else it }
            // The first public method with that name is taken, whatever its overloads.
            val method = Class.forName(classes.getValue(call.substringBefore('.'))).methods
                .first { it.name == call.substringAfter('.') }
            try {
                // The receiver is null, so only static methods work; a one-parameter method gets
                // the argument and any other gets none.
                val result = method.invoke(null, *(if (method.parameterCount == 1) arrayOf(arg) else arrayOf()))
                if (method.returnType != Void.TYPE) println("= $result")
            } catch (e: InvocationTargetException) {
                // Prints what the called method threw as its cause chain, outermost first and
                // joined by <-, and the script goes on.
                println("! ${generateSequence(e.cause) { it.cause }.joinToString(" <- ")}")
            }
            settle(server)
        }
        server.stop()
    }

    /** Runs the main looper until no answer has come for a second (at most 10 s). */
    private fun settle(server: ChatServer) {
        val start = System.nanoTime()
        // Starting the clock now gives a full second of grace even if no answer arrives.
        lastAnswer.set(start)
        // Stops once a second has passed since the last answer, or ten seconds since settle began.
        while (System.nanoTime() - lastAnswer.get() < 1_000_000_000 && System.nanoTime() - start < 10_000_000_000) {
            // The looper runs while the server holds its lock, so no frame is handled mid-idle;
            // the 20 ms sleep between rounds lets answers in.
            server.holdingAnswers { shadowOf(Looper.getMainLooper()).idle() }
            Thread.sleep(20)
        }
    }
}
