/*
 * Retrofit endpoints for sign-up, sign-in, verification codes, profile edits and phone or password
 * changes. Methods that take a token send it in a token header. All POST calls send form-encoded
 * fields, while all PATCH calls send their data as query parameters. Some methods share one path
 * and differ only in the fields they send.
 */
package com.valratro.picture.pay.api

import com.valratro.picture.pay.eneity.DetectionResult
import com.valratro.picture.pay.eneity.Result
import com.valratro.picture.pay.eneity.SignUpResult
import com.valratro.picture.pay.eneity.UserResult

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {

    @FormUrlEncoded
    @POST("sendCode")
    suspend fun sendCode(@Field("phone") phone: String): Result

    /**
     * Shares users/signIn with signInByCode; this variant sends only account and password, with no
     * type field.
     */
    @FormUrlEncoded
    @POST("users/signIn")
    suspend fun signIn(@Field("account") account: String,
                       @Field("password") password: String): SignUpResult

    /**
     * Sends a type and code in place of a password; code is an Int, so a code typed as 0123 is
     * sent as 123.
     */
    @FormUrlEncoded
    @POST("users/signIn")
    suspend fun signInByCode(@Field("account") account: String,
                             @Field("type") type: Int,
                             @Field("code") code: Int): SignUpResult

    @FormUrlEncoded
    @POST("users/accountExists")
    suspend fun accountExists(@Field("account") account: String): DetectionResult

    /**
     * Shares users/signUp with signUp; this variant sends a code and no type or confirmation
     * fields.
     */
    @FormUrlEncoded
    @POST("users/signUp")
    suspend fun signUpByCode(@Field("phone") phone: String,
                             @Field("password") password: String,
                             @Field("user_name") user_name: String,
                             @Field("code") code: Int): SignUpResult

    /**
     * type defaults to 2, but the parameters after it have no defaults, so a caller who omits type
     * must pass the rest by name.
     */
    @FormUrlEncoded
    @POST("users/signUp")
    suspend fun signUp(@Field("type") type: Int = 2,
                       @Field("user_name") user_name: String,
                       @Field("phone") phone: String,
                       @Field("confirm_phone") confirm_phone: String,
                       @Field("password") password: String,
                       @Field("confirm_password") confirm_password: String): SignUpResult

    @FormUrlEncoded
    @POST("users/editVerifiedPhone")
    suspend fun editVerifiedPhone(@Header("token") token: String,
                                  @Field("phone") phone: String,
                                  @Field("code") code: Int): Result

    @GET("users/getUserInfo")
    suspend fun getUserInfo(@Header("token") token: String): UserResult

    /**
     * All four profile fields go out on every call, and the response is parsed as UserResult.
     */
    @PATCH("users/editUserInfo")
    suspend fun editUserInfo(@Header("token") token: String,
                             @Query("nick_name") nick_name: String,
                             @Query("desc") desc: String,
                             @Query("head_url") head_url: String,
                             @Query("gender") gender: Int): UserResult

    @PATCH("users/activePhone")
    suspend fun activePhone(@Header("token") token: String,
                            @Query("phone") phone: String,
                            @Query("code") code: Int): Result

    @PATCH("users/editPhone")
    suspend fun editPhone(@Header("token") token: String,
                          @Query("phone") phone: String,
                          @Query("code") code: Int): Result

    /**
     * Unlike editPassword, sends no token header; the account is named by phone, and a code is
     * sent with it.
     */
    @PATCH("users/resetPassword")
    suspend fun resetPassword(@Query("phone") phone: String,
                              @Query("password") password: String,
                              @Query("code") code: Int): Result

    @PATCH("users/editPassword")
    suspend fun editPassword(@Header("token") token: String,
                              @Query("password") password: String,
                              @Query("code") code: Int): Result
}
