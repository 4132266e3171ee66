/*
 * Holds two lazily built Retrofit clients with Gson conversion. Each base URL is read from a
 * system property on first use, with a built-in default when that property is unset.
 */
package com.valratro.picture.pay.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {

    val subRetrofit: Retrofit by lazy {
        Retrofit.Builder()
                .baseUrl(System.getProperty("picture.sub.url", "https://api.example/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }
    val appRetrofit: Retrofit by lazy {
        Retrofit.Builder()
                .baseUrl(System.getProperty("picture.app.url", "https://config.example:18889/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }
}
