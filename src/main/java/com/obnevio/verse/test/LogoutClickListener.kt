/*
 * Click handler for logout-related tests, chosen by type: 0 opens ComposeTestActivity, 1 sends a
 * log-out request, and any other value adds a tag.
 */
package com.obnevio.verse.test

import android.content.Intent
import android.view.View
import com.evernote.client.AccountIntentUtil
import com.evernote.client.EvernoteService
import com.obnevio.login.LoginManager
import kotlinx.coroutines.runBlocking

/**
 * 处理登出请求的单击事件回调
 */
class LogoutClickListener(
        val fragment: Fragment1,
        val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                fragment.startActivity(Intent(fragment.requireContext(), ComposeTestActivity::class.java))
            }
            1 -> {
                // The intent carries the log-out action plus the fragment's account, and
                // EvernoteService.start receives it.
                val broadcast = Intent()
                broadcast.action = "com.obnevio.action.LOG_OUT"
                LoginManager.getInstance()
                AccountIntentUtil.putAccount(broadcast, fragment.account)
                EvernoteService.start(broadcast)
            }
            else -> {
                // runBlocking holds the click thread until testAddTag completes.
                runBlocking {
                    testAddTag(fragment)
                }
            }
        }
    }
}
