/*
 * Retrofit endpoint that fetches the feature entries listed for an app id.
 */
package com.valratro.picture.pay.api

import com.valratro.picture.pay.eneity.AppResult

import retrofit2.http.GET
import retrofit2.http.Query

interface AppApi {

    @GET("api/app/func/list")
    suspend fun getAppInfo(@Query("app_id") appPackage: String): AppResult
}
