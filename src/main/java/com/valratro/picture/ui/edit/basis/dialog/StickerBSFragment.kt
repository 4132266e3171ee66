/*
 * Bottom sheet showing the three sticker drawables in a four-column grid. A tap decodes the chosen
 * drawable into a new Bitmap, hands it to the listener set through setStickerListener and closes
 * the sheet.
 */
package com.valratro.picture.ui.edit.basis.dialog

import android.graphics.BitmapFactory
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valratro.picture.R
import com.valratro.picture.extension.getDx

/**
 * 贴图表格，点选后把贴图位图交给监听并关闭
 */
class StickerBSFragment : BottomSheetDialogFragment() {

    private val stickers = intArrayOf(R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3)
    private var stickerListener: ((Bitmap) -> Unit)? = null

    fun setStickerListener(listener: (Bitmap) -> Unit) {
        stickerListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        GridView(requireContext()).apply {
            numColumns = 4
            adapter = object : BaseAdapter() {
                override fun getCount() = stickers.size
                // Items are the drawable resource ids themselves.
                override fun getItem(position: Int) = stickers[position]
                override fun getItemId(position: Int) = position.toLong()
                // Reuses a recycled ImageView when the grid offers one, otherwise makes one at
                // least 64 dp tall, then sets this position's drawable.
                override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
                    (convertView as? ImageView ?: ImageView(context).apply { minimumHeight = getDx(64) })
                        .apply { setImageResource(stickers[position]) }
            }
            setOnItemClickListener { _, _, position, _ ->
                stickerListener?.invoke(BitmapFactory.decodeResource(resources, stickers[position]))
                dismiss()
            }
        }
}
