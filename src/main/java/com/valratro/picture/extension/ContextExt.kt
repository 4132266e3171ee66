/*
 * Extension helpers that read the system status bar height in pixels and create empty,
 * timestamp-named files in the DCIM directory, then hand them to the media scanner. Each file
 * helper prefers the public DCIM directory and falls back to the app's own DCIM directory only
 * when the public one is null, then registers the new path so gallery apps can list it.
 */
package com.valratro.picture.extension

import android.content.Context
import android.content.res.Resources
import android.media.MediaScannerConnection
import android.os.Environment
import androidx.fragment.app.Fragment
import java.io.File
import java.io.IOException

fun Context.statusBarHeight(): Int {
    // Looks up the platform's status_bar_height dimension by name; an id of 0 means the resource
    // was not found, so 0 is returned instead of throwing.
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

fun Fragment.statusHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

fun Fragment.createEmptyImage(): File {
    val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        ?: context?.getExternalFilesDir(Environment.DIRECTORY_DCIM)
    // The name is the current epoch milliseconds plus the suffix, e.g. 12345.png.
    val image = File(dcim, "${System.currentTimeMillis()}.png")
    image.createNewFile()
    // Passing a null callback means the scan runs without this function waiting for its result.
    MediaScannerConnection.scanFile(context!!, arrayOf(image.absolutePath), arrayOf("image/png"), null)
    return image
}

fun Context.createEmptyImage(): File {
    val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        ?: getExternalFilesDir(Environment.DIRECTORY_DCIM)
    val image = File(dcim, "${System.currentTimeMillis()}.png")
    image.createNewFile()
    MediaScannerConnection.scanFile(this, arrayOf(image.absolutePath), arrayOf("image/png"), null)
    return image
}

@Throws(IOException::class)
fun Context.createEmptyFile(extension: String): File {
    val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        ?: getExternalFilesDir(Environment.DIRECTORY_DCIM)
    val image = File(dcim, "${System.currentTimeMillis()}.${extension}")
    image.createNewFile()
    // The MIME type is built from the extension, e.g. "jpg" gives image/jpg.
    MediaScannerConnection.scanFile(this, arrayOf(image.absolutePath), arrayOf("image/${extension}"), null)
    return image
}

// Pixel value divided by the screen density
val Int.dp get() = (this / Resources.getSystem().displayMetrics.density).toInt()
// Value multiplied by the screen density
val Int.dx get() = (this * Resources.getSystem().displayMetrics.density).toInt()
