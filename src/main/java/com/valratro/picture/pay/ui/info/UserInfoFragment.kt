/*
 * Shows the signed-in user's name, VIP tier and remaining VIP days, and offers sign-out and a
 * route to the pay screen. initialView wires both buttons and asks the ViewModel for user info.
 * The result comes back through userInfoLiveData, which initialSubscribe observes and hands to
 * updateView to fill the text views. Sign-out finishes when signOutLiveData fires, and the
 * fragment then navigates up.
 */
package com.valratro.picture.pay.ui.info

import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment
import com.valratro.picture.extension.hide
import com.valratro.picture.pay.eneity.UserInfo
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserInfoFragment : BaseFragment() {

    private val viewModel by viewModel<UserInfoViewModel>()

    override fun initialView() {
        view?.findViewById<Button>(R.id.signOutButton)?.setOnClickListener {
            viewModel.signOut()
        }

        view?.findViewById<TextView>(R.id.payButton)?.setOnClickListener {
            findNavController().navigate(R.id.action_global_payFragment)
        }

        viewModel.getUserInfo()
    }

    override fun initialSubscribe() {
        viewModel.userInfoLiveData.observe(viewLifecycleOwner) { userInfo ->
            updateView(userInfo)
        }

        viewModel.signOutLiveData.observe(viewLifecycleOwner) {
            // Runs only after the ViewModel has cleared the stored session and posted the signal.
            findNavController().navigateUp()
        }
    }

    override fun getLayout(): Int =
        R.layout.fragment_user_info

    private fun updateView(userInfo: UserInfo) {
        view?.findViewById<TextView>(R.id.nickNameText)?.let {
            it.text = userInfo.user_name
        }

        // The block runs even when vip_info is null. In that case status is also null, so the
        // non-VIP label is shown.
        userInfo.vip_info?.vip_type.let { type ->
            view?.findViewById<TextView>(R.id.vipTypeText)?.let {
                // The tier label is used only when status is 1. For example, status 1 with type 3
                // gives the half-year label, and an unlisted type such as 7 gives plain "VIP".
                it.text = if (userInfo.vip_info?.status == 1) {
                    when (type) {
                        // Type 1 also hides the pay button, and nothing in updateView shows it
                        // again.
                        1 -> run {
                            view?.findViewById<TextView>(R.id.payButton)?.hide()
                            "永久VIP"
                        }
                        2 -> "年度VIP"
                        3 -> "半年度VIP"
                        4 -> "季度VIP"
                        5 -> "月度VIP"
                        6 -> "一周VIP"
                        else -> "VIP"
                    }
                } else {
                    "普通用户"
                }
            }
        }

        userInfo.vip_info?.days.let { days ->
            view?.findViewById<TextView>(R.id.vipDaysText)?.let {
                // Negative day counts, and no VIP info, show as 0, so -3 renders as "0天".
                it.text = "${if (days == null || days < 0) 0 else days}天"
            }
        }
    }
}
