package com.valratro.picture

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.valratro.picture.stub.StubServer
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app under Robolectric against the server stand-in, with the base URLs pointed at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * The server is created and started on first access and then reused by every test. It is
         * never stopped here.
         */
        val server: StubServer by lazy { StubServer(0).apply { start() } }
    }

    @Before
    fun pointAtServer() {
        val base = "http://127.0.0.1:${server.port()}/"
        System.setProperty("picture.sub.url", base + "api/v1/")
        System.setProperty("picture.app.url", base)
        System.setProperty("picture.video.url", base + "api/v1/")
    }

    @After
    fun reset() {
        Paper.book().destroy()
        stopKoin()
    }

    fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Waits for work on Dispatchers.IO (server calls) to reach the main thread.
    fun waitFor(condition: () -> Boolean) {
        // There are 200 tries with a 25 ms sleep between them, which gives about 5 seconds plus
        // idle time before the test fails.
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        fail("condition not met")
    }

    /**
     * The looper is idled after navigating, so the new destination's fragment is created before
     * the caller inspects it.
     */
    fun MainActivity.navigate(id: Int, args: Bundle? = null) {
        findNavController(R.id.nav_host_fragment).navigate(id, args)
        idle()
    }

    /**
     * This is null while the graph has no current destination.
     */
    val MainActivity.destination get() = findNavController(R.id.nav_host_fragment).currentDestination?.id

    /**
     * Returns the fragment currently shown by the navigation host. The !! throws if the host or
     * its primary fragment is missing.
     */
    val MainActivity.fragment: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!
}
