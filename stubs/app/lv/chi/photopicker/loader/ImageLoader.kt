/*
 * Stand-in for the photo picker library lv.chi.photopicker (ChiliPhotoPicker), which no registry
 * serves: how the picker shows an image, given by the app.
 */
package lv.chi.photopicker.loader

import android.content.Context
import android.net.Uri
import android.widget.ImageView

interface ImageLoader {
    fun loadImage(context: Context, view: ImageView, uri: Uri)
}
