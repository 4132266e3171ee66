/*
 * Loads the goods on sale and pays for one through WeChat or Alipay, using the login token cached
 * by Paper. Results go out through LiveData: goods to goodsLiveData, server refusals to
 * messageLiveData, and payment and account outcomes to dialogLiveData. activeLiveData turns true
 * when a refreshed user record shows an active VIP without an activated phone. A completed Alipay
 * payment calls updateUserInfo, which caches the refreshed user under user_info.
 */
package com.valratro.picture.pay.ui.pay

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.valratro.picture.base.BaseViewModel
import com.valratro.picture.pay.api.GoodsApi
import com.valratro.picture.pay.api.UserApi
import com.valratro.picture.pay.eneity.AmountData
import io.paperdb.Paper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PayViewModel(private val goodsApi: GoodsApi, private val userApi: UserApi) : BaseViewModel() {

    val goodsLiveData by lazy { MutableLiveData<List<AmountData>>() }

    val dialogLiveData by lazy { MutableLiveData<String>() }

    val activeLiveData = MutableLiveData<Boolean>()

    fun getGoods(): Job = launch(handler) {
        val result = goodsApi.getGoods()
        if (result.code == 200) goodsLiveData.postValue(result.data)
        else messageLiveData.postValue(result.msg)
    }

    /**
     * Channel 1 hands the server's WeChat order to WeChat, whose answer comes back through
     * WXPayEntryActivity; channel 2 pays the Alipay order string and refreshes the user when paid.
     */
    fun pay(payChannel: Int, goodsId: Int, activity: Activity?): Job = launch(handler) {
        // A missing token reads as the empty default, which counts as logged out.
        val token = Paper.book().read("token", "")
        if (token.isBlank()) {
            messageLiveData.postValue("未登录...")
            return@launch
        }
        // Any channel other than 1 takes the Alipay path.
        if (payChannel == 1) {
            val result = goodsApi.getWeiXinOrder(token, goodsId)
            if (result.code != 200) {
                messageLiveData.postValue(result.msg)
                return@launch
            }
            val order = result.data
            val api = WXAPIFactory.createWXAPI(activity, order.appid, false)
            api.registerApp(order.appid)
            val sent = api.sendReq(PayReq().apply {
                appId = order.appid
                partnerId = order.partnerid
                prepayId = order.prepayid
                packageValue = order.packageValue
                nonceStr = order.noncestr
                timeStamp = order.timestamp
                sign = order.sign
            })
            // Only a refused request is reported here; a sent one gets its outcome later from
            // WeChat.
            if (!sent) messageLiveData.postValue("未安装微信，无法支付")
        } else {
            val result = goodsApi.getAliOrder(token, goodsId)
            if (result.code != 200) {
                messageLiveData.postValue(result.msg)
                return@launch
            }
            // payV2 blocks until the Alipay flow ends and returns its result as a map. 9000 is
            // Alipay's status for a paid order, and any other status posts the unfinished dialog.
            val payResult = PayTask(activity).payV2(result.data, true)
            if (payResult["resultStatus"] == "9000") updateUserInfo(token)
            else dialogLiveData.postValue("未完成支付..")
        }
    }

    fun updateUserInfo(token: String): Job = launch(handler) {
        val result = userApi.getUserInfo(token)
        if (result.code != 200) {
            dialogLiveData.postValue("获取用户信息失败")
            return@launch
        }
        Paper.book().write("user_info", result.data)
        // Any nonzero VIP type announces the binding, even when isVip is false because status or
        // days is zero.
        if (result.data.vip_info.vip_type != 0) dialogLiveData.postValue("绑定VIP成功！")
        if (result.data.vip_info.isVip() && !result.data.phone_active) activeLiveData.postValue(true)
    }
}
