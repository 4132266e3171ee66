/*
 * Koin module definitions for the app's dependency graph. apiModule builds one shared Retrofit
 * instance with Gson conversion and derives one VideoService from it. viewModelModule registers
 * the screen view models, giving some of them the application context.
 */
package com.valratro.picture.module

import com.valratro.picture.api.VideoService
import com.valratro.picture.ui.collect.CollectViewModel
import com.valratro.picture.ui.edit.basis.BasisEditViewModel
import com.valratro.picture.ui.edit.general.GeneralEditViewModel
import com.valratro.picture.ui.edit.general.out.CutOutViewModel
import com.valratro.picture.ui.home.HomeViewModel
import com.valratro.picture.ui.video.VideoViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val apiModule = module {
    // The base URL comes from the picture.video.url system property when it is set, otherwise from
    // the default given here.
    single { Retrofit.Builder().baseUrl(System.getProperty("picture.video.url", "http://api-host.example/api/v1/")).addConverterFactory(GsonConverterFactory.create()).build() }
    single { get<Retrofit>().create(VideoService::class.java) }
}

val viewModelModule = module {
    // get() resolves the constructor argument by type from the started Koin modules.
    viewModel { HomeViewModel(get()) }
    viewModel { VideoViewModel(get()) }
    viewModel { CollectViewModel() }
    viewModel { BasisEditViewModel(androidContext()) }
    viewModel { GeneralEditViewModel(androidContext()) }
    viewModel { CutOutViewModel(androidContext()) }
}
