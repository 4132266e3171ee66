/*
 * Saves a PhotoEditor result as a PNG in a DCIM Camera folder and reports progress through the
 * base class's loading and message LiveData. saveImage stops early when there is nothing to save,
 * then ensures the folder exists and creates a timestamped file. It hands that file's path to
 * PhotoEditor's asynchronous save. The listener then clears loading and either triggers a media
 * scan or deletes the file.
 */
package com.valratro.picture.ui.edit.basis

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import com.valratro.picture.base.BaseViewModel
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.SaveSettings
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BasisEditViewModel(private val context: Context) : BaseViewModel() {

    fun saveImage(photoEditor: PhotoEditor, filterId:Int) = launch(Dispatchers.Main) {
        // The save is skipped only when the editor cache is empty and filterId is 0, so any
        // non-zero filterId counts as an edit.
        if (photoEditor.isCacheEmpty && filterId == 0) {
            messageLiveData.postValue("没需要保存的编辑...")
            return@launch
        }
        loadingLiveData.postValue(true)
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) ?: context.getExternalFilesDir(
                Environment.DIRECTORY_DCIM), "Camera"
        ).apply {
            if (!exists()) mkdirs()
        }
        // If createNewFile throws, loading is cleared and the coroutine returns before PhotoEditor
        // is asked to save.
        val createNew = File(file, "picture_${System.currentTimeMillis()}.png").apply { runCatching { createNewFile() }.onFailure {
            loadingLiveData.postValue(false)
            messageLiveData.postValue("保存出错...")
            return@launch
        } }
        val saveSettings = SaveSettings.Builder()
            .setClearViewsEnabled(true)
            .setTransparencyEnabled(true)
            .build()
        photoEditor.saveAsFile(createNew.absolutePath, saveSettings, object : PhotoEditor.OnSaveListener {
            override fun onSuccess(imagePath: String) {
                loadingLiveData.postValue(false)
                messageLiveData.postValue("已保存至相册")
                MediaScannerConnection.scanFile(context, arrayOf(createNew.absolutePath), arrayOf("*/*"), null)
            }
            // Failure clears loading, says so and removes the empty file.
            override fun onFailure(exception: Exception) {
                loadingLiveData.postValue(false)
                messageLiveData.postValue("保存出错...")
                createNew.delete()
            }
        })
    }
}
