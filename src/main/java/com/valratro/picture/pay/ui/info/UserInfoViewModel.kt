/*
 * Fetches the user's info with the stored token, caches it in Paper and publishes it, and clears
 * the stored session on sign-out. Both actions run as coroutines under the shared handler and
 * report back through LiveData via postValue.
 */
package com.valratro.picture.pay.ui.info

import androidx.lifecycle.MutableLiveData
import com.valratro.picture.base.BaseViewModel
import com.valratro.picture.pay.api.UserApi
import com.valratro.picture.pay.eneity.UserInfo
import io.paperdb.Paper
import kotlinx.coroutines.launch

class UserInfoViewModel(private val userApi: UserApi) : BaseViewModel() {

    val userInfoLiveData: MutableLiveData<UserInfo> by lazy {
        MutableLiveData<UserInfo>()
    }

    val signOutLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    fun getUserInfo() = launch(handler) {
        // Paper returns the given default when no token is stored, so the !! does not fail on that
        // path.
        Paper.book().read("token", "")!!.let { token ->
            userApi.getUserInfo(token).data.also {
                // The info is cached under the same key that signOut deletes.
                Paper.book().write("user_info", it)
                userInfoLiveData.postValue(it)
            }
        }
    }

    fun signOut() = launch(handler) {
        Paper.book().delete("user_info")
        Paper.book().delete("token")
        messageLiveData.postValue("退出登录")
        // This is posted after both keys are deleted, so the observer reacts to a session that is
        // already cleared.
        signOutLiveData.postValue(Unit)
    }
}
