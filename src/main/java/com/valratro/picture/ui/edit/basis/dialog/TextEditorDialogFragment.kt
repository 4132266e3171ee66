/*
 * Dialog for adding text: an input field and the shared colour row. A tapped colour both becomes
 * the chosen colour and recolours the typed text. Done passes the text and colour to the listener
 * from setOnTextEditorListener, then closes the dialog.
 */
package com.valratro.picture.ui.edit.basis.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.valratro.picture.R

/**
 * 文字输入：一个输入框和一行颜色，完成时交出文字和颜色
 */
class TextEditorDialogFragment : DialogFragment() {

    /**
     * Black is reported when no colour was tapped.
     */
    private var colorCode = Color.BLACK
    private var textEditorListener: ((String, Int) -> Unit)? = null

    fun setOnTextEditorListener(listener: (String, Int) -> Unit) {
        textEditorListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.text_editor_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val textEdit = view.findViewById<EditText>(R.id.textEdit)
        fillColorRow(view.findViewById(R.id.colorRow)) {
            colorCode = it
            textEdit.setTextColor(it)
        }
        view.findViewById<View>(R.id.doneText).setOnClickListener {
            // An empty text adds nothing.
            val text = textEdit.text.toString()
            if (text.isNotEmpty()) textEditorListener?.invoke(text, colorCode)
            // The dialog closes even when nothing was passed on.
            dismiss()
        }
    }

    companion object {
        /**
         * Returns the shown fragment so the caller can attach its listener to it.
         */
        fun show(activity: AppCompatActivity) = TextEditorDialogFragment().apply {
            show(activity.supportFragmentManager, "TextEditorDialogFragment")
        }
    }
}
