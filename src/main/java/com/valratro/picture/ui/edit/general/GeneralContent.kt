/*
 * Integer codes for the edit modes stored in GeneralEditFragment's currentState.
 */
package com.valratro.picture.ui.edit.general

const val SPLICE = 0

const val CROP = 1

const val GIF = 2

const val CUT_OUT = 33
