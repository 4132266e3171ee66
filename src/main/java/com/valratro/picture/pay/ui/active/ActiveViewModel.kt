/*
 * Drives phone activation. sendCode asks UserApi for a verification code and, on success, posts a
 * 60-step countdown to sendBtnLiveData before re-enabling the button. activePhone submits the
 * phone and code with the token stored in Paper. Outcomes reach the UI as text on messageLiveData,
 * and a successful activation posts true to activePhoneLiveData.
 */
package com.valratro.picture.pay.ui.active

import androidx.lifecycle.MutableLiveData
import com.valratro.picture.base.BaseViewModel
import com.valratro.picture.pay.api.UserApi
import io.paperdb.Paper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ActiveViewModel(private val userApi: UserApi) : BaseViewModel() {

    val sendBtnLiveData by lazy {
        MutableLiveData<Pair<Boolean, String>>()
    }
    val activePhoneLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    fun sendCode(phone: String) = launch(handler) {
        val sendCodeResult = userApi.sendCode(phone)
        // Any code other than 200 counts as failure: the server message is shown and no countdown
        // starts, so the button stays enabled.
        if (sendCodeResult.code != 200) {
            messageLiveData.postValue(sendCodeResult.msg)
            return@launch
        }
        messageLiveData.postValue("验证码发送成功")
        // Count down 60 seconds before the code can be requested again
        for (i in 0 until 60) {
            // i runs from 0 to 59, so the label reads 60s down to 1s, one second apart; for
            // example, i = 15 posts "45s".
            sendBtnLiveData.postValue(Pair(false, "${60 - i}s"))
            delay(1000)
        }
        sendBtnLiveData.postValue(Pair(true, "获取验证码"))
    }

    fun activePhone(phone: String, code: String) = launch(handler) {
        // A missing token reads as empty, so without a login this stops before any network call.
        val token: String = Paper.book().read("token", "")
        if (token.isBlank()) {
            messageLiveData.postValue("未登录...")
            return@launch
        }
        val result = userApi.activePhone(token, phone, code.toInt())
        if (result.msg.isNotBlank()) {
            messageLiveData.postValue(result.msg)
        }
        if (result.isSuccess) {
            activePhoneLiveData.postValue(true)
        }
    }

}
