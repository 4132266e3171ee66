/*
 * Builds the sign-in screen. initialView wires the controls once the view exists: the sign-in
 * button sends the typed phone and password to LoginViewModel, and the other texts open the
 * register, forget-password and protocol destinations. initialSubscribe then reacts to the view
 * model's two LiveData outputs, turning a sign-in event into navigation and a message into a
 * toast.
 */
package com.valratro.picture.pay.ui.login

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginFragment : BaseFragment() {


    /**
     * Koin resolves this lazily, so the view model is only looked up when a listener or observer
     * first touches it.
     */
    private val model : LoginViewModel by viewModel()

    override fun initialView() {
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            findNavController().navigateUp()
        }


        // Both fields are read when the button is clicked, not when the listener is set, so the
        // latest text is sent; empty fields go on as empty strings with no check here.
        requireView().findViewById<Button>(R.id.signUpButton).setOnClickListener {
            val phone = requireView().findViewById<TextInputEditText>(R.id.phoneEditText).text.toString()
            val password = requireView().findViewById<TextInputEditText>(R.id.pswEditText).text.toString()
            model.login(phone , password)

        }

        requireView().findViewById<TextView>(R.id.registerText).setOnClickListener(
            Navigation.createNavigateOnClickListener(R.id.action_loginFragment_to_registerFragment)
        )

        requireView().findViewById<TextView>(R.id.forgetText).setOnClickListener(
            Navigation.createNavigateOnClickListener(R.id.action_loginFragment_to_forgetFragment)
        )

        requireView().findViewById<TextView>(R.id.protocolText).setOnClickListener(
            Navigation.createNavigateOnClickListener(R.id.action_loginFragment_to_protocolFragment)
        )

    }

    override fun initialSubscribe() {
        // Fires on every successful sign-in and opens user info. Bound to viewLifecycleOwner, so
        // the observer is dropped when this view is destroyed. Each event is cleared once handled,
        // as PayFragment does, so a rebuilt view does not replay it.
        model.loginLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            model.loginLiveData.value = null
            findNavController().navigate(R.id.action_loginFragment_to_userInfoFragment)
        }

        // This uses the same clear-once-handled pattern, and the messages carry both server errors
        // and the success text posted by LoginViewModel.
        model.messageLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            model.messageLiveData.value = null
            Toast.makeText(context , it , Toast.LENGTH_SHORT).show()
        }

    }

    override fun getLayout(): Int = R.layout.fragment_login
}
