/*
 * The picture editor is tested on Robolectric's external storage. A red 300x200 PNG is written
 * under Pictures, picked through the picker dialog, and given a sticker before any save. Saves
 * land in DCIM/Camera, so the tests check files and pixel colours there. The tests also cover the
 * used_time count that sends a third save to login without writing, and the back order: the
 * filters panel closes first, then a dialog asks about unsaved edits.
 */
package com.valratro.picture.ui.edit.basis

import android.Manifest
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.valratro.picture.AppTest
import com.valratro.picture.MainActivity
import com.valratro.picture.R
import io.paperdb.Paper
import ja.burhanrashid52.photoeditor.PhotoEditorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class BasisEditTest : AppTest() {

    /**
     * The property is a getter, so the folder is looked up again on each use.
     */
    private val camera get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")

    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Unlike idle(), idleFor also runs work posted with a delay of up to one second, such as
        // animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    // Taps the first cell of the grid dialog that the editor has open (picker, sticker or emoji sheet).
    private fun MainActivity.pickFirstIn(dialogTag: String?) {
        // With a tag, the last child fragment with that tag is used. With null, the last child
        // fragment is used.
        val dialog = fragment.childFragmentManager.fragments.last { dialogTag == null || it.tag == dialogTag } as DialogFragment
        // A dialog's view is either the grid itself or a group whose child 0 is the grid.
        val grid = dialog.requireView().let { it as? GridView ?: (it as ViewGroup).getChildAt(0) as GridView }
        // Taps position 0 without a cell view.
        grid.performItemClick(null, 0, 0)
        // Tagged dialogs need their second child, the confirm button, to be tapped. Untagged
        // sheets act on the cell tap alone.
        if (dialogTag != null) (dialog.requireView() as ViewGroup).getChildAt(1).performClick() // 确定
        idle()
    }

    // Home -> editor; a red picture on the device storage is picked through the picker dialog.
    private fun openWithPicture(): MainActivity = startMain().apply {
        navigate(R.id.action_homeFragment_to_basisEditFragment)
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        File(pictures, "red.png").outputStream().use {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        click(R.id.choseButton)
        pickFirstIn("picture-picker")
        // Once a picture is picked, the choose button is hidden.
        assertEquals(View.GONE, findViewById<View>(R.id.choseButton).visibility)
        // The picture reaches the editor later, so the test waits for its drawable.
        waitFor { findViewById<PhotoEditorView>(R.id.photoEditView).source.drawable != null }
        click(R.id.stickerText)
        // No tag is given, so the sheet opened by the sticker tool is used.
        pickFirstIn(null)
        assertEquals("贴图", findViewById<TextView>(R.id.currentModeText).text)
        // Storage permissions are granted before any save runs.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun toolsWaitForAPictureThenStickerIsSavedIntoAPng() {
        val main = startMain()
        main.navigate(R.id.action_homeFragment_to_basisEditFragment)
        main.click(R.id.brushText)
        // Any tool used before a picture is chosen only shows this toast.
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast())

        openWithPicture().apply {
            click(R.id.saveButton)
            waitFor { ShadowToast.getTextOfLatestToast() == "已保存至相册" }
            val png = BitmapFactory.decodeFile(camera.listFiles()!!.single().path)
            // Builds the set of distinct colours over every pixel of the saved file.
            val colors = (0 until png.width).flatMap { x -> (0 until png.height).map { y -> png.getPixel(x, y) } }.toSet()
            assertTrue(Color.RED in colors && Color.parseColor("#FFC107") in colors) // picture and sticker

            // A second save with no new edits writes nothing, so the folder still holds one file.
            click(R.id.saveButton)
            waitFor { ShadowToast.getTextOfLatestToast() == "没需要保存的编辑..." }
            assertEquals(1, camera.listFiles()!!.size)
        }
    }

    @Test
    fun thirdSaveWithoutLoginOpensLogin() {
        val main = openWithPicture()
        // Storing 2 makes this the third save. Without login it opens the login screen and writes
        // no file.
        Paper.book().write("used_time", 2)
        main.click(R.id.saveButton)
        assertEquals(R.id.loginFragment, main.destination)
        assertTrue(camera.listFiles().isNullOrEmpty())
    }

    @Test
    fun backClosesFiltersFirstThenAsksAboutUnsavedEdits() {
        val main = openWithPicture()
        val filters = main.findViewById<View>(R.id.filtersRecyclerView)
        main.click(R.id.filtersText)
        // The filters panel has a width while it is open. Back shrinks it to 0 after the
        // one-second idle and stays on the editor.
        assertTrue(filters.width > 0)
        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, filters.width)
        assertEquals(R.id.basisEditFragment, main.destination)

        // The second back asks about the unsaved edits. The negative button leaves without saving
        // and returns home.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("有未保存的编辑，需要保存吗？", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(R.id.homeFragment, main.destination)
    }
}
