/*
 * Shows one item, chosen by the "pid" argument: a horizontal list of its videos, a Jzvd player, a
 * collect toggle and a grid of four random recommendations. initialView asks the view model for
 * the video list. The videosList observer builds VideoItem rows and calls initialVideoPlay for row
 * 0, which asks for that video's detail. The video observer then loads the player and starts it.
 * The oldVideo field tracks the highlighted row between clicks, and onPause releases the player.
 */
package com.valratro.picture.ui.video

import android.graphics.Color
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jzvd.Jzvd
import com.valratro.picture.BR
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment
import com.valratro.picture.constant.allClassImages
import com.valratro.picture.constant.allResItems
import com.valratro.picture.entity.ItemData
import com.valratro.picture.entity.VideoListData
import com.valratro.picture.recycler.GridItemDecoration
import com.valratro.picture.recycler.RecyclerAdapter
import com.valratro.picture.recycler.SpacesItemDecoration
import com.valratro.picture.recycler.deployAdapter
import io.paperdb.Paper
import kotlinx.android.synthetic.main.video_fragment.*
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class VideoFragment : BaseFragment() {

    private val model by viewModel<VideoViewModel>()
    /**
     * Read from the arguments on first access. A missing argument gives "", which is then passed
     * to every model call.
     */
    private val pid: String by lazy { arguments?.getString("pid") ?: "" }
    private var isCollect = false
    private var isLike = false
    private lateinit var videoAdapter: RecyclerAdapter<VideoItem>
    /**
     * Position of the highlighted row. It starts at 0 to match the blue colour that
     * initialVideoList gives the first row.
     */
    private var oldVideo = 0

    override fun getLayout(): Int = R.layout.video_fragment

    override fun initialView() {
        model.obtainVideoList(pid)
        videoRecyclerView.addItemDecoration(SpacesItemDecoration(30, 0))
        videoAdapter = videoRecyclerView.deployAdapter(R.layout.item_video, BR.videoItem) {
            setLayoutManger(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            onItemClick { _, itemData, position ->
                initialVideoPlay(position, itemData)
            }
        }

        collectTextView.setOnClickListener {
            // The flag is flipped first so the icon, the colour and model.collection all see the
            // new state.
            isCollect = !isCollect
            if (isCollect) {
                collectTextView.setDrawableTop(R.drawable.icon_sel_shoucang)
                collectTextView.setTextColor(Color.parseColor("#FF4D4C"))
            } else {
                collectTextView.setDrawableTop(R.drawable.icon_nor_shoucang)
                collectTextView.setTextColor(Color.parseColor("#CACACA"))
            }
            model.collection(isCollect, pid)
        }

        recommendRecyclerView.addItemDecoration(GridItemDecoration(resources.getDimensionPixelSize(R.dimen.interval), 2))
        recommendRecyclerView.deployAdapter(R.layout.item_vertical, BR.itemData) {
            setLayoutManger(GridLayoutManager(context, 2))
            // Four random recommendations, each given a random class image
            val recommendList = allResItems.shuffled().subList(0, 4).map {
                it.apply { imageRes = allClassImages.random() }
            }
            setDataList(recommendList.toMutableList())

            onItemClick { _, itemData, _ ->
                findNavController().navigate(R.id.action_videoFragment_self, bundleOf("pid" to itemData.pid))
            }
        }
        // Runs asynchronously and only ever switches the stored state on. The text colour is left
        // as it is.
        initialCollect(pid)
        model.history(pid)
    }

    override fun initialSubscribe() {
        model.videosList.observe(viewLifecycleOwner) {
            // An empty list is skipped because initialVideoList calls list.first(), which throws
            // on an empty list.
            if (it.isNotEmpty())
                initialVideoList(it)
        }
        model.video.observe(viewLifecycleOwner) {
            // Each new detail resets the player to its data and starts playback at once.
            jzvdStd.setUp(it.data, "")
            jzvdStd.startVideo()
        }
    }

    private fun initialVideoList(videos: List<VideoListData.VideoDetail>) {
        val list = videos.mapIndexed { index, detail ->
            VideoItem(
                "${index + 1}",
                detail.title.ifBlank { detail.desc.ifBlank { "视频" } },
                "13.1万人观看",
                if (index == 0) "#0490ED" else "#CCCCCC",
                detail.vid
            )
        }
        videoAdapter.dataList.clear()
        videoAdapter.dataList.addAll(list)
        videoAdapter.notifyDataSetChanged()
        // Plays the first video as soon as the list arrives.
        initialVideoPlay(0, list.first())
    }

    fun initialVideoPlay(position: Int, videoItem: VideoItem) {
        model.obtainVideoDetail(videoItem.vid)
        titleTextView.text = videoItem.title
        subTitleTextView.text = videoItem.subTitle

        // The old row is cleared before the new row is set, so clicking the current row leaves it
        // blue. For example, with oldVideo 2, a click on row 5 turns row 2 grey and row 5 blue,
        // and oldVideo becomes 5.
        videoAdapter.dataList[oldVideo].textColor = "#CCCCCC"
        videoAdapter.dataList[position].textColor = "#0490ED"

        videoAdapter.notifyItemChanged(position)
        videoAdapter.notifyItemChanged(oldVideo)

        oldVideo = position
    }

    private fun initialCollect(pid: String) = lifecycleScope.launch {
        // Paper returns null when nothing is stored under "collection", and the null check then
        // skips the update.
        val list = Paper.book().read<List<ItemData>>("collection")
        list?.firstOrNull { it.pid == pid }?.let {
            collectTextView.setDrawableTop(R.drawable.icon_sel_shoucang)
            isCollect = true
        }
    }

    private fun TextView.setDrawableTop(image: Int) {
        this@VideoFragment.resources.getDrawable(image, null).apply {
            // setCompoundDrawablesRelative does not size the drawable, so its bounds must be set
            // before it is attached.
            setBounds(0, 0, minimumWidth, minimumHeight)
            setCompoundDrawablesRelative(null, this, null, null)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops and frees every Jzvd player whenever the fragment leaves the foreground.
        Jzvd.releaseAllVideos()
    }
}
