/*
 * Empty ViewModel with no state or behaviour of its own.
 */
package com.valratro.picture.ui.explore

import androidx.lifecycle.ViewModel

class ExploreViewModel : ViewModel()
