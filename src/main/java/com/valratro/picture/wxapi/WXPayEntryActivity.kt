/*
 * Receives WeChat SDK callbacks and turns a payment response into an in-app broadcast. onCreate
 * builds the IWXAPI and gives it the launching intent, onNewIntent gives it each later intent, and
 * the SDK answers through onResp. onResp stores a "pay" flag in the activity's current intent,
 * then broadcasts all of that intent's extras as the activity closes. initialSub shows each
 * WXViewModel message in a dialog.
 */
package com.valratro.picture.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.koin.androidx.viewmodel.ext.android.getViewModel

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI
    private val viewModel: WXViewModel by lazy { getViewModel() }
    private lateinit var dialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The false argument turns off the SDK's signature check; api must be set here before
        // onNewIntent can use it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes onResp write and broadcast the extras of this newest
        // intent rather than those of the one that started the activity.
        setIntent(intent)
        api.handleIntent(intent, this)
    }


    override fun onReq(req: BaseReq) {

    }

    /**
     * Every response ends the activity and broadcasts its extras to the pay screen as the app-only
     * "weixin.pay" action; "pay" is true only when the type matches and errCode is ERR_OK.
     */
    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.v("HHHHHH", resp.errCode.toString())
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(this, "支付成功，VIP绑定中...", Toast.LENGTH_SHORT).show()
                intent.putExtra("pay", true)
                finish()
            } else {
                Toast.makeText(this, "未完成支付..", Toast.LENGTH_SHORT).show()
                intent.putExtra("pay", false)
                finish()
            }
        } else {
            intent.putExtra("pay", false)
            finish()
        }
        // finish() only schedules closing, so this line still runs after each of the three
        // branches; putExtras copies the SDK's response extras together with "pay".
        sendBroadcast(Intent("weixin.pay").setPackage(packageName).putExtras(intent))
    }

    private fun initialSub() {
        viewModel.dialogLiveData.observe(this, object : Observer<String> {
            override fun onChanged(msg: String?) {
                dialog.hide()
                dialog = AlertDialog.Builder(this@WXPayEntryActivity)
                    .setMessage(msg)

                    .show()
                finish()
            }

        })
    }
}
