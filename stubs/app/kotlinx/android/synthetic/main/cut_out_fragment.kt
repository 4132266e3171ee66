// Stand-in for the Kotlin Android Extensions accessors of layout cut_out_fragment (the plugin can't run with Kotlin 2).
package kotlinx.android.synthetic.main.cut_out_fragment

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alexvasilkov.gestures.views.GestureFrameLayout
import com.valratro.picture.R
import com.valratro.picture.ui.edit.general.out.DrawView

/**
 * Unlike the plugin's accessors, these never cache, and they throw rather than give null when the
 * fragment has no view.
 */
val Fragment.backgroundView: View get() = view!!.findViewById(R.id.backgroundView)
val Fragment.gestureView: GestureFrameLayout get() = view!!.findViewById(R.id.gestureView)
val Fragment.drawView: DrawView get() = view!!.findViewById(R.id.drawView)
val Fragment.loadingLayout: FrameLayout get() = view!!.findViewById(R.id.loadingLayout)
val Fragment.choseButton: Button get() = view!!.findViewById(R.id.choseButton)
val Fragment.manualButton: Button get() = view!!.findViewById(R.id.manualButton)
val Fragment.autoButton: Button get() = view!!.findViewById(R.id.autoButton)
val Fragment.zoomButton: Button get() = view!!.findViewById(R.id.zoomButton)
val Fragment.stateHit: TextView get() = view!!.findViewById(R.id.stateHit)
val Fragment.undoButton: Button get() = view!!.findViewById(R.id.undoButton)
val Fragment.redoButton: Button get() = view!!.findViewById(R.id.redoButton)
val Fragment.saveButton: Button get() = view!!.findViewById(R.id.saveButton)
val Fragment.closeButton: Button get() = view!!.findViewById(R.id.closeButton)
