/*
 * Fetches the user's info with the stored token, caches it, and reports the outcome as a message
 * on dialogLiveData, which initialSub in WXPayEntryActivity shows in a dialog.
 */
package com.valratro.picture.wxapi

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.valratro.picture.base.BaseViewModel
import com.valratro.picture.pay.api.UserApi
import io.paperdb.Paper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WXViewModel(
    private val userApi: UserApi
) : BaseViewModel() {


    val dialogLiveData by lazy { MutableLiveData<String>() }

    @Suppress("BlockingMethodInNonBlockingContext")
    fun updateUserInfo(): Job = launch(handler) {
        val token = Paper.book().read("token", "")
        delay(2000)
        val result = userApi.getUserInfo(token)
        Log.v("hotsx-vipResult", result.toString())
        // Any code other than 200 posts a failure message and returns before the cache write.
        if (result.code != 200){
            dialogLiveData.postValue("获取用户信息失败")
            return@launch
        }
        // A vip_type of 0 posts no message, yet the data is still cached below.
        if (result.data.vip_info.vip_type != 0){
            dialogLiveData.postValue("绑定VIP成功！")
        }

        Paper.book().write("user_info", result.data)
    }
}
