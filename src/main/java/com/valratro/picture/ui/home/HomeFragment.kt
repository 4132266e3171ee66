/*
 * Builds the home screen: banner images and a settings button each run a fixed nav-graph action,
 * and a four-column grid lists feature entries. The grid starts with four items, and the expand
 * button appends the eight expandItems or removes them again, swapping its arrow icon. Grid taps
 * are routed by adapter position alone, so the table in onItemClick must follow the order of the
 * base list followed by expandItems. menuAdapter is created in initialView and shared with the
 * expand listener, which changes its dataList.
 */
package com.valratro.picture.ui.home

import android.widget.ImageView
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valratro.picture.BR
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment
import com.valratro.picture.recycler.RecyclerAdapter
import com.valratro.picture.recycler.deployAdapter

class HomeFragment : BaseFragment() {
    private lateinit var menuAdapter: RecyclerAdapter<MenuItem>

    /**
     * These are appended after the four base entries while expanded. Removal matches them by
     * data-class equality on both icon and title, so the base pinjie item is kept because its
     * title differs.
     */
    private val expandItems = arrayListOf(
        MenuItem(R.drawable.aa_home_ic_zhinengkoutu, "智能抠图"),
        MenuItem(R.drawable.aa_home_ic_wenzi, "添加文字"),
        MenuItem(R.drawable.aa_home_ic_xuanzhuan, "图片旋转"),
        MenuItem(R.drawable.aa_home_ic_caijian, "图片裁剪"),
        MenuItem(R.drawable.aa_home_ic_shuying, "去水印"),
        MenuItem(R.drawable.aa_home_ic_tuya, "图片涂鸦"),
        MenuItem(R.drawable.aa_home_ic_dongtu, "添加动画"),
        MenuItem(R.drawable.aa_home_ic_pinjie, "百变滤镜")
    )

    override fun getLayout(): Int = R.layout.fragment_home

    override fun initialView() {
        // Each banner runs a fixed navigation action when clicked, and several banners reuse the
        // same action.
        requireView().findViewById<ImageView>(R.id.spliceBanner)
            .setOnClickListener(Navigation.createNavigateOnClickListener(R.id.action_homeFragment_to_generalEditFragment))
        requireView().findViewById<ImageView>(R.id.meiyanBanner)
            .setOnClickListener(Navigation.createNavigateOnClickListener(R.id.action_homeFragment_to_basisEditFragment))
        requireView().findViewById<ImageView>(R.id.koutuBanner)
            .setOnClickListener(Navigation.createNavigateOnClickListener(R.id.action_homeFragment_to_cutOutFragment))
        requireView().findViewById<ImageView>(R.id.tietuBanner)
            .setOnClickListener(Navigation.createNavigateOnClickListener(R.id.action_homeFragment_to_basisEditFragment))
        requireView().findViewById<ImageView>(R.id.xuanzhuanBanner)
            .setOnClickListener(Navigation.createNavigateOnClickListener(R.id.action_homeFragment_to_generalEditFragment))
        requireView().findViewById<ImageView>(R.id.settingButton)
            .setOnClickListener(
                Navigation.createNavigateOnClickListener(R.id.action_homeFragment_to_mineFragment)
            )

        val menuRecyclerView = requireView().findViewById<RecyclerView>(R.id.menuRecyclerView)
        menuAdapter = menuRecyclerView.deployAdapter(R.layout.item_home_menu, BR.menuItem) {
            dataList = arrayListOf(
                MenuItem(R.drawable.aa_home_ic_pinjie, "图片拼接"),
                MenuItem(R.drawable.aa_home_ic_meiyan, "智能美颜"),
                MenuItem(R.drawable.aa_home_ic_koutu, "轻松抠图"),
                MenuItem(R.drawable.aa_home_ic_tietu, "智能贴图")
            )
            setLayoutManger(GridLayoutManager(context, 4))
            // Positions 0–3 are base items and 4–11 are expanded ones. For example, position 4,
            // the first expandItems entry, takes the cut-out action, while positions 5, 9 and 11
            // fall to the else branch.
            onItemClick { _, menuItem, position ->
                val currentDestinationId = when (position) {
                    0, 6, 7, 8, 10 -> R.id.action_homeFragment_to_generalEditFragment
                    1, 3 -> R.id.action_homeFragment_to_basisEditFragment
                    2, 4 -> R.id.action_homeFragment_to_cutOutFragment
                    else -> R.id.action_homeFragment_to_basisEditFragment
                }
                findNavController().navigate(currentDestinationId)
            }
        }

        requireView().findViewById<ImageView>(R.id.expandButton).setOnClickListener {
            // Four or fewer items means collapsed. The new items land at index 4 only while
            // exactly the four base items are present, which matches the inserted range notified
            // below.
            if (menuAdapter.dataList.size <= 4) {
                menuAdapter.dataList.addAll(expandItems)
                menuAdapter.notifyItemRangeInserted(4, expandItems.size)
                requireView().findViewById<ImageView>(R.id.expandButton)
                    .setImageResource(R.drawable.aa_home_ic_up)
            } else {
                menuAdapter.dataList.removeAll(expandItems)
                // The range reported is 4 through 11, which holds only while the expanded items
                // still sit directly after the base items.
                menuAdapter.notifyItemRangeRemoved(4, expandItems.size)
                requireView().findViewById<ImageView>(R.id.expandButton)
                    .setImageResource(R.drawable.aa_home_ic_down)
            }
        }
    }
}
