/*
 * Empty ViewModel with no state or behaviour of its own.
 */
package com.valratro.picture.ui.mine

import androidx.lifecycle.ViewModel

class MineViewModel : ViewModel()
