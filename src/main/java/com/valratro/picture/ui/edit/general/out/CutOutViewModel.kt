/*
 * Saves a bitmap as a PNG into a new empty image file on a coroutine, then posts a success or
 * failure message and clears the loading flag.
 */
package com.valratro.picture.ui.edit.general.out

import android.content.Context
import android.graphics.Bitmap

import com.valratro.picture.base.BaseViewModel
import com.valratro.picture.extension.createEmptyImage

import java.io.FileOutputStream

import kotlinx.coroutines.launch

class CutOutViewModel(private val context: Context) : BaseViewModel() {

    fun saveImage(bitmap: Bitmap) = launch(handler) {
        val file = context.createEmptyImage()
        // A failure while writing becomes a failure message instead of an exception, and loading
        // is reset to false on either path.
        kotlin.runCatching {
            val fileOutputStream = FileOutputStream(file)
            // PNG keeps the alpha channel, so erased areas stay transparent, and the quality value
            // of 100 has no effect on this lossless format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
        }.apply {
            onSuccess { messageLiveData.postValue("已保存至相册...") }
            exceptionOrNull()?.let {
                messageLiveData.postValue("保存出现问题...")
            }
        }
        loadingLiveData.postValue(false)
    }

}
