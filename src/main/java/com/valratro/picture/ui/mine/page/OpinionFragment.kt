package com.valratro.picture.ui.mine.page

import android.app.ProgressDialog
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.valratro.picture.R
import com.valratro.picture.base.BaseFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OpinionFragment : BaseFragment() {
    override fun getLayout(): Int = R.layout.fragment_opinion

    override fun initialView() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }

        requireView().findViewById<Button>(R.id.commitBtn).apply {
            setOnClickListener {
                // Runs in the fragment's lifecycleScope, so the delay is cancelled if the fragment
                // is destroyed. The success dialog then never appears.
                lifecycleScope.launch {
                    val loadingDialog = ProgressDialog.show(this@OpinionFragment.context, "", "提交中...")
                    // The loading dialog stays up for a fixed 2000 ms. The success message follows
                    // without reading any input.
                    // dismiss, also when the delay is cancelled, so the dialog's window does not
                    // outlive the fragment.
                    try {
                        delay(2000)
                    } finally {
                        loadingDialog.dismiss()
                    }

                    AlertDialog.Builder(this@OpinionFragment.context!!).apply {
                        setMessage("提交成功")
                        setPositiveButton("确认", null)
                        show()
                    }
                }
            }
        }
    }
}
