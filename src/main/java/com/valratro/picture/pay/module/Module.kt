/*
 * Declares two Koin modules that supply Retrofit API services and the view models that use them.
 * Each get() is resolved by its constructor parameter's type, so that type must be registered in a
 * loaded module.
 */
package com.valratro.picture.pay.module

import com.valratro.picture.pay.SubViewModel
import com.valratro.picture.pay.api.AppApi
import com.valratro.picture.pay.api.GoodsApi
import com.valratro.picture.pay.api.RetrofitFactory
import com.valratro.picture.pay.api.UserApi
import com.valratro.picture.pay.ui.active.ActiveViewModel
import com.valratro.picture.pay.ui.forget.ForgetViewModel
import com.valratro.picture.pay.ui.info.UserInfoViewModel
import com.valratro.picture.pay.ui.login.LoginViewModel
import com.valratro.picture.pay.ui.pay.PayViewModel
import com.valratro.picture.pay.ui.register.RegisterViewModel
import com.valratro.picture.wxapi.WXViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val subServiceModule = module {
    // AppApi comes from a different Retrofit instance than UserApi and GoodsApi; each single keeps
    // one service for the whole container.
    single { RetrofitFactory.appRetrofit.create(AppApi::class.java) }
    single { RetrofitFactory.subRetrofit.create(UserApi::class.java) }
    single { RetrofitFactory.subRetrofit.create(GoodsApi::class.java) }
}

val subViewModelModule: Module = module {
    // viewModel gives each owning screen its own instance rather than one app-wide object.
    viewModel { SubViewModel(get(), get()) }
    viewModel { LoginViewModel(get()) }
    viewModel { UserInfoViewModel(get()) }
    viewModel { RegisterViewModel(get()) }
    viewModel { ForgetViewModel(get()) }
    viewModel { PayViewModel(get(), get()) }
    viewModel { WXViewModel(get()) }
    viewModel { ActiveViewModel(get()) }
}
