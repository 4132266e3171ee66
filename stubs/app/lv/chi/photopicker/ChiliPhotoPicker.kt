/*
 * Stand-in for the photo picker library lv.chi.photopicker (ChiliPhotoPicker), which no registry
 * serves: keeps the image loader and the FileProvider authority that the app gives at start.
 */
package lv.chi.photopicker

import lv.chi.photopicker.loader.ImageLoader

object ChiliPhotoPicker {
    lateinit var loader: ImageLoader
    lateinit var authority: String

    fun init(loader: ImageLoader, authority: String) {
        this.loader = loader
        this.authority = authority
    }
}
