package com.valratro.picture.binding

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Binding adapter for a colour given as "#RRGGBB"; a null colour, bound before the item is set,
 * leaves the text colour as it is.
 */
fun setTextColor(view: TextView, color: String?) {
    if (color != null) view.setTextColor(Color.parseColor(color))
}

/**
 * Binding adapter for a selectable row: marks the view selected and tints its background.
 */
fun setSelectedState(view: View, selected: Boolean) {
    view.isSelected = selected
    view.setBackgroundColor(Color.parseColor(if (selected) "#FFE0B2" else "#F5F5F5"))
}

/**
 * Binding adapter for an image kept in assets/ (path relative to assets/); null leaves the view as it is.
 */
fun setAssetImage(view: ImageView, asset: String?) {
    if (asset != null) view.setImageBitmap(view.context.assets.open(asset).use(BitmapFactory::decodeStream))
}
