/*
 * Declares Retrofit suspend endpoints: getVideos takes pid as a query parameter and returns
 * VideoListData, and getVideoUrl takes vid and returns VideoData.
 */
package com.valratro.picture.api

import com.valratro.picture.entity.VideoData
import com.valratro.picture.entity.VideoListData

import retrofit2.http.GET
import retrofit2.http.Query

interface VideoService {
    @GET("getVideos")
    suspend fun getVideoList(@Query("pid") pid: String): VideoListData

    @GET("getVideoUrl")
    suspend fun getVideoUrl(@Query("vid") vid: String): VideoData
}
