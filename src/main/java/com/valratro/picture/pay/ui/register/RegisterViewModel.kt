/*
 * Sends the sign-up request in a coroutine that uses the base class handler, with the phone number
 * also serving as the user name and its own confirmation, and reports the outcome through
 * LiveData.
 */
package com.valratro.picture.pay.ui.register

import androidx.lifecycle.MutableLiveData

import com.valratro.picture.base.BaseViewModel
import com.valratro.picture.pay.api.UserApi

import io.paperdb.Paper

import kotlinx.coroutines.launch

class RegisterViewModel(private val userApi: UserApi) : BaseViewModel() {

    val registerLiveData by lazy {
        MutableLiveData<Unit>()
    }

    fun register(phone: String, pwd: String) = launch(handler) {
        // the first parameter of signUp keeps its default value
        val result = userApi.signUp(
            user_name = phone,
            phone = phone,
            confirm_phone = phone,
            password = pwd,
            confirm_password = pwd
        )
        // Any code other than 200 posts the server's msg to be toasted. On 200, the token and user
        // info are stored with Paper before registerLiveData fires, so later screens can read
        // them.
        if (result.code != 200) {
            messageLiveData.postValue(result.msg)
        } else {
            Paper.book().write("token", result.data.token)
            Paper.book().write("user_info", result.data.userInfo)
            messageLiveData.postValue("注册成功")
            registerLiveData.postValue(Unit)
        }
    }

}
