/*
 * Hosts the app's navigation graph, keeps a non-cancelable policy dialog up until the user
 * confirms it, and asks the injected SubViewModel for pay info. Each true value from its
 * activeLiveData moves navigation to the active destination through a global action. Resume and
 * pause are reported to MobclickAgent.
 */
package com.valratro.picture

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import com.umeng.analytics.MobclickAgent
import com.valratro.picture.pay.SubViewModel
import io.paperdb.Paper
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MainActivity : AppCompatActivity() {
    /**
     * Resolved through Koin only on first use, which is inside onCreate after the activity is
     * attached.
     */
    private val model by lazy { getViewModel<SubViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val controller = findNavController(R.id.nav_host_fragment)
        controller.addOnDestinationChangedListener { c, d, b -> onDestinationChange(c, d, b) }
        initialPolicy()
        // The observer is registered before obtainPayInfo runs, so a result that call produces is
        // seen. Each true emission navigates again.
        model.apply {
            activeLiveData.observe(this@MainActivity) {
                if (it) controller.navigate(R.id.action_global_activeFragment)
            }
        }.obtainPayInfo()
    }

    private fun initialPolicy() {
        // An unset flag counts as true here, as in StartActivity, so the dialog shows until
        // confirmed.
        if (Paper.book().read("start_flag", true))
            // Only the positive button clears the flag. Because the dialog cannot be cancelled, it
            // returns on every launch until confirmed.
            AlertDialog.Builder(this).setTitle("隐私政策").setView(R.layout.dialog_policy)
                .setCancelable(false).setPositiveButton("确认") { _, _ ->
                    Paper.book().write("start_flag", false)
                }.show()
    }

    private val onDestinationChange: (NavController, NavDestination, Bundle?) -> Unit = { _, _, _ ->
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
