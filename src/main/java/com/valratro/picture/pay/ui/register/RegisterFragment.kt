/*
 * Collects a phone number and a password, each typed twice, and passes them to RegisterViewModel
 * once both pairs match. Text watchers on the two confirm fields set or clear a mismatch error as
 * the user types. The register button re-reads all four fields and checks the same equality before
 * it calls register. initialSubscribe shows view model messages as toasts and moves to the user
 * info screen on a success signal, while the other links go back or open the forgot-password,
 * login or protocol screens.
 */
package com.valratro.picture.pay.ui.register

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.google.android.material.textfield.TextInputEditText
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterFragment : BaseFragment() {

    private val viewModel: RegisterViewModel by viewModel()

    override fun initialView() {
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            findNavController().navigateUp()
        }
        //忘记密码
        requireView().findViewById<TextView>(R.id.forgetButton).setOnClickListener {
            findNavController().navigate(R.id.action_registerFragment_to_forgetFragment)
        }
        //登录
        requireView().findViewById<TextView>(R.id.signText).setOnClickListener {
            findNavController().navigate(R.id.action_registerFragment_to_loginFragment)
        }
        //用户协议
        requireView().findViewById<TextView>(R.id.protocolText).setOnClickListener {
            findNavController().navigate(R.id.action_registerFragment_to_protocolFragment)
        }
        //验证手机号
        requireView().findViewById<TextInputEditText>(R.id.phoneCheckEditText).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // The error is recomputed only when this confirm field changes, so editing
                // phoneEditText afterwards keeps the previous error. For example, phone 138 with
                // confirm 13 shows an error, and typing 8 makes them equal and clears it.
                override fun afterTextChanged(s: Editable?) {
                    val phone =
                        requireView().findViewById<TextInputEditText>(R.id.phoneEditText).text.toString()
                    val checkPhone = s.toString()
                    requireView().findViewById<TextInputEditText>(R.id.phoneCheckEditText).error =
                        if (checkPhone == phone) null else "手机号不一致"
                }

            }
        )
        //验证密码
        requireView().findViewById<TextInputEditText>(R.id.pwdCheckEditText).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // The comparison is exact, so a trailing space or a different case counts as a
                // mismatch.
                override fun afterTextChanged(s: Editable?) {
                    val pwd =
                        requireView().findViewById<TextInputEditText>(R.id.pwdEditText).text.toString()
                    val checkPwd = s.toString()
                    requireView().findViewById<TextInputEditText>(R.id.pwdCheckEditText).error =
                        if (checkPwd == pwd) null else "密码不一致"
                }

            }
        )
        //注册
        requireView().findViewById<Button>(R.id.registerButton).setOnClickListener {
            checkInput()
        }
    }

    private fun checkInput() {
        //检查填入的手机号与验证手机号是否一致
        val phone = requireView().findViewById<TextInputEditText>(R.id.phoneEditText).text.toString()
        val pwd = requireView().findViewById<TextInputEditText>(R.id.pwdEditText).text.toString()
        val phoneCheck = requireView().findViewById<TextInputEditText>(R.id.phoneCheckEditText).text.toString()
        val pwdCheck = requireView().findViewById<TextInputEditText>(R.id.pwdCheckEditText).text.toString()
        // Two empty pairs also match, so an empty phone and password still reach register. On a
        // mismatch nothing is sent and no toast appears; the watchers' field errors are the only
        // feedback.
        if (phone == phoneCheck && pwd == pwdCheck) {
            viewModel.register(phone, pwd)
        }
    }

    override fun initialSubscribe() {
        // Observing with viewLifecycleOwner ties these callbacks to the view, so they stop when
        // the view is destroyed.
        viewModel.messageLiveData.observe(viewLifecycleOwner, Observer {
            toast(it)
        })
        viewModel.registerLiveData.observe(viewLifecycleOwner, Observer {
            // The view model posts this value only after a successful sign-up, and any posted
            // value triggers navigation.
            findNavController().navigate(R.id.action_registerFragment_to_userInfoFragment)
        })
    }

    override fun getLayout(): Int {
        return R.layout.fragment_register
    }

}
