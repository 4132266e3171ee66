/*
 * Builds the settings screen: a toolbar back button plus a list of icon-title pairs whose taps
 * navigate, open the app-store page or show a cache dialog. Login state comes from the "token" key
 * of the default Paper book, read once per view setup. With showSub set, the first pair is dropped
 * and each tapped row is shifted by one, so the when branches use indices of the full six-item
 * list. The dialog coroutine is kept in job so onDestroy can cancel it.
 */
package com.valratro.picture.ui.mine

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.valratro.picture.BR
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment
import com.valratro.picture.recycler.deployAdapter
import io.paperdb.Paper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MineFragment : BaseFragment() {
    private var job: Job? = null
    override fun getLayout(): Int = R.layout.mine_fragment

    override fun initialView() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        // A missing key yields the empty default, which counts as logged out.
        val token = Paper.book().read("token", "")
        val isLogin = token.isNotBlank()
        // The first entry is hidden and item positions are shifted by one
        val showSub = true
        val mineRecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        mineRecyclerView.deployAdapter(R.layout.item_mine, BR.data) {
            dataList = arrayListOf(
                R.drawable.aa_set_ic_guanyu to "个人中心",
                R.drawable.aa_set_ic_fankui to "意见反馈",
                R.drawable.aa_set_ic_huancun to "清理缓存",
                R.drawable.aa_set_ic_fankui to "隐私政策",
                R.drawable.aa_set_ic_guanyu to "给我好评",
                R.drawable.aa_set_ic_guanyu to "关于我们"
            )
            if (showSub) dataList?.removeAt(0)
            onItemClick { _, _, row ->
                var position = row
                if (showSub) position += 1
                // Example: tapping row 2, the privacy entry after removal, gives position 3 and
                // opens the privacy fragment.
                when (position) {
                    0 -> {
                        // An empty token goes to login, and a non-empty but blank token also fails
                        // isLogin and goes to login; any other token opens user info.
                        val currentDestinationId = if (token.isEmpty())
                            R.id.action_mineFragment_to_loginFragment
                        else {
                            if (isLogin) R.id.action_mineFragment_to_userInfoFragment
                            else R.id.action_mineFragment_to_loginFragment
                        }
                        findNavController().navigate(
                            currentDestinationId
                        )
                    }
                    1 -> findNavController().navigate(R.id.action_mineFragment_to_opinionFragment)
                    2 -> clearCache()
                    3 -> findNavController().navigate(R.id.action_mineFragment_to_privacyFragment)
                    4 -> {
                        // The market: URI points at this package's listing in whichever store app
                        // handles it.
                        val uri =
                            Uri.parse("market://details?id=" + context?.packageName)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // A device without an app store has nothing to open the page.
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            toast("未找到应用市场")
                        }
                    }
                    5 -> findNavController().navigate(R.id.action_mineFragment_to_aboutFragment)


                }
            }
        }
    }

    fun clearCache() {
        // Suspends for one second without blocking the main thread, then shows a confirmation
        // dialog; if the fragment is detached by then, context is null and no dialog appears.
        job = GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            val builder = context?.let { AlertDialog.Builder(it) }
            builder?.setMessage("清理缓存完成")?.setPositiveButton("确认", null)?.show()

        }
    }

    override fun onDestroy() {
        // Stops a pending dialog coroutine from running after the fragment is destroyed.
        job?.cancel()
        super.onDestroy()
    }
}
