/*
 * Stand-in for Alipay's SDK (a billing service that cannot be had here): the one call that the
 * app makes. It answers unpaid (resultStatus 6001, cancelled); only a test's own call may set
 * another answer through `result`.
 */
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity?) {
    fun payV2(orderInfo: String, showPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to result, "result" to "", "memo" to orderInfo)

    companion object {
        var result = "6001"
    }
}
