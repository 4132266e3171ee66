/*
 * Bottom sheet that shows sixteen fixed emoji in a four-column grid. A tap passes the chosen emoji
 * string to the listener set through setEmojiListener and closes the sheet; with no listener set,
 * the tap only closes it.
 */
package com.valratro.picture.ui.edit.basis.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * emoji表格，点选后交给监听并关闭
 */
class EmojiBSFragment : BottomSheetDialogFragment() {

    private val emojis = listOf(
        "😀", "😂", "😍", "😎", "😭", "😡", "👍", "👏", "🙏", "💪", "❤", "🔥", "🌹", "🎉", "⭐", "🍉"
    )
    private var emojiListener: ((String) -> Unit)? = null

    fun setEmojiListener(listener: (String) -> Unit) {
        emojiListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        GridView(requireContext()).apply {
            numColumns = 4
            // Each emoji is drawn as plain text in the platform's one-line list item.
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, emojis)
            setOnItemClickListener { _, _, position, _ ->
                emojiListener?.invoke(emojis[position])
                dismiss()
            }
        }
}
