/*
 * Generic RecyclerView adapter over a data-binding row layout: each row is inflated from layoutId
 * and gets its item as the binding variable variableId. deployAdapter builds the adapter and runs
 * the setup block, which supplies data, callbacks and an optional layout manager. It then attaches
 * the adapter to a RecyclerView or ViewPager2.
 */
package com.valratro.picture.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Inflates each row of layoutId through data binding and binds its item as variableId.
 */
class RecyclerAdapter<T>(private val layoutId: Int, private val variableId: Int) :
    RecyclerView.Adapter<RecyclerAdapter.ViewHolder>() {

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        val convertView: View get() = itemView
    }

    var dataList: MutableList<T> = arrayListOf()
    internal var layoutManager: RecyclerView.LayoutManager? = null
    private var convert: ((ViewHolder, T, Int) -> Unit)? = null
    private var itemClick: ((View, T, Int) -> Unit)? = null

    /**
     * Renamed on the JVM because the dataList property's setter would otherwise have the same
     * erased signature.
     */
    @JvmName("replaceDataList")
    fun setDataList(list: List<T>) {
        // Copies the list, so later changes to the caller's list are not seen; no change
        // notification is sent from here.
        dataList = list.toMutableList()
    }

    fun setLayoutManger(manager: RecyclerView.LayoutManager) {
        layoutManager = manager
    }

    fun onConvert(block: (ViewHolder, T, Int) -> Unit) {
        convert = block
    }

    fun onItemClick(block: (View, T, Int) -> Unit) {
        itemClick = block
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false)
    )

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        holder.binding.setVariable(variableId, data)
        // Applies the binding now, so the row shows this item before layout instead of on the next
        // frame.
        holder.binding.executePendingBindings()
        // The item is captured at bind time, while the position is read when the click happens.
        holder.itemView.setOnClickListener { itemClick?.invoke(it, data, holder.adapterPosition) }
        convert?.invoke(holder, data, position)
    }
}

fun <T> RecyclerView.deployAdapter(
    layoutId: Int, variableId: Int, block: RecyclerAdapter<T>.() -> Unit
): RecyclerAdapter<T> = RecyclerAdapter<T>(layoutId, variableId).apply(block).also {
    // Falls back to a vertical LinearLayoutManager when the block set none.
    layoutManager = it.layoutManager ?: LinearLayoutManager(context)
    adapter = it
}

fun <T> ViewPager2.deployAdapter(
    layoutId: Int, variableId: Int, block: RecyclerAdapter<T>.() -> Unit
): RecyclerAdapter<T> = RecyclerAdapter<T>(layoutId, variableId).apply(block).also { adapter = it }
