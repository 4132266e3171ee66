package com.valratro.picture.pay

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayResp
import com.valratro.picture.AppTest
import com.valratro.picture.MainActivity
import com.valratro.picture.R
import com.valratro.picture.pay.api.RetrofitFactory
import com.valratro.picture.pay.api.UserApi
import com.valratro.picture.pay.eneity.UserInfo
import com.valratro.picture.wxapi.WXPayEntryActivity
import io.paperdb.Paper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PayTest : AppTest() {

    @After
    fun unpay() {
        // The static result is reset after each test, so a paid answer cannot carry over into the
        // next test.
        PayTask.result = "6001"
    }

    // Signs up (and activates the phone) through the server, then stores the token as a login does.
    private fun login(phone: String, active: Boolean = true): String = runBlocking {
        // The API is built from RetrofitFactory rather than taken from Koin.
        val api = RetrofitFactory.subRetrofit.create(UserApi::class.java)
        val token = api.signUp(2, phone, phone, phone, "secret1", "secret1").data.token
        if (active) {
            api.sendCode(phone)
            api.activePhone(token, phone, server.codeFor(phone).toInt())
        }
        token
    }.also { Paper.book().write("token", it) }

    private fun openPay(): MainActivity = startMain().apply {
        navigate(R.id.action_global_payFragment)
        // Waits until the goods from the server fill four rows.
        waitFor { findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 4 }
    }

    private fun MainActivity.row(i: Int): View =
        findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * This member extension takes precedence over the top-level click in AccountTest, and it idles
     * after the tap.
     */
    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    /**
     * Returns the resource id the shown drawable came from, which tells the selected icon from the
     * unselected one.
     */
    private fun MainActivity.image(id: Int) = shadowOf(findViewById<ImageView>(id)!!.drawable).createdFromResId

    /**
     * Without a stored user or VIP info this is false.
     */
    private fun isVip() = Paper.book().read<UserInfo>("user_info")?.vip_info?.isVip() == true

    private fun waitToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun goodsListedFirstPreselectedTapSelectsAndNoticeOpens() {
        val main = openPay()
        val amount = main.findViewById<TextView>(R.id.amountText)
        // Row 0 starts selected and its price is shown. Only row 0 shows the action label.
        assertEquals("￥68.00", amount.text)
        assertTrue(main.row(0).isSelected)
        assertEquals(View.VISIBLE, main.row(0).findViewById<View>(R.id.actionText).visibility)
        assertEquals(View.GONE, main.row(1).findViewById<View>(R.id.actionText).visibility)

        // Tapping row 1 moves the selection and the amount to it.
        main.row(1).performClick()
        idle()
        assertEquals("￥38.00", amount.text)
        assertFalse(main.row(0).isSelected)
        assertTrue(main.row(1).isSelected)

        main.click(R.id.noticeText)
        assertEquals(R.id.noticeFragment, main.destination)
        // The toolbar's only touchable view is its back arrow.
        main.findViewById<Toolbar>(R.id.toolbar).touchables.single().performClick()
        idle()
        assertEquals(R.id.payFragment, main.destination)
        // The rebuilt pay view listens for the pay answer once, not once per view.
        assertEquals(1, shadowOf(main.application).registeredReceivers.count { it.intentFilter.hasAction("weixin.pay") })
    }

    @Test
    fun alipayUnpaidSaysSoThenPaidAnswerMakesVipAndAsksToActivateThePhone() {
        // The phone is left inactive, so a successful payment leads on to activation.
        val token = login("13800000001", active = false)
        val main = openPay()
        main.click(R.id.aliWayImage)
        assertEquals(R.drawable.aa_zhifu_sel, main.image(R.id.aliWayImage))
        assertEquals(R.drawable.aa_zhifu_nor, main.image(R.id.weixinWayImage))
        main.click(R.id.payButton)
        waitToast("未完成支付..")
        assertFalse(isVip())

        assertTrue(server.markLatestOrderPaid(token))
        PayTask.result = "9000"
        main.click(R.id.payButton)
        waitToast("绑定VIP成功！")
        assertTrue(isVip())
        // The user is now VIP with an inactive phone, so the app moves to the activation screen.
        waitFor { main.destination == R.id.activeFragment }
    }

    @Test
    fun weixinNotInstalledSaysSoAndItsPaidAnswerRefreshesTheUser() {
        // The phone is activated here, so no activation step follows the payment.
        val token = login("13800000002")
        val main = openPay()
        main.click(R.id.aliWayImage)
        main.click(R.id.weixinWayImage)
        assertEquals(R.drawable.aa_zhifu_sel, main.image(R.id.weixinWayImage))
        main.click(R.id.payButton)
        waitToast("未安装微信，无法支付")

        assertTrue(server.markLatestOrderPaid(token))
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // A non-zero errCode is shown as unpaid and does not refresh the user.
        entry.onResp(PayResp().apply { errCode = -2 })
        idle()
        assertEquals("未完成支付..", ShadowToast.getTextOfLatestToast())
        assertFalse(isVip())
        // errCode 0 refreshes the user from the server, which now reports VIP, and the entry
        // activity finishes.
        entry.onResp(PayResp().apply { errCode = 0 })
        waitFor { isVip() }
        assertTrue(entry.isFinishing)
    }

    @Test
    fun payWithoutTokenSaysSo() {
        openPay().click(R.id.payButton)
        // Paying without a stored token stops with the not-logged-in message.
        waitToast("未登录...")
    }
}
