/*
 * Shows the saved collection as a two-column grid and lets the user clear it. On view setup it
 * asks CollectViewModel to load the stored list, builds the grid adapter, and wires the clear
 * button. That button deletes the "collection" entry from Paper storage and empties the adapter
 * directly. The collects subscription fills the adapter whenever a loaded list arrives. Tapping an
 * item navigates to the video screen, passing its pid.
 */
package com.valratro.picture.ui.collect

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valratro.picture.BR
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment
import com.valratro.picture.entity.ItemData
import com.valratro.picture.recycler.GridItemDecoration
import com.valratro.picture.recycler.RecyclerAdapter
import com.valratro.picture.recycler.deployAdapter
import io.paperdb.Paper
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel

class CollectFragment : BaseFragment() {

    private val model by viewModel<CollectViewModel>()

    private lateinit var adapter: RecyclerAdapter<ItemData>

    override fun getLayout(): Int = R.layout.collect_fragment

    override fun initialView() {
        model.obtainCollect()
        // The spacing decoration is told there are 2 columns, which matches the GridLayoutManager
        // span set below; change both together.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridItemDecoration(
                resources.getDimensionPixelSize(R.dimen.interval),
                2
            )
        )
        adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .deployAdapter<ItemData>(R.layout.item_vertical, BR.itemData) {
                setLayoutManger(GridLayoutManager(context, 2))
                onItemClick { _, itemData, _ ->
                    findNavController().navigate(R.id.action_collectFragment_to_videoFragment, bundleOf("pid" to itemData.pid))
                }
            }
        // Clearing edits the adapter in place instead of reloading through the ViewModel, so
        // collects still holds the old list after this runs.
        requireView().findViewById<FloatingActionButton>(R.id.clearFlaButton).setOnClickListener {
            Paper.book().delete("collection")
            adapter.dataList.clear()
            adapter.notifyDataSetChanged()
            requireView().findViewById<TextView>(R.id.hitTextView).visibility = View.VISIBLE
        }
    }

    override fun initialSubscribe() {
        model.collects.observe(viewLifecycleOwner, {
            // An empty list only shows the hint, and any rows already in the adapter stay as they
            // are.
            if (it.isEmpty()) requireView().findViewById<TextView>(R.id.hitTextView).visibility = View.VISIBLE
            else {
                requireView().findViewById<TextView>(R.id.hitTextView).visibility = View.GONE
                // The adapter's list is replaced wholesale and the whole grid is redrawn.
                adapter.dataList.clear()
                adapter.dataList.addAll(it)
                adapter.notifyDataSetChanged()
            }
        })
    }
}
