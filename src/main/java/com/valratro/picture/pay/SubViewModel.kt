/*
 * Fetches the user's profile and the app's feature entries from two APIs and caches the results in
 * Paper storage. obtainPayInfo starts both fetches as separate coroutines, so they run in no fixed
 * order. The user fetch posts true to activeLiveData when a VIP account's phone is not active; the
 * app fetch stores pay_switch, comment_switch and spare_qq.
 */
package com.valratro.picture.pay

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.valratro.picture.base.BaseViewModel
import com.valratro.picture.pay.api.AppApi
import com.valratro.picture.pay.api.UserApi

import io.paperdb.Paper

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SubViewModel(private val userApi: UserApi, private val appApi: AppApi) : BaseViewModel() {

    val activeLiveData = MutableLiveData<Boolean>()

    fun obtainPayInfo() {
        obtainUserInfo()

        obtainAppInfo()
    }

    private fun obtainUserInfo(): Job = launch(handler) {
        val token = Paper.book().read("token", "")

        // With a blank stored token, the coroutine ends before any request is sent, and user_info
        // and activeLiveData are left unchanged.
        if (token!!.isBlank()) return@launch

        val result = userApi.getUserInfo(token)
        if (result.code == 200) {
            Paper.book().write("user_info", result.data)

            // VIP users without an activated phone are asked to activate it
            if (result.data.vip_info.isVip() && !result.data.phone_active) {
                activeLiveData.postValue(true)
            }
        }
    }

    private fun obtainAppInfo(): Job = launch(handler) {
        val result = appApi.getAppInfo("com.valratro.picture")
        Log.v("PayInfo", result.toString())
        val payFunc = result.data.firstOrNull { it.app_func_key == "com.valratro.picturePAY" }
        if (payFunc != null) {
            // Only the exact value "1" enables pay; any other value, or a missing entry, stores
            // false.
            val payEnable = payFunc.app_func_val == "1"
            Paper.book().write("pay_switch", payEnable)
        } else {
            Paper.book().write("pay_switch", false)
        }

        val commentFunc = result.data.firstOrNull { it.app_func_key == "com.valratro.picturePING" }
        // Only the presence of this key counts; its value is never read.
        Paper.book().write("comment_switch", commentFunc != null)

        val qq = result.data.firstOrNull { it.app_func_key == "com.valratro.pictureSPAREQQ" }?.app_func_val
        if (qq != null) {
            Paper.book().write("spare_qq", qq)
        }

    }
}
