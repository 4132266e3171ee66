/*
 * Shows the app name with a "V"-prefixed version in one text view, and makes the toolbar's
 * navigation button go back up the navigation stack.
 */
package com.valratro.picture.ui.mine.page

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment

class AboutFragment : BaseFragment() {
    override fun getLayout(): Int = R.layout.fragment_about

    override fun initialView() {
        // The version comes from the package manager's info on this app's own package, so a name
        // "App" with versionName "1.2" displays as "App V1.2".
        requireView().findViewById<TextView>(R.id.nameTv).text = resources.getString(R.string.app_name) + " V" + context?.let {
            it.packageManager?.getPackageInfo(it.packageName, 0)?.versionName
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }
    }
}
