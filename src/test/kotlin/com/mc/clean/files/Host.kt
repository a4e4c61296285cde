/*
 * Shared harness for the Robolectric tests: a test launches an activity and clicks its views. It
 * then calls idle, advance or waitFor so posted work runs, before reading screens with texts or
 * starting the next activity with follow. Host is one object per JVM, so its server starts once,
 * on first use, and serves every test class. installRxClock must run before any timer is created,
 * and AppTest clears Koin and RxJava's hooks after each test.
 */
package com.mc.clean.files

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration
import java.util.concurrent.TimeUnit

/** What the host does for the app under Robolectric: runs the main looper, follows started activities, reads screens. */
object Host {
    /** The stand-in of the vendor's and the horoscope servers on 127.0.0.1, which the app is pointed at. */
    val server: StubServer = StubServer.start(0).also { System.setProperty("clean.api.host", it.baseUrl()) }

    /** RxJava's clock: timers (intervalRange) advance only with [advance]; io work runs at once. */
    lateinit var rxClock: TestScheduler

    init {
        // Stopped only at JVM exit, since every test class shares the one server.
        Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    }

    fun installRxClock() {
        rxClock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { rxClock }
        // Trampoline runs io work on the subscribing thread, so it finishes before subscribe
        // returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Moves both the main looper and RxJava's clock on. */
    fun advance(millis: Long) {
        // The Rx clock moves first, so anything a tick posts to the main looper runs in the idle
        // that follows.
        rxClock.advanceTimeBy(millis, TimeUnit.MILLISECONDS)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** For work on real threads (network, coroutines): runs the main looper until [done] holds. */
    fun waitFor(seconds: Long = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            // Fails with IllegalStateException once the deadline passes while done is still false.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    /** Starts the activity that [from] asked for last, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(from: Activity): T {
        // The intent is removed as it is read, so each started activity can be followed only once.
        val intent = shadowOf(from).nextStartedActivity ?: error("nothing started from $from")
        return launch(Class.forName(intent.component!!.className) as Class<T>, intent)
    }

    /**
     * A dismissed latest dialog gives null, even if an earlier one still shows.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun texts(view: View?): List<String> = when {
        // A hidden view hides its whole subtree.
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    fun texts(dialog: Dialog) = texts(dialog.window!!.decorView)
}

/** Each test starts a new Application (and with it Koin) and may change RxJava's schedulers. */
abstract class AppTest {
    @After
    fun stopApp() {
        // Stopped so the next test's Application can start Koin again.
        stopKoin()
        RxJavaPlugins.reset()
    }
}
