package com.valratro.picture.binding

import android.graphics.Color
import android.widget.TextView

/**
 * Binding adapter for a colour given as "#RRGGBB"; a null colour, bound before the item is set,
 * leaves the text colour as it is.
 */
fun setTextColor(view: TextView, color: String?) {
    if (color != null) view.setTextColor(Color.parseColor(color))
}
