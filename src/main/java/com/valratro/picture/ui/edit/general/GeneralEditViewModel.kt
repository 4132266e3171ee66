/*
 * Builds two outputs from a list of image Uris and reports them through LiveData: an animated GIF
 * and one tall picture made by stacking the images vertically. Each function runs in a coroutine
 * launched with handler. It sets loadingLiveData to true while it works and then to false. On
 * success it posts a file path, and on failure it posts a text message through messageLiveData.
 * GIF frames are encoded in memory and written to a file only after encoding finishes. The long
 * picture is drawn on one canvas, saved as a PNG and passed to the media scanner.
 */
package com.valratro.picture.ui.edit.general

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.valratro.picture.base.BaseViewModel
import com.valratro.picture.extension.createEmptyFile
import com.valratro.picture.extension.createEmptyImage
import com.valratro.picture.ui.edit.general.gifencoder.AnimatedGifEncoder

import java.io.ByteArrayOutputStream
import java.io.FileOutputStream

import kotlinx.coroutines.launch

class GeneralEditViewModel(private val context: Context) : BaseViewModel() {

    /**
     * Receives the absolute path of the written GIF file, posted only on success.
     */
    val gifPath = MutableLiveData<String>()
    /**
     * Receives the path of the saved long PNG after a successful save.
     */
    val longPicture = MutableLiveData<String>()

    /**
     * 制作GIF动图
     */
    fun obtainGIF(uris: List<Uri>) = launch(handler) {
        // With fewer than two Uris, a message is posted and the function returns before the
        // loading flag is set.
        if (uris.size <= 1) {
            messageLiveData.postValue("图片数量不足...")
            return@launch
        }

        // Any exception from decoding, encoding or writing is caught here, so the failure message
        // is posted and loading is still set to false afterwards.
        val result = kotlin.runCatching {
            loadingLiveData.postValue(true)
            //字节输出流
            val baos = ByteArrayOutputStream()
            //初始化GIF编码器
            AnimatedGifEncoder().apply {
                setDelay(500) // 设置播放延迟间隔
                setRepeat(0) // 设置循环次数
                start(baos)
                uris.forEach {
                    // use closes the stream even when decoding throws.
                    val bitmap = context.contentResolver.openInputStream(it).use { input -> BitmapFactory.decodeStream(input) }
                    addFrame(bitmap)//向GIF编码器中添加图像
                    // Each frame is recycled right after it is added, so only one decoded bitmap
                    // is held at a time.
                    bitmap.recycle()
                }
                finish()//结束编码
            }
            //创建.GIF文件
            val targetFile = context.createEmptyFile("gif")
            //文件输出流
            val fos = FileOutputStream(targetFile)
            // The whole encoded GIF stays in baos until this copy to the file.
            baos.writeTo(fos)
            fos.close()
            baos.close()
            targetFile.absolutePath
        }

        result.onSuccess {
            gifPath.postValue(it)
        }.onFailure {
            Log.v("onFailure", it.toString())
            messageLiveData.postValue("生成GIF失败...")
        }
        loadingLiveData.postValue(false)
    }

    /**
     * 制作长图
     */
    fun obtainLongBitmap(uris: List<Uri>) = launch(handler) {
        loadingLiveData.postValue(true)
        // Every Uri is decoded up front, outside runCatching, so an exception here goes to
        // handler.
        val bitmaps = uris.mapTo(ArrayList()) {
            context.contentResolver.openInputStream(it).use { input -> BitmapFactory.decodeStream(input) }
        }
        // The first bitmap's width becomes the output width, and first() throws if uris is empty.
        val width = bitmaps.first().width
        // Each height is scaled to that width. For example, a 540x960 image below a 1080-wide
        // first image counts as 960*1080/540 = 1920.
        val heights = bitmaps.map {
            it.height.toFloat() * width / it.width
        }
        val longBitmap = Bitmap.createBitmap(
            width, heights.sum().toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(longBitmap)
        var top = 0f
        // Images are stacked in list order: each is drawn at top, and top then grows by the height
        // it was drawn with.
        bitmaps.forEach {
            val bottom: Int
            if (it.width == width) {
                canvas.drawBitmap(it, 0f, top, null)
                bottom = it.height
            } else {
                // 按目标宽度等比缩放
                bottom = (it.height * width.toFloat() / it.width).toInt()
                val sx = width.toFloat() / it.width
                val sy = bottom.toFloat() / it.height
                val matrix = Matrix()
                matrix.postScale(sx, sy)
                // The matrix with filtering produces the resized copy that is drawn.
                val temp = Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
                canvas.drawBitmap(temp, 0f, top, null)
            }
            top += bottom
        }

        val result = kotlin.runCatching {
            val targetFile = context.createEmptyImage()
            val fos = FileOutputStream(targetFile)
            longBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.close()
            MediaScannerConnection.scanFile(
                context, arrayOf(targetFile.path),
                arrayOf("image/png"), null
            )
            targetFile.path
        }
        if (result.exceptionOrNull() != null) {
            messageLiveData.postValue("图片拼接失败...")
        }
        result.onSuccess {
            longPicture.postValue(it)
            // On success, both the path and a saved-to-album message are posted.
            messageLiveData.postValue("图片已保存至相册...")
        }
        loadingLiveData.postValue(false)
    }
}
