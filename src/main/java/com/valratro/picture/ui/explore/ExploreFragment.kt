/*
 * Fragment whose only behaviour is handing the fragment_explore layout to BaseFragment.
 */
package com.valratro.picture.ui.explore

import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment

class ExploreFragment : BaseFragment() {
    override fun getLayout(): Int = R.layout.fragment_explore
}
