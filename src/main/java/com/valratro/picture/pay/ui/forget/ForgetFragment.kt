/*
 * Wires the password-reset screen's controls to ForgetViewModel and shows that view model's
 * LiveData in the views. initialView reads the phone, password and code fields when a button is
 * tapped and passes them as plain strings to the view model. initialSubscribe shows its messages
 * as toasts and sets the send-code label's text and colour from the countdown pairs.
 */
package com.valratro.picture.pay.ui.forget

import android.graphics.Color
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgetFragment : BaseFragment() {
    private val viewModel by viewModel<ForgetViewModel>()

    override fun getLayout(): Int = R.layout.fragment_forget

    override fun initialView() {
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            findNavController().navigateUp()
        }
        // The phone number is read at tap time, so the code goes to whatever is typed in the field
        // at that moment.
        requireView().findViewById<TextView>(R.id.senCodeText).setOnClickListener {
            viewModel.sendCode(requireView().findViewById<TextInputEditText>(R.id.phoneEditText).text.toString())
        }
        requireView().findViewById<Button>(R.id.editButton).setOnClickListener {
            viewModel.modifyPwd(
                requireView().findViewById<TextInputEditText>(R.id.phoneEditText).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.pswEditText).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.codeEditText).text.toString()
            )
        }
        requireView().findViewById<TextView>(R.id.protocolText).setOnClickListener {
            findNavController().navigate(R.id.action_forgetFragment_to_protocolFragment)
        }
    }

    override fun initialSubscribe() {
        // Observing with viewLifecycleOwner ties each observer to the fragment's view, so the
        // observers stop when the view is destroyed.
        viewModel.messageLiveData.observe(viewLifecycleOwner,{
            toast(it)
        })
        viewModel.sendBtnLiveData.observe(viewLifecycleOwner,{
            updateSendCode(it)
        })
        viewModel.resetLiveData.observe(viewLifecycleOwner,{
        })
    }

    /**
     * A true first value shows the label in white, and false shows it in grey. The second value is
     * the label text, so (false, "42s") shows "42s" in grey.
     */
    private fun updateSendCode(pair: Pair<Boolean, String>) {
        requireView().findViewById<TextView>(R.id.senCodeText).setTextColor(
            Color.parseColor(
                if (pair.first) "#FFFFFF" else "#cccccc"
            )
        )
        requireView().findViewById<TextView>(R.id.senCodeText).text = pair.second
    }
}
