/*
 * Stand-in for the photo picker library lv.chi.photopicker (ChiliPhotoPicker), which no registry
 * serves: a dialog listing the image files under the device's DCIM, Pictures and Download folders,
 * each shown through ChiliPhotoPicker's ImageLoader. A tap ticks or unticks an image (at most
 * maxSelection, one when not multiple); 确定 hands the ticked ones, as file URIs, to the Callback:
 * the parent fragment, else the activity.
 */
package lv.chi.photopicker

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import java.io.File

class PhotoPickerFragment : DialogFragment() {

    interface Callback {
        fun onImagesPicked(photos: ArrayList<Uri>)
    }

    private val picked = arrayListOf<File>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, requireArguments().getInt("theme"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        picked.clear()
        val args = requireArguments()
        val max = if (args.getBoolean("multiple")) args.getInt("maxSelection") else 1
        val images = listOf(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS)
            .flatMap { dir ->
                Environment.getExternalStoragePublicDirectory(dir).walk()
                    .filter { it.isFile && it.extension.lowercase() in setOf("jpg", "jpeg", "png", "webp", "gif") }.toList()
            }
        val size = resources.displayMetrics.widthPixels / 4
        val grid = GridView(requireContext()).apply {
            numColumns = 4
            adapter = object : BaseAdapter() {
                override fun getCount() = images.size
                override fun getItem(position: Int) = images[position]
                override fun getItemId(position: Int) = position.toLong()
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                    (convertView as? ImageView ?: ImageView(context).apply {
                        layoutParams = AbsListView.LayoutParams(size, size)
                        setPadding(6, 6, 6, 6)
                    }).apply {
                        // A ticked image gets a coloured frame.
                        setBackgroundColor(if (images[position] in picked) Color.parseColor("#FF4D4C") else Color.TRANSPARENT)
                        ChiliPhotoPicker.loader.loadImage(context, this, Uri.fromFile(images[position]))
                    }
            }
            setOnItemClickListener { _, _, position, _ ->
                if (!picked.remove(images[position]) && picked.size < max) picked.add(images[position])
                (adapter as BaseAdapter).notifyDataSetChanged()
            }
        }
        val done = Button(requireContext()).apply {
            text = "确定"
            setOnClickListener {
                (parentFragment as? Callback ?: activity as? Callback)
                    ?.onImagesPicked(ArrayList(picked.map { Uri.fromFile(it) }))
                dismiss()
            }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(grid, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels / 2))
            addView(done)
        }
    }

    companion object {
        /**
         * The library's newInstance also takes an allowCamera flag; this one has none and offers
         * no camera entry.
         */
        fun newInstance(multiple: Boolean, maxSelection: Int, theme: Int) = PhotoPickerFragment().apply {
            arguments = bundleOf("multiple" to multiple, "maxSelection" to maxSelection, "theme" to theme)
        }
    }
}
