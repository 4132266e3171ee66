/*
 * Shows the privacy text in one text view: the app name followed by the private_text string, both
 * read from resources.
 */
package com.valratro.picture.ui.mine.page

import android.widget.TextView
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment

class PrivacyFragment : BaseFragment() {
    override fun getLayout(): Int = R.layout.fragment_privacy

    override fun initialView() {
        requireView().findViewById<TextView>(R.id.priText).apply {
            // The two strings are joined with nothing between them, so any space or punctuation
            // after the name must come from private_text itself.
            text = this@PrivacyFragment.resources.getString(R.string.app_name) + this@PrivacyFragment.resources.getString(R.string.private_text)
        }
    }
}
