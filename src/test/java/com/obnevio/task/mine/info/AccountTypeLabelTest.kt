/*
 * Builds a profile info activity for an account with a given service level and reads its
 * account-type label. Each call creates, activates and tears down its own account and screen. The
 * single test checks that BASIC shows the basic-account string rather than a neighbouring level's.
 */
package com.obnevio.task.mine.info

import android.widget.TextView
import billing2.ServiceLevel
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The profile page names the account's service level (the enum starts with SERVICE_LEVEL_NONE, so ordinals are off by one). */
@RunWith(AndroidHost::class)
class AccountTypeLabelTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    private fun labelFor(level: ServiceLevel): String {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        account.user.setServiceLevel(level)
        accounts.addAndActivate(account)
        val controller = Robolectric.buildActivity(ProfileInfoActivity::class.java).setup()
        val label = controller.get().findViewById<TextView>(R.id.task_profile_account_type).text.toString()
        // The screen is torn down before the label is returned, so each call leaves no live
        // activity behind.
        controller.pause().stop().destroy()
        return label
    }

    @Test
    fun basicAccountReadsBasic() {
        assertEquals(AppGlobals.appContext.getString(R.string.redesign_account_basic), labelFor(ServiceLevel.BASIC))
    }
}
