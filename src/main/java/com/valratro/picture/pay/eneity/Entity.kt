package com.valratro.picture.pay.eneity

import com.google.gson.annotations.SerializedName

// Answers of the user, goods and app servers; code 200 means success, any other code a refusal
// whose reason is in msg. Every parameter has a default so Gson and Paper get a no-arg constructor.

data class Result(val code: Int = 0, val msg: String = "") {
    val isSuccess: Boolean get() = code == 200
}

data class UserResult(val code: Int = 0, val msg: String = "", val data: UserInfo = UserInfo())

data class UserInfo(
    val user_name: String = "",
    val phone_active: Boolean = false,
    val vip_info: VipInfo = VipInfo()
)

data class VipInfo(val vip_type: Int = 0, val status: Int = 0, val days: Int = 0) {
    fun isVip() = vip_type > 0 && status > 0 && days > 0
}

data class SignUpResult(val code: Int = 0, val msg: String = "", val data: SignUpData = SignUpData())

data class SignUpData(val token: String = "", val userInfo: UserInfo = UserInfo())

data class DetectionResult(val code: Int = 0, val msg: String = "", val data: Boolean = false)

data class AppResult(val code: Int = 0, val msg: String = "", val data: List<AppFunc> = emptyList())

data class AppFunc(val app_func_key: String = "", val app_func_val: String = "")

data class GoodsResult(val code: Int = 0, val msg: String = "", val data: List<AmountData> = emptyList())

data class AmountData(
    val goods_id: Int = 0,
    val goods_name: String = "",
    val amount: String = "",
    var selected: Boolean = false
)

// data: the order string handed to the Alipay SDK
data class AliOrderResult(val code: Int = 0, val msg: String = "", val data: String = "")

data class WXOrderResult(val code: Int = 0, val msg: String = "", val data: WXOrder = WXOrder())

data class WXOrder(
    val appid: String = "",
    val partnerid: String = "",
    val prepayid: String = "",
    @SerializedName("package") val packageValue: String = "",
    val noncestr: String = "",
    val timestamp: String = "",
    val sign: String = ""
)

data class CommentMsg(
    val id: Int = 0,
    val msg1: String = "",
    val msg2: String = "",
    val msg3: String = "",
    val msg4: String = "",
    val msg5: String = "",
    val type: Int = 0,
    val times: Int = 0,
    val app_id: String = "",
    val url: String = ""
)
