/*
 * Replaces the Kotlin Android Extensions accessors of layout basis_edit_fragment (the plugin can't
 * run with Kotlin 2): each view the fragment uses, found in the fragment's view.
 */
package kotlinx.android.synthetic.main.basis_edit_fragment

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valratro.picture.R
import ja.burhanrashid52.photoeditor.PhotoEditorView

/**
 * The plugin's accessors cache views and give null once the fragment has no view; these look up on
 * every call and throw instead.
 */
val Fragment.constraintLayout: ConstraintLayout get() = view!!.findViewById(R.id.constraintLayout)
val Fragment.photoEditView: PhotoEditorView get() = view!!.findViewById(R.id.photoEditView)
val Fragment.choseButton: Button get() = view!!.findViewById(R.id.choseButton)
val Fragment.brushText: TextView get() = view!!.findViewById(R.id.brushText)
val Fragment.textText: TextView get() = view!!.findViewById(R.id.textText)
val Fragment.filtersText: TextView get() = view!!.findViewById(R.id.filtersText)
val Fragment.eraserText: TextView get() = view!!.findViewById(R.id.eraserText)
val Fragment.stickerText: TextView get() = view!!.findViewById(R.id.stickerText)
val Fragment.emojiText: TextView get() = view!!.findViewById(R.id.emojiText)
val Fragment.undoButton: TextView get() = view!!.findViewById(R.id.undoButton)
val Fragment.redoButton: TextView get() = view!!.findViewById(R.id.redoButton)
val Fragment.saveButton: TextView get() = view!!.findViewById(R.id.saveButton)
val Fragment.closeButton: TextView get() = view!!.findViewById(R.id.closeButton)
val Fragment.currentModeText: TextView get() = view!!.findViewById(R.id.currentModeText)
val Fragment.filtersRecyclerView: RecyclerView get() = view!!.findViewById(R.id.filtersRecyclerView)
