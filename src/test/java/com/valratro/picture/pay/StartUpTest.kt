package com.valratro.picture.pay

import com.valratro.picture.AppTest
import com.valratro.picture.R
import com.valratro.picture.pay.api.AppApi
import com.valratro.picture.pay.api.GoodsApi
import com.valratro.picture.pay.api.UserApi
import io.paperdb.Paper
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class StartUpTest : AppTest() {

    @Test
    fun paySwitchFollowsConfiguration() {
        server.setAppFunc("com.valratro.picture", "com.valratro.picturePAY", "0")
        startMain()
        // The default is the opposite of the expected value, so the wait ends only once the value
        // has actually been written.
        waitFor { Paper.book().read("pay_switch", true) == false }
        server.setAppFunc("com.valratro.picture", "com.valratro.picturePAY", "1")
        startMain()
        waitFor { Paper.book().read("pay_switch", false) == true }
        assertEquals("10001", Paper.book().read<String>("spare_qq"))
    }

    @Test
    fun vipWithInactivePhoneIsSentToActivationAndActivates() {
        val token = signUp("13900000011")
        // An order is created and marked paid, so the user is VIP when the app starts with this
        // token.
        runBlocking { GlobalContext.get().get<GoodsApi>().getAliOrder(token, 2) }
        server.markLatestOrderPaid(token)
        Paper.book().write("token", token)
        val main = startMain()
        waitFor { main.destination == R.id.activeFragment }

        main.type(R.id.phoneEditText, "13900000011")
        main.click(R.id.senCodeText)
        waitFor { main.text(R.id.senCodeText).text.matches(Regex("\\d+s")) }
        main.type(R.id.codeEditText, server.codeFor("13900000011"))
        main.click(R.id.activePhoneButton)
        waitFor { main.destination == R.id.homeFragment }
        assertTrue(runBlocking { GlobalContext.get().get<UserApi>().getUserInfo(token) }.data.phone_active)
    }

    @Test
    fun networkFailureReachesMessage() {
        // The port is opened and closed at once, so nothing is listening there when the app
        // connects.
        val closed = ServerSocket(0).use { it.localPort }
        // The replacement AppApi is loaded before startMain, so the app's startup request goes to
        // the closed port.
        loadKoinModules(module {
            single {
                Retrofit.Builder().baseUrl("http://127.0.0.1:$closed/").addConverterFactory(GsonConverterFactory.create())
                    .build().create(AppApi::class.java)
            }
        })
        val model = startMain().getViewModel<SubViewModel>()
        waitFor { model.messageLiveData.value != null }
        // The message carries the port, which shows that the connection error text reached it.
        assertTrue(model.messageLiveData.value!!.contains("$closed"))
    }
}
