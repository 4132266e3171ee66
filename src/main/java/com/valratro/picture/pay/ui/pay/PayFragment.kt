/*
 * Shows a payment screen where the user picks an amount from a horizontal list and a payment
 * channel, then hands both to the view model to pay. initialView wires the clicks, requests the
 * goods and registers a receiver, while initialSubscribe routes the view model's LiveData into
 * toasts, the list and navigation. Goods that arrive pass through updateGoods, which preselects
 * the first entry. payChannel and goodsId hold the current choice and are read only when the pay
 * button is tapped.
 */
package com.valratro.picture.pay.ui.pay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valratro.picture.BR
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment
import com.valratro.picture.pay.eneity.AmountData
import com.valratro.picture.recycler.RecyclerAdapter
import com.valratro.picture.recycler.SpacesItemDecoration
import com.valratro.picture.recycler.deployAdapter
import io.paperdb.Paper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PayFragment : BaseFragment() {
    override fun getLayout() = R.layout.fragment_pay
    internal lateinit var adapter: RecyclerAdapter<AmountData>
    internal val viewModel by viewModel<PayViewModel>()
    /**
     * Set to 1 by the weixinWayImage click and to 2 by the aliWayImage click; it starts at 1.
     */
    private var payChannel = 1
    /**
     * Starts at 1 and is replaced by the first item's goods_id once goods load, or by the tapped
     * item's goods_id.
     */
    internal var goodsId = 1
    // Registered with each view and unregistered when that view is destroyed.
    private var receiver: BroadcastReceiver? = null

    override fun initialView() {
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener { findNavController().navigateUp() }

        adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView).deployAdapter(R.layout.item_pay_fragment, BR.amountData) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpacesItemDecoration(16, 0))
            setLayoutManger(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            // Only position 0 shows actionText. The else branch matters because holders are
            // recycled, so a view reused from position 0 would otherwise stay VISIBLE.
            onConvert { holder, _, position ->
                if (position == 0) {
                    holder.convertView.findViewById<TextView>(R.id.actionText).visibility = View.VISIBLE
                } else {
                    holder.convertView.findViewById<TextView>(R.id.actionText).visibility = View.GONE
                }
            }
            onItemClick { _, amountData, position ->
                goodsId =amountData.goods_id
                // Every item is rewritten so that exactly the tapped one is selected. For example,
                // tapping position 2 of four items gives false, false, true, false.
                adapter.dataList.forEachIndexed { index, _ ->
                    adapter.dataList[index].selected = index == position
                }
                adapter.notifyDataSetChanged()
                // The shown amount follows the tapped item, so it matches the goodsId sent by the
                // pay button.
                requireView().findViewById<TextView>(R.id.amountText).text = "￥" + amountData.amount
            }
        }

        requireView().findViewById<ImageView>(R.id.aliWayImage).setOnClickListener {
            payChannel = 2
            requireView().findViewById<ImageView>(R.id.aliWayImage).setImageResource(R.drawable.aa_zhifu_sel)
            requireView().findViewById<ImageView>(R.id.weixinWayImage).setImageResource(R.drawable.aa_zhifu_nor)
        }
        requireView().findViewById<ImageView>(R.id.weixinWayImage).setOnClickListener {
            payChannel = 1
            requireView().findViewById<ImageView>(R.id.aliWayImage).setImageResource(R.drawable.aa_zhifu_nor)
            requireView().findViewById<ImageView>(R.id.weixinWayImage).setImageResource(R.drawable.aa_zhifu_sel)
        }
        requireView().findViewById<Button>(R.id.payButton).setOnClickListener {
            viewModel.pay(payChannel, goodsId, activity)
        }
        requireView().findViewById<TextView>(R.id.noticeText).setOnClickListener {
            findNavController().navigate(R.id.action_payFragment_to_noticeFragment)
        }
        viewModel.getGoods()
        initialReceiver()
    }

    override fun initialSubscribe() {
        viewModel.apply {
            messageLiveData.observe(viewLifecycleOwner) { msg -> toast(msg) }
            goodsLiveData.observe(viewLifecycleOwner) { goods -> updateGoods(goods) }
            dialogLiveData.observe(viewLifecycleOwner) { msg -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
            activeLiveData.observe(viewLifecycleOwner) { active ->
                if (active) {
                    // The flag is reset before navigating because LiveData redelivers its latest
                    // value to a new observer when the view is recreated. Left true, returning to
                    // this screen would navigate to the active screen again.
                    viewModel.activeLiveData.postValue(false)
                    findNavController().navigate(R.id.action_global_activeFragment)
                }
            }
        }
    }

    private fun updateGoods(amounts: List<AmountData>) {
        adapter.dataList.clear()
        adapter.dataList.addAll(amounts)
        // With an empty list, goodsId and the amount text keep their earlier values.
        if (adapter.dataList.isNotEmpty()) {
            goodsId = adapter.dataList.first().goods_id
            adapter.dataList.first().selected = true
            adapter.notifyDataSetChanged()
            requireView().findViewById<TextView>(R.id.amountText).text = "￥" + adapter.dataList.first().amount
        }
    }

    // Refreshes the user info once a successful payment is broadcast.
    private fun initialReceiver() {
        val broadCastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A missing extra counts as false, so only broadcasts that carry pay=true refresh
                // the user info.
                if (intent?.getBooleanExtra("pay", false) == true) {
                    // The token is read from Paper storage off the main thread before being passed
                    // to updateUserInfo.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val token = Paper.book().read("token", "")
                        viewModel.updateUserInfo(token)
                    }
                }
            }
        }
        val filter = IntentFilter("weixin.pay")
        // If the fragment has no context, nothing is registered and receiver stays null, so
        // onDestroyView has nothing to unregister.
        context?.let {
            ContextCompat.registerReceiver(it, broadCastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            receiver = broadCastReceiver
        }
    }

    override fun onDestroyView() {
        // The receiver is unregistered before super runs. Nulling it afterwards stops a second
        // onDestroyView from unregistering it twice.
        receiver?.let { requireContext().unregisterReceiver(it) }
        receiver = null
        super.onDestroyView()
    }
}
