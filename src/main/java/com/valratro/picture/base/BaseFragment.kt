/*
 * Base fragment that inflates the layout given by getLayout, then calls initialSubscribe and then
 * initialView once the view exists. It also offers gate helpers that either run a caller's block
 * and return true, or show a rating dialog or navigate to the pay or login screen and return
 * false. Each gate first calls updateFlag, which re-reads switches, the token and user info from
 * the Paper store. Decisions therefore follow the stored values at call time, not values cached
 * from an earlier call.
 */
package com.valratro.picture.base

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.valratro.picture.R
import com.valratro.picture.pay.eneity.CommentMsg
import com.valratro.picture.pay.eneity.UserInfo

import io.paperdb.Paper

import pub.devrel.easypermissions.EasyPermissions

abstract class BaseFragment : Fragment() {
    /**
     * Built on first access, so the fragment must be attached to a context by then; it is not
     * cancelable, so the user cannot dismiss it with back.
     */
    protected val progressDialog by lazy {
        ProgressDialog(context).apply {
            setCancelable(false)
            setMessage("Loading...")
        }
    }

    /**
     * Fallback text when the Paper store has nothing under a dialog key; showOtherDialog uses the
     * second value as title, the third as message and the fifth as positive button label.
     */
    private val defCommentMsg = CommentMsg(
        0, "提示", "如果您觉得app还可以，请给个五星好评，谢谢！",
        "任性购买","五星好评","任性购买",0,0,context?.packageName.toString(),""
    )
    /**
     * Cached copies of Paper values, refreshed only by updateFlag, which every check method calls
     * before reading them.
     */
    private var paySwitch = false
    private var commentSwitch = false
    private var commentFlag = false
    private var commentTimes = 0
    private var loginFlag = false
    private var vipFlag = false

    abstract fun getLayout(): Int

    open fun initialSubscribe() {

    }

    open fun initialView() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before initialView, so subclasses can rely on their subscriptions being registered
        // when view setup starts.
        initialSubscribe()
        initialView()
    }

    fun toast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmName("toastText")
    fun String.toast() = toast(this)

    /**
     * If either permission is missing, the system request is shown with request code 0 and block
     * does not run; the caller must invoke this again after a grant.
     */
    fun checkReadAndWrite(block: () -> Unit) {
        if (EasyPermissions.hasPermissions(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            block.invoke()
        } else {
            EasyPermissions.requestPermissions(
                this,
                "需要读写文件权限...",
                0,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    // 检查评论
    fun checkComment(block: (() -> Unit)? = null): Boolean {
        updateFlag()
        // A VIP user skips the rating requirement even when commentSwitch is on.
        if (vipFlag) {
            block?.invoke()
            return true
        }
        // With commentSwitch off the block always runs; with it on, the block runs only once
        // comment_flag is stored as true.
        if (commentSwitch) {
            if (commentFlag) {
                block?.invoke()
                return true
            } else {
                // The block is dropped here; neither dialog button runs it, so the caller must
                // call checkComment again.
                showOtherDialog()
                return false
            }
        } else {
            block?.invoke()
            return true
        }
    }

    private fun showHuaWeiDialog() {
        val commentMsg = Paper.book().read("comment_hw_msg", defCommentMsg)
        AlertDialog.Builder(requireContext())
            .setTitle(commentMsg.msg1)
            .setMessage(commentMsg.msg2)
            .setNegativeButton(commentMsg.msg3) { _, _ ->
                Paper.book().write("comment_times", 0)
                if (commentMsg.msg3 == "任性购买") {
                    checkVip()
                }
            }
            .setPositiveButton(commentMsg.msg4) { _, _ ->
                runCatching {
                    Paper.book().write("comment_flag", true)
                    val uri = Uri.parse("market://details?id=" + context?.packageName)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
            .setCancelable(false).show()
    }

    private fun showOtherDialog() {
        val msg = Paper.book().read("comment_other_msg", defCommentMsg)
        AlertDialog.Builder(requireContext())
        .setTitle(msg.msg1)
        .setMessage(msg.msg2)
        .setNegativeButton("继续使用") { _, _ ->

        }
        .setPositiveButton(msg.msg4) { _, _ ->
            runCatching {
                // The flag is written before starting the store; if startActivity throws,
                // runCatching swallows the error and the flag stays set, so later checkComment
                // calls pass.
                Paper.book().write("comment_flag", true)
                val uri = Uri.parse("market://details?id=" + context?.packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
        .setCancelable(false).show()
    }

    // 检查会员
    fun checkVip(block: (() -> Unit)? = null): Boolean {
        updateFlag()
        // When pay_switch is off, every caller runs without any login or VIP check.
        if (!paySwitch) {
            block?.invoke()
            return true
        } else {
            // With the pay switch on: logged in and VIP runs the block, logged in without VIP goes
            // to the pay screen, and logged out goes to the login screen.
            if (loginFlag && vipFlag) {
                block?.invoke()
                return true
            }
            if (loginFlag && !vipFlag) {
                findNavController().navigate(R.id.action_global_payFragment)
                return false
            }
            if (!loginFlag) {
                findNavController().navigate(R.id.action_global_loginFragment)
                return false
            }
        }
        return false
    }

    fun checkFreeTimes(block: (() -> Unit)? = null): Boolean {
        updateFlag()
        // With the defaults (free_time 2, used_time 0), the first two calls run the block and
        // store 1 then 2; the third call navigates instead.
        val freeTime = Paper.book().read("free_time", 2)
        val usedTime = Paper.book().read("used_time", 0)

        // Unlike checkVip, this ignores pay_switch, and a logged-in VIP does not consume a free
        // use.
        if (loginFlag && vipFlag) {
            block?.invoke()
            return true
        }

        if (usedTime < freeTime) {
            block?.invoke()
            // The count is written only after the block returns, so a block that throws does not
            // use up a free use.
            Paper.book().write("used_time", usedTime + 1)
            return true
        }

        if (loginFlag && !vipFlag) {
            findNavController().navigate(R.id.action_global_payFragment)
            return false
        }
        if (!loginFlag) {
            findNavController().navigate(R.id.action_global_loginFragment)
            return false
        }
        return false
    }

    private fun updateFlag() {
        paySwitch = Paper.book().read("pay_switch", false)
        commentSwitch = Paper.book().read("comment_switch", false)
        commentFlag = Paper.book().read("comment_flag", false)
        commentTimes = Paper.book().read("comment_times", 1)
        // Being logged in means only that a non-blank token is stored.
        loginFlag = Paper.book().read<String>("token", "").isNotBlank()
        val userInfo: UserInfo? = Paper.book().read("user_info", null)
        // All three VIP fields must be positive; for example, a user with vip_type 1 and status 1
        // but days 0 is not VIP.
        vipFlag = userInfo != null && userInfo.vip_info.vip_type > 0 && userInfo.vip_info.status > 0
            && userInfo.vip_info.days > 0
    }
}
