/*
 * Shows the notice layout and gives its toolbar a back arrow that navigates up from this
 * destination.
 */
package com.valratro.picture.pay.ui.notice

import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment

class NoticeFragment : BaseFragment(){

    override fun initialView() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black)
        toolbar.setNavigationOnClickListener {
            toolbar.findNavController().navigateUp()
        }
    }

    override fun getLayout(): Int = R.layout.fragment_notice
}
