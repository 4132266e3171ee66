/*
 * Covers the first-run flow, the onboarding pager and the home menu. Because AppTest destroys the
 * Paper book after each test, every test starts as a first run. The first test runs two launches
 * in order: the first shows onboarding and the policy dialog, and accepting the dialog writes
 * start_flag. The second launch goes straight to MainActivity and shows no dialog. The menu tests
 * read rows through the RecyclerView's view holders.
 */
package com.valratro.picture

import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LaunchTest : AppTest() {

    @Test
    fun launcherOpensOnboardingThenMainOnHomeWithPolicyOnlyOnFirstRun() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // With nothing stored, the launcher forwards to onboarding and finishes itself.
        assertEquals(SplashActivity::class.java.name, shadowOf(start).nextStartedActivity.component?.className)
        assertTrue(start.isFinishing)
        // SplashActivity is only set up here. Its pages are driven in
        // onboardingTurnsPagesThenOpensMain.
        Robolectric.buildActivity(SplashActivity::class.java).setup()

        val main = startMain()
        assertEquals(R.id.homeFragment, main.destination)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The default passed here is true, so the assertion holds only if the positive button
        // stored false.
        assertFalse(Paper.book().read("start_flag", true)!!)

        val again = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
        // The dialog record is cleared so that the null check below sees only dialogs from the
        // second start.
        ShadowDialog.reset()
        startMain()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun onboardingTurnsPagesThenOpensMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val pager = splash.findViewById<ViewPager2>(R.id.viewPager)
        for (page in 0..3) {
            idle()
            // ViewPager2's first child is its internal RecyclerView. The looper is idled first so
            // that the page's holder is bound before it is read.
            val row = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(page)!!.itemView
            val button = row.findViewById<TextView>(R.id.button)
            // Pages 0 to 2 show one label and page 3, the last, shows another.
            assertEquals(if (page < 3) "下一页" else "立即体验", button.text)
            button.performClick()
            // On the last page the click does not turn the page. It opens MainActivity, which is
            // checked after the loop.
            if (page < 3) assertEquals(page + 1, pager.currentItem)
        }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun homeMenuRowsShowTheirItemsAndExpandAndCollapse() {
        val main = startMain()
        val menu = main.findViewById<RecyclerView>(R.id.menuRecyclerView)
        val expand = main.findViewById<ImageView>(R.id.expandButton)
        assertEquals(4, menu.adapter!!.itemCount)
        val firstRow = menu.findViewHolderForAdapterPosition(0)!!.itemView
        // Child 1 of a row holds its label.
        assertEquals("图片拼接", ((firstRow as ViewGroup).getChildAt(1) as TextView).text)

        expand.performClick()
        idle()
        // The expand button switches the list from 4 rows to 12 and back again.
        assertEquals(12, menu.adapter!!.itemCount)
        expand.performClick()
        idle()
        assertEquals(4, menu.adapter!!.itemCount)
    }

    @Test
    fun homeMenuItemOpensItsEditScreen() {
        val main = startMain()
        val menu = main.findViewById<RecyclerView>(R.id.menuRecyclerView)
        // The row at position 1 is used here, not the row at 0.
        menu.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals(R.id.basisEditFragment, main.destination)
    }
}
