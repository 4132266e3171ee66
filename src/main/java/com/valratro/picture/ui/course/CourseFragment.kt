/*
 * Fragment that inflates the course layout and does no view setup of its own.
 */
package com.valratro.picture.ui.course

import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment

class CourseFragment : BaseFragment() {

    override fun getLayout(): Int = R.layout.fragment_course

    override fun initialView() {

    }
}
