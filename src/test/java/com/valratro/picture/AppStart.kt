package com.valratro.picture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valratro.picture.stub.StubServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start (not a test): runs the app as Android does, under Robolectric as its host, against the
 * server stand-in: MyApplication, then the launcher StartActivity and the screen it opens, which is
 * saved to target/start.png and whose texts are printed, with those of a dialog shown over it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * This is marked as a test so that JUnitCore can run it under the Robolectric runner named
     * above.
     */
    @Test
    fun run() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val next = shadowOf(start).nextStartedActivity
        // The class named in the started intent is loaded by name, so whichever activity
        // StartActivity chose is opened, and it receives that same intent with its extras.
        val activity = Robolectric.buildActivity(Class.forName(next.component!!.className)
            .asSubclass(android.app.Activity::class.java), next).setup().get()
        // Idling runs the work that was posted during setup before the window is drawn.
        // Bitmap.createBitmap throws if the width or height is zero.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activity.javaClass.simpleName} (target/start.png):")
        texts(root)
        // Only the most recent dialog is checked, and it is skipped if it has already been
        // dismissed.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("a dialog over it:")
            texts(it.window!!.decorView)
        }
    }

    /**
     * This walks the views depth first. A view that is not VISIBLE hides its whole subtree, and
     * blank TextViews are skipped.
     */
    private fun texts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer(0).apply { start() }
            // The port is read after start, so the URLs name the port the server is listening on.
            val base = "http://127.0.0.1:${server.port()}/"
            // The properties are set before JUnitCore runs, so they are in place before the app
            // under test starts.
            System.setProperty("picture.sub.url", base + "api/v1/")
            System.setProperty("picture.app.url", base)
            System.setProperty("picture.video.url", base + "api/v1/")
            val result = JUnitCore.runClasses(AppStart::class.java)
            result.failures.forEach { println(it.trace) }
            server.stop()
            // The process exits with 0 only when the test passed, and with 1 otherwise.
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
