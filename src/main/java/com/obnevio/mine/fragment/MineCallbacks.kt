package com.obnevio.mine.fragment

import android.view.View
import android.widget.TextView
import app.obnevio.mine.data.model.AdInfo
import com.evernote.client.SyncEvents
import com.evernote.util.UpdateChecker
import com.google.gson.Gson
import com.obnevio.discoveryinxiang.model.UserHomePageInfo
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.obnevio.verse.R
import io.reactivex.functions.Consumer
import lib.core.http.callback.HttpCallback

/** A tap on a row of the account list (0 personal, 1 business) switches to that account when it is not the current one. */
internal class AccountItemClickListener(private val index: Int, private val mine: MineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if ((index == 1) != mine.account.isBusiness) {
            MineFragment.handleSwitchAccount(mine)
        }
    }
}

/** The user's home page: its blog user is kept as the profile and its background shown (the default one when it fails). */
internal class AlipayTask(private val mine: MineFragment) : HttpCallback {
    override fun onSuccess(code: Int, response: String?) {
        val blogUser = try {
            Gson().fromJson(response, UserHomePageInfo::class.java)?.blogUser
        } catch (e: Exception) {
            null
        }
        CommonUserInfoManager.getInstance().updateBlogUser(blogUser)
        show(blogUser?.backgroundImageUrl)
    }

    override fun onFailure(code: Int, response: String?) = show(null)

    private fun show(background: String?) {
        mine.mHandler.post {
            if (mine.view != null) MineFragment.handleBackgroundUpdate(mine, background)
        }
    }
}

/** What the "mine" page hands the analytics request; the stand-in SDK answers nothing. */
internal class FileSharingAppAdapter(val mine: MineFragment)

/** A tap on the ad opens its purchase page. */
internal class PayType(private val mine: MineFragment, private val adInfo: AdInfo) : View.OnClickListener {
    override fun onClick(v: View?) = MineFragment.openUrl(mine, adInfo.purchaseUrl)
}

/** Shows the result of the update check in place of the version text. */
internal class PaymentManager(private val mine: MineFragment) : UpdateChecker.Callback {
    override fun onUpdateChecked(updateNeeded: Boolean) {
        if (mine.view == null) return
        if (updateNeeded) {
            mine.requireView().findViewById<TextView>(R.id.mine_current_version).setText(R.string.update_evernote)
        } else {
            MineFragment.handleVersionRefresh(mine)
        }
    }
}

/** A finished sync: the sync row shows the account's sync status again. */
internal class SyncSuccessConsumer(private val mine: MineFragment) : Consumer<SyncEvents.SyncCompleted> {
    override fun accept(event: SyncEvents.SyncCompleted) {
        if (mine.view != null) MineFragment.handleSyncDescRefresh(mine)
    }
}

internal class SyncErrorConsumer(private val mine: MineFragment) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        if (mine.view != null) MineFragment.handleSyncDescRefresh(mine)
    }
}
