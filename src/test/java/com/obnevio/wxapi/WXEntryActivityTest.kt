/*
 * A signed-in account is set up first, and then WXEntryActivity is fed SendMessageToWX responses
 * for the mini-program share transaction, ERR_OK and then ERR_USER_CANCEL. After each response the
 * latest toast must show the matching success or cancel string. The test ends by requiring the
 * activity to be finishing and no WeChat-code broadcast to have arrived.
 */
package com.obnevio.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** WeChat's answer to a mini-program share (sent by WeChatSharer) is told as that share's result, not as a sign-in. */
@RunWith(AndroidHost::class)
class WXEntryActivityTest {
    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    @After
    fun end() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun miniProgramShareResultIsToldAndSendsNoWechatCode() {
        val context = AppGlobals.getContext()
        val codes = mutableListOf<String?>()
        // Every broadcast is recorded, including null extras, so an empty list at the end proves
        // that no broadcast for this action arrived at all.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                codes += intent.getStringExtra("WECHAT_CODE")
            }
        }
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(receiver, IntentFilter("com.obnevio.action.ACTION_AFTER_GET_WECHAT_CODE"))
        val screen = Robolectric.buildActivity(WXEntryActivity::class.java).create()
        try {
            // Both outcomes go to the same activity instance, so the second response can arrive
            // after the first has already finished it.
            for ((errCode, text) in listOf(BaseResp.ErrCode.ERR_OK to R.string.share_wechat_miniprogram_success,
                    BaseResp.ErrCode.ERR_USER_CANCEL to R.string.share_wechat_miniprogram_cancel)) {
                screen.get().onResp(SendMessageToWX.Resp().apply {
                    transaction = "yxbj_wechat_mini_program_share_transaction"
                    this.errCode = errCode
                })
                // Idling runs whatever the response posted to the main thread, so the toast is
                // shown before it is read.
                shadowOf(Looper.getMainLooper()).idle()
                // The toast carries a custom view, so its text is read from tv_toast rather than
                // from a plain toast message.
                val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast).text.toString()
                assertEquals(context.getString(text), toast)
            }
            assertTrue(screen.get().isFinishing)
            assertEquals(emptyList<String?>(), codes)
        } finally {
            // Cleaning up in finally means a failed assertion does not leave the receiver
            // registered or the activity alive for later tests.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
            screen.destroy()
        }
    }
}
