/*
 * Robolectric tests of the cut-out screen. openWithImage loads a 200 x 100 PNG, red on the left
 * half and blue on the right, through onImagesPicked. Touches on the draw view then clear pixels
 * to transparent, either along a stroke in manual mode or as a whole colour region in auto mode,
 * and undo and redo step through those changes. Pixels are read from the draw view's current
 * bitmap in bitmap coordinates. The save test checks that a PNG reaches DCIM only after storage
 * access is granted and that its transparency survives.
 */
package com.valratro.picture.ui.edit.general.out

import android.Manifest
import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import com.valratro.picture.AppTest
import com.valratro.picture.R
import kotlinx.android.synthetic.main.cut_out_fragment.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Native graphics gives real pixels for setPixel, getPixel and PNG encoding; the Config line
 * installs DecodingMedia for every test in this class.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [CutOutTest.DecodingMedia::class])
class CutOutTest : AppTest() {

    // Robolectric's MediaStore shadow hands back a blank 100x100 bitmap; this one decodes the picked file.
    @Implements(MediaStore.Images.Media::class)
    class DecodingMedia {
        companion object {
            @JvmStatic
            @Implementation
            fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap =
                resolver.openInputStream(uri)!!.use { it.readBytes() }.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        }
    }

    // Opens the cut-out screen from home and picks a 200x100 image, red on the left half, blue on the right.
    private fun openWithImage(): CutOutFragment {
        val main = startMain()
        main.navigate(R.id.action_homeFragment_to_cutOutFragment)
        val fragment = main.fragment as CutOutFragment
        val image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        // x 0..99 is red and x 100..199 is blue, in every row.
        for (x in 0 until 200) for (y in 0 until 100) image.setPixel(x, y, if (x < 100) Color.RED else Color.BLUE)
        // Written as a file in the cache folder, not in DCIM, so the save test's look at DCIM sees
        // only the saved output.
        val file = File(main.cacheDir, "picked.png").apply { outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Takes the place of the picker's callback.
        fragment.onImagesPicked(arrayListOf(Uri.fromFile(file)))
        idle()
        // The choose button hides once an image is loaded, and every test here starts from that
        // state.
        assertEquals(View.GONE, fragment.choseButton.visibility)
        return fragment
    }

    // Touches the draw view at a fraction of its width, on its middle line (bitmap row 50).
    private fun CutOutFragment.touch(action: Int, xFraction: Float) = drawView.dispatchTouchEvent(
        MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, drawView.width * xFraction, drawView.height / 2f, 0)
    )

    /**
     * Coordinates are pixels of the 200 x 100 bitmap, not of the view.
     */
    private fun CutOutFragment.pixel(x: Int, y: Int) = drawView.currentBitmap.getPixel(x, y)

    /**
     * Runs from 0.1 to 0.3 of the view width, which the asserts below expect to be about x 20 to x
     * 60 on bitmap row 50, all in the red half.
     */
    private fun CutOutFragment.strokeOnRed() {
        touch(MotionEvent.ACTION_DOWN, 0.1f)
        touch(MotionEvent.ACTION_MOVE, 0.3f)
        touch(MotionEvent.ACTION_UP, 0.3f)
    }

    @Test
    fun manualAndAutoClearingWithUndoRedo() {
        val f = openWithImage()
        // The screen opens in manual mode with nothing to undo.
        assertEquals("手动抠图", f.stateHit.text)
        assertFalse(f.undoButton.isEnabled)
        f.strokeOnRed()
        // The stroke clears (40, 50) on its line but not (40, 10), 40 rows above it.
        assertEquals(Color.TRANSPARENT, f.pixel(40, 50))
        assertEquals(Color.RED, f.pixel(40, 10))
        assertTrue(f.undoButton.isEnabled)
        // Undo brings the red back and enables redo; redoing the only step leaves nothing more to
        // redo.
        f.undoButton.performClick()
        assertEquals(Color.RED, f.pixel(40, 50))
        assertTrue(f.redoButton.isEnabled)
        f.redoButton.performClick()
        assertEquals(Color.TRANSPARENT, f.pixel(40, 50))
        assertFalse(f.redoButton.isEnabled)

        // In auto mode, a tap at 0.75 of the width, about x 150, lands in the blue half.
        f.autoButton.performClick()
        assertEquals("自动抠图", f.stateHit.text)
        f.touch(MotionEvent.ACTION_DOWN, 0.75f)
        f.touch(MotionEvent.ACTION_UP, 0.75f)
        // The loading layout is up as soon as the tap ends, and pixels are read only after it has
        // gone.
        assertEquals(View.VISIBLE, f.loadingLayout.visibility)
        waitFor { f.loadingLayout.visibility == View.GONE }
        // The whole blue half is cleared, corner (199, 0) included, while red at (10, 10) is left.
        assertEquals(Color.TRANSPARENT, f.pixel(150, 50))
        assertEquals(Color.TRANSPARENT, f.pixel(199, 0))
        assertEquals(Color.RED, f.pixel(10, 10))
        // Undo reverts only the auto step: blue returns at (150, 50), but the manual stroke at
        // (40, 50) stays clear.
        f.undoButton.performClick()
        assertEquals(Color.BLUE, f.pixel(150, 50))
        assertEquals(Color.TRANSPARENT, f.pixel(40, 50))
        f.redoButton.performClick()
        assertEquals(Color.TRANSPARENT, f.pixel(150, 50))

        // In zoom mode the draw view does not consume touches, and zooming is on for the gesture
        // view around it.
        f.zoomButton.performClick()
        assertEquals("缩放", f.stateHit.text)
        assertFalse(f.touch(MotionEvent.ACTION_DOWN, 0.1f))
        assertTrue(f.gestureView.controller.settings.isZoomEnabled)
    }

    @Test
    fun saveWritesPngWithTransparencyOnceStorageIsGranted() {
        val f = openWithImage()
        f.strokeOnRed()
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        // Without storage access a save click writes nothing; listFiles can give null when DCIM
        // does not exist, hence isNullOrEmpty.
        f.saveButton.performClick()
        idle()
        assertTrue(dcim.listFiles().isNullOrEmpty())

        shadowOf(f.requireActivity().application)
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        f.saveButton.performClick()
        // The same click after the grant; the toast marks the save as done.
        waitFor { ShadowToast.getTextOfLatestToast() == "已保存至相册..." }
        // single requires exactly one file in DCIM.
        val saved = dcim.listFiles()!!.single().readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // PNG keeps alpha, so the stroke's transparent pixel and the untouched red one read back
        // unchanged.
        assertEquals(Color.TRANSPARENT, saved.getPixel(40, 50))
        assertEquals(Color.RED, saved.getPixel(40, 10))
    }
}
