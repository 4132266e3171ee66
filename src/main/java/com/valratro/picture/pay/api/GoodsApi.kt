/*
 * Retrofit endpoints for listing goods and creating pre-orders. Both order calls post to
 * pay/preOrder with a token header and differ only in the default channel field (2 or 1) and the
 * result type Gson parses.
 */
package com.valratro.picture.pay.api

import com.valratro.picture.pay.eneity.AliOrderResult
import com.valratro.picture.pay.eneity.GoodsResult
import com.valratro.picture.pay.eneity.WXOrderResult

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface GoodsApi {

    /**
     * Channel 1 is fixed in the path and cannot be changed per call.
     */
    @GET("goods?channel=1")
    suspend fun getGoods(): GoodsResult

    @FormUrlEncoded
    @POST("pay/preOrder")
    suspend fun getAliOrder(@Header("token") token: String,
                            @Field("goods_id") goods_id: Int,
                            @Field("channel") channel: Int = 2): AliOrderResult

    @FormUrlEncoded
    @POST("pay/preOrder")
    suspend fun getWeiXinOrder(@Header("token") token: String,
                               @Field("goods_id") goods_id: Int,
                               @Field("channel") channel: Int = 1): WXOrderResult
}
