/*
 * Sends verification codes and resets passwords through UserApi, and reports results to the
 * fragment through LiveData. After a successful send, sendCode runs a sixty-second countdown.
 * modifyPwd resets the password, signs in with the new password, and stores the returned token and
 * user info with Paper.
 */
package com.valratro.picture.pay.ui.forget

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.valratro.picture.base.BaseViewModel
import com.valratro.picture.pay.api.UserApi
import io.paperdb.Paper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ForgetViewModel(private val userApi: UserApi) : BaseViewModel() {
    val sendBtnLiveData by lazy { MutableLiveData<Pair<Boolean, String>>() }
    val resetLiveData by lazy { MutableLiveData<Unit>() }


    fun sendCode(phone: String) = launch(handler) {
        val result = userApi.sendCode(phone)
        if (result.code != 200) {
            messageLiveData.postValue(result.msg)
            return@launch
        }
        messageLiveData.postValue("验证码发送成功")
        // `it` runs from 0 to 59, so the label shows 60s down to 1s at one-second steps before
        // (true, label) marks the button as available again.
        repeat(60) {
            sendBtnLiveData.postValue(Pair(false, "${60 - it}s"))
            delay(1000L)
        }
        sendBtnLiveData.postValue(Pair(true, "获取验证码"))
    }

    fun modifyPwd(phone: String, password: String, code: String) = launch(handler) {
        loadingLiveData.postValue(true)
        // toInt throws if the code is empty or not numeric, which ends the coroutine before the
        // reset request is sent.
        val resetResult = userApi.resetPassword(phone, password, code.toInt())
        Log.v("app-modifyPwd",resetResult.toString())
        if (resetResult.code != 200) {
            messageLiveData.postValue(resetResult.msg)
            loadingLiveData.postValue(false)
            return@launch
        }
        // Signs in with the password just set. The resulting token and user info are saved under
        // the keys token and user_info.
        val result = userApi.signIn(phone, password)
        val token = result.data.token
        val userInfo = result.data.userInfo
        Paper.book().write("token", token)
        Paper.book().write("user_info", userInfo)
        messageLiveData.postValue("密码修改成功")
        resetLiveData.postValue(Unit)
        loadingLiveData.postValue(false)
    }
}
