/*
 * ViewModel with no state or behaviour for the course screen.
 */
package com.valratro.picture.ui.course

import androidx.lifecycle.ViewModel

class CourseViewModel : ViewModel() {
}
