// Replaces the Kotlin Android Extensions accessors of layout video_fragment (the plugin can't run with Kotlin 2).
package kotlinx.android.synthetic.main.video_fragment

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JzvdStd
import com.valratro.picture.R

/**
 * Unlike the plugin: uncached, and a missing view throws rather than gives null.
 */
val Fragment.jzvdStd: JzvdStd get() = view!!.findViewById(R.id.jzvdStd)
val Fragment.titleTextView: TextView get() = view!!.findViewById(R.id.titleTextView)
val Fragment.subTitleTextView: TextView get() = view!!.findViewById(R.id.subTitleTextView)
val Fragment.collectTextView: TextView get() = view!!.findViewById(R.id.collectTextView)
val Fragment.videoRecyclerView: RecyclerView get() = view!!.findViewById(R.id.videoRecyclerView)
val Fragment.recommendRecyclerView: RecyclerView get() = view!!.findViewById(R.id.recommendRecyclerView)
