/*
 * Robolectric tests of the course video screens. A course page opens from a pid and counts as
 * ready once its player has been given the test server's address for a video whose id is the pid
 * followed by a two-digit index ("1" gives "101"). The tests cover the numbered video list and its
 * highlight, and collecting a course into Paper under the key "collection" and clearing it from
 * the collection screen. They also open a recommended course and the course and explore pages.
 */
package com.valratro.picture.ui.video

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JzvdStd
import com.valratro.picture.AppTest
import com.valratro.picture.MainActivity
import com.valratro.picture.R
import com.valratro.picture.entity.ItemData
import com.valratro.picture.recycler.RecyclerAdapter
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class VideoTest : AppTest() {

    /**
     * Number colour of the selected row, then of the other rows.
     */
    private val blue = Color.parseColor("#0490ED")
    private val grey = Color.parseColor("#CCCCCC")

    private fun MainActivity.list(id: Int) = findViewById<RecyclerView>(id)
    /**
     * Throws for a row that is not laid out.
     */
    private fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * A row's number is its first child.
     */
    private fun RecyclerView.number(i: Int) = (row(i) as ViewGroup).getChildAt(0) as TextView

    // The address the player was set up with (MediaPlayer itself does not play under Robolectric).
    private fun MainActivity.waitForPlaying(vid: String) = waitFor {
        // For vid "102", the expected URL ends in /media/102.mp4 on the port the test server is
        // using.
        findViewById<JzvdStd>(R.id.jzvdStd).jzDataSource?.currentUrl == "http://127.0.0.1:${server.port()}/media/$vid.mp4"
    }

    private fun MainActivity.openCourse(pid: String) {
        // pid goes in as the fragment argument that later assertions read back.
        navigate(R.id.videoFragment, bundleOf("pid" to pid))
        // A course page starts on its first video: pid "2" gives "201".
        waitForPlaying("${pid}01")
    }

    @Test
    fun coursePageListsVideosHighlightsAndPlaysTheTappedOne() {
        val main = startMain()
        main.openCourse("1")
        val videos = main.list(R.id.videoRecyclerView)
        // Course 1 has three videos; the first is selected, shown in blue, and gives the page its
        // title.
        assertEquals(3, videos.adapter!!.itemCount)
        assertEquals("认识界面与工具", main.findViewById<TextView>(R.id.titleTextView).text)
        assertEquals(listOf("1", "2", "3"), (0..2).map { videos.number(it).text.toString() })
        assertEquals(listOf(blue, grey, grey), (0..2).map { videos.number(it).currentTextColor })

        // Tapping row 1 plays video 102, changes the title and moves the blue to that row.
        videos.row(1).performClick()
        main.waitForPlaying("102")
        assertEquals("裁剪与旋转", main.findViewById<TextView>(R.id.titleTextView).text)
        assertEquals(listOf(grey, blue, grey), (0..2).map { videos.number(it).currentTextColor })
    }

    @Test
    fun collectedCourseIsShownCollectedAndListedUntilCleared() {
        val main = startMain()
        main.openCourse("2")
        val collect = main.findViewById<TextView>(R.id.collectTextView)
        collect.performClick()
        // Waits until Paper's stored list holds exactly pid 2; read gives the empty default while
        // the key is missing.
        waitFor { Paper.book().read("collection", listOf<ItemData>())!!.map { it.pid } == listOf("2") }
        // The collect text turns red once the course is collected.
        assertEquals(Color.parseColor("#FF4D4C"), collect.currentTextColor)

        main.navigate(R.id.collectFragment)
        val collected = main.list(R.id.recyclerView)
        // Waits for the collection list's single row, after which the empty hint is hidden.
        waitFor { collected.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, main.findViewById<View>(R.id.hitTextView).visibility)
        // The row's first child shows the course picture, which has loaded.
        assertNotNull(((collected.row(0) as ViewGroup).getChildAt(0) as ImageView).drawable)
        // Tapping the row opens course 2's page at its first video.
        collected.row(0).performClick()
        main.waitForPlaying("201")
        assertEquals("2", main.fragment.arguments?.getString("pid"))
        // compoundDrawablesRelative is ordered start, top, end, bottom, so index 1 is the top
        // icon, which must be the selected-collection drawable.
        val icon = main.findViewById<TextView>(R.id.collectTextView).compoundDrawablesRelative[1]
        assertEquals(R.drawable.icon_sel_shoucang, shadowOf(icon).createdFromResId)

        // Back returns to the collection screen, where the clear button is.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        main.findViewById<View>(R.id.clearFlaButton).performClick()
        idle()
        // Clearing empties the list, shows the hint again and removes the key, so read without a
        // default gives null.
        assertEquals(0, main.list(R.id.recyclerView).adapter!!.itemCount)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.hitTextView).visibility)
        assertEquals(null, Paper.book().read<List<ItemData>>("collection"))
    }

    @Test
    fun recommendedCourseOpensItsPage() {
        val main = startMain()
        main.openCourse("1")
        val recommend = main.list(R.id.recommendRecyclerView)
        // Four recommended courses; the pid of the first is read from the adapter's data rather
        // than fixed in the test.
        assertEquals(4, recommend.adapter!!.itemCount)
        @Suppress("UNCHECKED_CAST")
        val pid = (recommend.adapter as RecyclerAdapter<ItemData>).dataList[0].pid
        // Tapping it opens that course at its first video, with its pid as the argument.
        recommend.row(0).performClick()
        main.waitForPlaying("${pid}01")
        assertEquals(pid, main.fragment.arguments?.getString("pid"))
    }

    @Test
    fun courseAndExplorePagesOpen() {
        val main = startMain()
        // Each page's root view is a single TextView holding the page name.
        for ((id, text) in listOf(R.id.courseFragment to "课程", R.id.exploreFragment to "发现")) {
            main.navigate(id)
            assertEquals(id, main.destination)
            assertEquals(text, (main.fragment.requireView() as TextView).text)
        }
    }
}
