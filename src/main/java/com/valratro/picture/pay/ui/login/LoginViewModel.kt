/*
 * Signs a user in through UserApi inside a coroutine. On a 200 code it stores the session token
 * and user info in Paper's default book before signalling success; any other code posts the
 * server's message instead.
 */
package com.valratro.picture.pay.ui.login

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.valratro.picture.base.BaseViewModel
import com.valratro.picture.pay.api.UserApi
import io.paperdb.Paper
import kotlinx.coroutines.launch

class LoginViewModel(
    private val userApi: UserApi
) : BaseViewModel() {

    val loginLiveData: MutableLiveData<Unit> by lazy { MutableLiveData() }

    fun login(phone : String ,  password : String) = launch(handler) {
        val result = userApi.signIn(phone, password)
        // only the status code is logged, the result carries the session token
        Log.v("hotsx", "signIn code: ${result.code}")
        if (result.code != 200) {
            messageLiveData.postValue(result.msg)
        } else {
            // These are written before loginLiveData is posted, so the screen opened on success
            // can already read them.
            Paper.book().write("token", result.data.token)
            Paper.book().write("user_info", result.data.userInfo)
            messageLiveData.postValue("登录成功")
            loginLiveData.postValue(Unit)
        }
    }
}
