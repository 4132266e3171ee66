/*
 * Robolectric tests of the general edit screen's splice, GIF and crop modes. Each test goes
 * through pick, which grants storage access, opens the editor from home, taps a mode button and
 * hands PNGs made by image straight to the fragment's onImagesPicked, so the picker dialog never
 * appears. Results are read back from the public DCIM folder or, for crop, from a uCrop activity
 * that the test runs by hand. A toast with the expected text is where each test takes the work as
 * finished.
 */
package com.valratro.picture.ui.edit.general

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.valratro.picture.AppTest
import com.valratro.picture.MainActivity
import com.valratro.picture.R
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Native graphics mode makes Bitmap encoding, decoding, getPixel and sameAs work on real pixel
 * data, which the size and frame checks below rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GeneralEditTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the folder is looked up on each use; saved searches it for the editor's output.
     */
    private val gallery get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)

    /** A PNG of up to 256 colours (each a distinct 15-bit colour) scattered from the seed. */
    private fun image(seed: Int, width: Int, height: Int): Uri {
        // The colour index c of pixel it lies in 0..255; for seed 2 and pixel 1, (7919 + 2) % 256
        // = 241. At 200 x 100 the largest product, 19999 * 7919, is about 158 million, well inside
        // Int.
        val colors = IntArray(width * height) {
            val c = (it * 7919 + seed) % 256
            // Red comes from c % 8, green from (c / 8) % 8 and blue from c / 64, so the 256 index
            // values give 256 different colours; 241 gives rgb(32, 192, 192). No image has more
            // than 256 colours, which is as many as one GIF palette holds.
            Color.rgb(c % 8 * 32, c / 8 % 8 * 32, c / 64 * 64)
        }
        // Named after the seed, so the same seed writes over the same file.
        val file = File(app.filesDir, "$seed.png")
        // PNG is lossless and ignores the quality argument, so decoding the file gives back
        // exactly these pixels.
        file.outputStream().use { Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A file Uri, so its path is a real file path that File and BitmapFactory.decodeFile can
        // open directly.
        return Uri.fromFile(file)
    }

    /** Opens the editor from home and picks the images for the mode of the given button. */
    private fun pick(button: Int, vararg images: Uri): Pair<MainActivity, GeneralEditFragment> {
        // Granted before the activity starts, so the whole test runs with storage access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = startMain()
        main.navigate(R.id.action_homeFragment_to_generalEditFragment)
        val fragment = main.fragment as GeneralEditFragment
        // The button sets the mode the picked images are then used for; idle lets whatever the
        // click posts run before the images arrive.
        main.findViewById<android.view.View>(button).performClick()
        idle()
        // Calls the picker's callback directly, as PhotoPickerFragment's 确定 button would, with the
        // images in the order given.
        fragment.onImagesPicked(arrayListOf(*images))
        return main to fragment
    }

    /**
     * single throws unless exactly one file with that extension is in DCIM, and listFiles()!!
     * throws if the folder does not exist.
     */
    private fun saved(extension: String) = gallery.listFiles()!!.single { it.extension == extension }

    @Test
    fun spliceStacksImagesScaledToTheFirstWidth() {
        // The second as a content Uri, whose path is no file path.
        val content = Uri.parse("content://media/external/images/media/2")
        // The shadow resolver answers openInputStream for this Uri with a stream over the 100 x
        // 150 PNG.
        shadowOf(app.contentResolver).registerInputStream(content, File(image(2, 100, 150).path!!).inputStream())
        // First image 200 x 100 from a file Uri, second 100 x 150 from the content Uri.
        pick(R.id.spliceButton, image(1, 200, 100), content)
        // The file is read only once the save toast has appeared.
        waitFor { ShadowToast.getTextOfLatestToast() == "图片已保存至相册..." }
        // inJustDecodeBounds makes decodeFile fill in outWidth and outHeight without decoding any
        // pixels; it returns null.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(saved("png").path, bounds)
        // The first image stays 200 x 100; the second is scaled by 200 / 100 = 2 to 200 x 300;
        // stacked, they make 200 x (100 + 300) = 200 x 400.
        assertEquals(200 to 400, bounds.outWidth to bounds.outHeight)
    }

    @Test
    fun gifOfThreeImagesDecodesToThemAndLoopsForever() {
        val images = arrayOf(image(1, 120, 80), image(2, 120, 80), image(3, 120, 80))
        pick(R.id.gifButton, *images)
        waitFor { ShadowToast.getTextOfLatestToast() == "GIF图已保存至相册" }
        // BitmapPoolAdapter keeps no bitmaps, so the provider gives each decoded frame a new
        // bitmap.
        val decoder = StandardGifDecoder(GifBitmapProvider(BitmapPoolAdapter()))
        assertEquals(GifDecoder.STATUS_OK, decoder.read(saved("gif").readBytes()))
        assertEquals(3, decoder.frameCount)
        // The saved GIF must declare an endless loop, not a fixed number of plays.
        assertEquals(GifDecoder.TOTAL_ITERATION_COUNT_FOREVER, decoder.totalIterationCount)
        images.forEach {
            // The decoder starts before the first frame, so advance comes before each nextFrame,
            // and frames are compared in the order the images were picked.
            decoder.advance()
            // sameAs compares size, config and every pixel, so each frame must match its source
            // PNG exactly.
            assertTrue(decoder.nextFrame!!.sameAs(BitmapFactory.decodeFile(it.path)))
        }
    }

    @Test
    fun gifOfOneImageSaysThereAreTooFew() {
        pick(R.id.gifButton, image(1, 120, 80))
        // A single image is refused with a toast; no GIF file is checked for.
        waitFor { ShadowToast.getTextOfLatestToast() == "图片数量不足..." }
    }

    @Test
    fun cropReturnsItsOutputToTheScreen() {
        val (main, _) = pick(R.id.cropButton, image(1, 200, 100))
        // The crop button started uCrop for a result; Robolectric only records that intent, so the
        // test builds UCropActivity from it.
        val request = shadowOf(main).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(UCropActivity::class.java, request.intent).setup().get()
        // Waits until uCrop shows the picked image before pressing its crop menu item.
        waitFor { crop.findViewById<ImageView>(com.yalantis.ucrop.R.id.image_view_crop).drawable != null }
        crop.onOptionsItemSelected(RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop))
        // The crop is written and the activity finishes itself, leaving its result code and intent
        // on its shadow.
        waitFor { crop.isFinishing }
        val result = shadowOf(crop).resultIntent
        // Delivers that result to the main activity under the request code of the recorded intent,
        // as the system would when the crop screen closes.
        shadowOf(main).receiveResult(request.intent, shadowOf(crop).resultCode, result)
        idle()
        assertEquals("编辑图片已保存至相册", ShadowToast.getTextOfLatestToast())
        // The cropped file keeps the source's full width of 200 pixels.
        assertEquals(200, BitmapFactory.decodeFile(UCrop.getOutput(result)!!.path).width)
        // The result also puts an image into the edit screen's source view.
        assertNotNull(main.findViewById<ImageView>(R.id.sourceImage).drawable)
    }
}
