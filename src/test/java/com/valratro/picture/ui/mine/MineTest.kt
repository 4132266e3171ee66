/*
 * Robolectric tests of the settings screen, reached from home through the settings button. openRow
 * taps a row of its five-row list by adapter position and checks where that leads: rows 0
 * (feedback), 2 (privacy) and 4 (about) open their own screens, while rows 1 (clearing the cache)
 * and 3 (rating) stay on the list. Delayed dialogs are checked by moving the main looper's clock
 * with after, and back presses the toolbar's arrow.
 */
package com.valratro.picture.ui.mine

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.valratro.picture.AppTest
import com.valratro.picture.MainActivity
import com.valratro.picture.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class MineTest : AppTest() {

    private fun openMine(): MainActivity = startMain().apply {
        findViewById<View>(R.id.settingButton).performClick()
        idle()
        assertEquals(R.id.mineFragment, destination)
    }

    // Taps a visible row of the settings list and checks where it leads.
    private fun openRow(row: Int, leadsTo: Int): MainActivity = openMine().apply {
        findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
        assertEquals(leadsTo, destination)
    }

    private fun MainActivity.back() {
        // The navigation arrow is the Toolbar's ImageButton child; first throws if the toolbar has
        // none.
        findViewById<Toolbar>(R.id.toolbar).children.first { it is ImageButton }.performClick()
        idle()
    }

    /**
     * Robolectric's paused main looper runs delayed tasks only when its clock moves; this moves it
     * by ms and runs everything that falls due.
     */
    private fun after(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * android.R.id.message is the view in which AlertDialog shows its message; the cast fails if
     * no dialog has been shown.
     */
    private fun latestMessage() =
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun listShowsFiveRowsAndBackArrowReturnsHome() {
        val main = openMine()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Five rows, the first one labelled by its second child.
        assertEquals(5, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup
        assertEquals("意见反馈", (first.getChildAt(1) as TextView).text)
        main.back()
        assertEquals(R.id.homeFragment, main.destination)
    }

    @Test
    fun feedbackSubmitsThenConfirmsAndGoesBack() {
        val main = openRow(0, R.id.opinionFragment)
        main.findViewById<Button>(R.id.commitBtn).performClick()
        idle()
        // A progress dialog appears as soon as the form is submitted.
        assertEquals("提交中...", shadowOf(ShadowDialog.getLatestDialog() as ProgressDialog).message)
        // Two seconds later, the latest dialog is the success message.
        after(2000)
        assertEquals("提交成功", latestMessage())
        // Back from feedback returns to the settings list, not home.
        main.back()
        assertEquals(R.id.mineFragment, main.destination)
    }

    @Test
    fun clearCacheConfirmsAfterASecond() {
        // Clearing the cache does not navigate; its message comes a second later.
        val main = openRow(1, R.id.mineFragment)
        after(1000)
        assertEquals("清理缓存完成", latestMessage())
    }

    @Test
    fun privacyShowsAppNameThenPolicy() {
        val main = openRow(2, R.id.privacyFragment)
        // The privacy text is the app name with the policy string appended directly after it.
        assertEquals(main.getString(R.string.app_name) + main.getString(R.string.private_text),
            main.findViewById<TextView>(R.id.priText).text.toString())
    }

    @Test
    fun rateOpensTheStorePage() {
        val main = openRow(3, R.id.mineFragment)
        // nextStartedActivity takes the intent recorded for the first tap.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // A market: URI for the app's own package id.
        assertEquals("market://details?id=com.valratro.picture", intent.dataString)

        // No app-store app to open it.
        shadowOf(main.application).checkActivities(true)
        // The same row is tapped again, still on the settings screen.
        main.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        idle()
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aboutShowsNameAndVersionAndGoesBack() {
        val main = openRow(4, R.id.aboutFragment)
        assertEquals("图片编辑 V1.0.0", main.findViewById<TextView>(R.id.nameTv).text)
        main.back()
        assertEquals(R.id.mineFragment, main.destination)
        // After back, the list is showing again.
        assertTrue(main.findViewById<RecyclerView>(R.id.recyclerView).isShown)
    }
}
