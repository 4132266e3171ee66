package com.valratro.picture.pay

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.valratro.picture.AppTest
import com.valratro.picture.MainActivity
import com.valratro.picture.R
import com.valratro.picture.pay.api.UserApi
import com.valratro.picture.pay.eneity.UserInfo
import com.valratro.picture.pay.ui.info.UserInfoViewModel
import io.paperdb.Paper
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowToast

// Registers a user on the stand-in through the app's UserApi and answers its token.
fun signUp(phone: String, pwd: String = "pw1") = runBlocking {
    // The phone number is used as the user name and as both confirmations. The default password
    // pw1 is what the login test later types.
    GlobalContext.get().get<UserApi>()
        .signUp(user_name = phone, phone = phone, confirm_phone = phone, password = pwd, confirm_password = pwd).data.token
}

/**
 * Any id is read as a TextView, so these helpers work for edit fields and buttons alike.
 */
fun MainActivity.text(id: Int): TextView = findViewById(id)
fun MainActivity.type(id: Int, value: String) = text(id).setText(value)
fun MainActivity.click(id: Int) = text(id).performClick()
/**
 * True if a toast with exactly this text was shown at any point so far in the test, not only the
 * latest toast.
 */
fun toasted(msg: String) = ShadowToast.showedToast(msg)

class AccountTest : AppTest() {

    // This is null when no user info is stored.
    private fun storedName() = Paper.book().read<UserInfo>("user_info", null)?.user_name

    @Test
    fun loginRefusesWrongPasswordThenStoresSessionOpensUserInfoAndSignOutLeavesIt() {
        // The account exists on the server before the app starts, so the login screen can succeed
        // later.
        signUp("13900000001")
        val main = startMain()
        main.navigate(R.id.loginFragment)
        main.type(R.id.phoneEditText, "13900000001")
        main.type(R.id.pswEditText, "wrong")
        main.click(R.id.signUpButton)
        // A refused login must not store a token.
        waitFor { toasted("账号或密码错误") }
        assertNull(Paper.book().read<String>("token", null))
        // Back from another screen rebuilds the login view without showing the message again.
        val toasts = ShadowToast.shownToastCount()
        // The test opens the forgot-password screen and comes back, which rebuilds the login view.
        main.click(R.id.forgetText)
        idle()
        main.onBackPressed()
        idle()
        assertEquals(toasts, ShadowToast.shownToastCount())

        // Only the password is typed again. The test relies on the phone field keeping its text
        // after that round trip.
        main.type(R.id.pswEditText, "pw1")
        main.click(R.id.signUpButton)
        waitFor { main.destination == R.id.userInfoFragment }
        assertEquals("13900000001", storedName())

        main.click(R.id.signOutButton)
        waitFor { main.destination == R.id.homeFragment }
        // Sleeping and idling again catches any delayed navigation that would move away from home
        // after sign-out.
        Thread.sleep(300)
        idle()
        assertEquals(R.id.homeFragment, main.destination)
    }

    @Test
    fun registerWaitsForMatchingConfirmationsThenSignsUpAndBackLeavesUserInfo() {
        val main = startMain()
        main.navigate(R.id.registerFragment)
        main.type(R.id.phoneEditText, "13900000002")
        // Each confirmation differs from its field, so both check fields carry errors as soon as
        // they are typed.
        main.type(R.id.phoneCheckEditText, "13900000003")
        main.type(R.id.pwdEditText, "pw1")
        main.type(R.id.pwdCheckEditText, "pw2")
        assertEquals("手机号不一致", main.text(R.id.phoneCheckEditText).error)
        assertEquals("密码不一致", main.text(R.id.pwdCheckEditText).error)
        main.click(R.id.registerButton)
        // The sleep gives any server call time to land. The screen must still be on register.
        Thread.sleep(300)
        idle()
        assertEquals(R.id.registerFragment, main.destination)

        main.type(R.id.phoneCheckEditText, "13900000002")
        main.type(R.id.pwdCheckEditText, "pw1")
        // Making the confirmation match clears its error.
        assertNull(main.text(R.id.pwdCheckEditText).error)
        main.click(R.id.registerButton)
        waitFor { main.destination == R.id.userInfoFragment }
        assertEquals("13900000002", storedName())
        // Back from user info returns home, not to the register screen.
        main.onBackPressed()
        idle()
        assertEquals(R.id.homeFragment, main.destination)
    }

    @Test
    fun forgetSendsCodeRefusesWrongCodeAndResetsWithRightOne() {
        signUp("13900000004")
        val main = startMain()
        main.navigate(R.id.loginFragment)
        main.click(R.id.forgetText)
        idle()
        main.type(R.id.phoneEditText, "13900000004")
        main.click(R.id.senCodeText)
        // A countdown label, such as 59s, shows that the code request went through.
        waitFor { main.text(R.id.senCodeText).text.matches(Regex("\\d+s")) }
        main.type(R.id.pswEditText, "pw2")
        // The code "1" is expected to be refused.
        main.type(R.id.codeEditText, "1")
        main.click(R.id.editButton)
        waitFor { toasted("验证码错误") }

        main.type(R.id.codeEditText, server.codeFor("13900000004"))
        main.click(R.id.editButton)
        waitFor { toasted("密码修改成功") }
        // A successful reset also logs in: both the token and user_info are stored.
        assertTrue(Paper.book().read<String>("token", "")!!.isNotBlank())
        assertEquals("13900000004", storedName())
    }

    @Test
    fun protocolOpensFromLoginAndItsArrowGoesBack() {
        val main = startMain()
        main.navigate(R.id.loginFragment)
        main.click(R.id.protocolText)
        idle()
        assertEquals(R.id.protocolFragment, main.destination)
        // The first child of the toolbar is taken to be its navigation arrow.
        main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!.getChildAt(0).performClick()
        idle()
        assertEquals(R.id.loginFragment, main.destination)
    }

    @Test
    fun userInfoShowsAccountAndSignOutClearsIt() {
        // The token is stored the way a login would store it, before MainActivity starts.
        Paper.book().write("token", signUp("13900000005"))
        val main = startMain()
        main.navigate(R.id.userInfoFragment)
        waitFor { main.text(R.id.nickNameText).text == "13900000005" }
        assertEquals("普通用户", main.text(R.id.vipTypeText).text)
        assertEquals("0天", main.text(R.id.vipDaysText).text)
        // A user whose server answer has no VIP info.
        val model = ViewModelProvider(main.fragment)[UserInfoViewModel::class.java]
        // With vip_info null, the screen still shows the default type and zero days.
        model.userInfoLiveData.value = Gson().fromJson("""{"user_name":"u2","vip_info":null}""", UserInfo::class.java)
        assertEquals("普通用户", main.text(R.id.vipTypeText).text)
        assertEquals("0天", main.text(R.id.vipDaysText).text)
        // The navigation happens within the click, so no idle is needed before the check.
        main.click(R.id.payButton)
        assertEquals(R.id.payFragment, main.destination)
        main.onBackPressed()
        idle()
        main.click(R.id.signOutButton)
        waitFor { main.destination == R.id.homeFragment }
        assertNull(Paper.book().read<String>("token", null))
        assertNull(storedName())
        // After sign-out the model's coroutine job has been cancelled.
        assertTrue(model.coroutineContext[Job]!!.isCancelled)
    }

    @Test
    fun activationWithoutTokenSaysNotLoggedIn() {
        val main = startMain()
        main.navigate(R.id.activeFragment)
        main.click(R.id.activePhoneButton)
        // Without a stored token, activation stops with the not-logged-in message.
        waitFor { toasted("未登录...") }
    }
}
