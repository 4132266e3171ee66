// Replaces the Kotlin Android Extensions accessors of layout general_edit_fragment (the plugin cannot run with Kotlin 2).
package kotlinx.android.synthetic.main.general_edit_fragment

import android.widget.Button
import android.widget.ImageView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import com.valratro.picture.R

/**
 * Unlike the plugin, no caching, and no view throws instead of giving null.
 */
val Fragment.spliceButton: Button get() = view!!.findViewById(R.id.spliceButton)
val Fragment.cropButton: Button get() = view!!.findViewById(R.id.cropButton)
val Fragment.gifButton: Button get() = view!!.findViewById(R.id.gifButton)
val Fragment.cutOutButton: Button get() = view!!.findViewById(R.id.cutOutButton)
val Fragment.closeButton: Button get() = view!!.findViewById(R.id.closeButton)
val Fragment.sourceImage: ImageView get() = view!!.findViewById(R.id.sourceImage)
val Fragment.loadingBar: ContentLoadingProgressBar get() = view!!.findViewById(R.id.loadingBar)
