/*
 * Screen for binding a phone number to the account. The send-code label and the activate button
 * read the phone and code fields and pass them to ActiveViewModel, and the fragment observes that
 * model's LiveData. Messages become toasts, countdown pairs restyle the send-code label, and a
 * true activation result pops this screen off the navigation stack. Every listener looks its views
 * up again through requireView(), so each one depends on the fragment's view existing when it
 * runs.
 */
package com.valratro.picture.pay.ui.active

import android.graphics.Color
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActiveFragment : BaseFragment() {

    private val model: ActiveViewModel by viewModel()

    override fun initialView() {
        requireView().findViewById<TextView>(R.id.senCodeText).setOnClickListener {
            model.sendCode(requireView().findViewById<TextInputEditText>(R.id.phoneEditText).text.toString())
        }
        requireView().findViewById<Button>(R.id.activePhoneButton).setOnClickListener {
            model.activePhone(phone = requireView().findViewById<TextInputEditText>(R.id.phoneEditText).text.toString(),
                    code = requireView().findViewById<TextInputEditText>(R.id.codeEditText).text.toString())
        }
    }

    override fun initialSubscribe() {
        model.messageLiveData.observe(viewLifecycleOwner, Observer {
            toast(it)
        })
        model.activePhoneLiveData.observe(viewLifecycleOwner, Observer { })
        model.sendBtnLiveData.observe(viewLifecycleOwner, Observer {
            updateSendCode(it)
        })
        // Only a true value navigates back; false or no value leaves the user on this screen to
        // retry.
        model.activePhoneLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                findNavController().navigateUp()
            }
        })
    }

    /**
     * pair.first enables the label and picks white over grey text, while pair.second becomes its
     * caption; for example, (false, "42s") shows a disabled grey countdown.
     */
    private fun updateSendCode(pair: Pair<Boolean, String>) {
        requireView().findViewById<TextView>(R.id.senCodeText).setTextColor(Color.parseColor(if (pair.first) "#FFFFFF" else "#cccccc"))
        requireView().findViewById<TextView>(R.id.senCodeText).apply {
            text = pair.second
            isEnabled = pair.first
        }
    }

    override fun getLayout(): Int = R.layout.active_fragment

}
