/*
 * Sets a view's visibility in one call: hide uses GONE and frees its space, while invisible keeps
 * it.
 */
package com.valratro.picture.extension

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

// dp to px, as Int.dx
fun getDx(value: Int) = value.dx
