/*
 * Shows the fragment_protocol layout and gives its toolbar a back arrow whose click pops the
 * navigation back stack one step.
 */
package com.valratro.picture.pay.ui.protocol

import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController

import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment

class ProtocolFragment : BaseFragment() {
    override fun initialView() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_arrow_back_black)
            setNavigationOnClickListener {
                // navigateUp returns to whichever destination opened this screen, such as the
                // register screen.
                findNavController().navigateUp()
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_protocol
    }

}
