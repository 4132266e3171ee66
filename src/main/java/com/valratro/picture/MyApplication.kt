/*
 * Sets up process-wide services once, before any activity runs: Paper storage, Koin dependency
 * injection, the photo picker's image loader, and analytics.
 */
package com.valratro.picture

import android.app.Application
import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.umeng.commonsdk.UMConfigure
import com.valratro.picture.module.apiModule
import com.valratro.picture.module.viewModelModule
import com.valratro.picture.pay.module.subServiceModule
import com.valratro.picture.pay.module.subViewModelModule
import io.paperdb.Paper
import lv.chi.photopicker.ChiliPhotoPicker
import lv.chi.photopicker.loader.ImageLoader
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class MyApplication : Application() {
    /**
     * Lets the photo picker display thumbnails through Glide: a placeholder is shown while
     * loading, then the image is center-cropped into the view.
     */
    private val imageLoader = object : ImageLoader {
        override fun loadImage(context: Context, view: ImageView, uri: Uri) {
            Glide.with(context).load(uri).placeholder(R.drawable.bg_placeholder).centerCrop()
                .into(view)
        }
    }

    override fun onCreate() {
        super.onCreate()
        initialize()
    }

    private fun initialize() {
        // This has to come first, because StartActivity and MainActivity read the start_flag book
        // as soon as they are created.
        Paper.init(this)
        startKoin {
            androidLogger()
            androidContext(this@MyApplication)
            // These modules make the SubViewModel that MainActivity fetches with getViewModel
            // resolvable.
            modules(listOf(apiModule, viewModelModule, subServiceModule, subViewModelModule))
        }
        // The second argument is the FileProvider authority the picker uses when handing out file
        // URIs.
        ChiliPhotoPicker.init(imageLoader, "com.valratro.picture.fileprovider")
        //UMENG初始化
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "")
    }
}
