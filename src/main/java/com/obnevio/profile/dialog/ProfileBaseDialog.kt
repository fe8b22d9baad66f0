package com.obnevio.profile.dialog

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R

/**
 * A dialog of the sharing flows, opened on the activity in front (the app's context when there is
 * none): a spinner while a request runs, a message when the flow stops.
 */
open class ProfileBaseDialog : AlertDialog(hostContext()) {

    private var loading: ProgressDialog? = null

    /** Where the flow started, sent with the join requests. */
    protected open fun getSource(): String = ""

    /** The reply code of the link privilege request when the note has no public link. */
    protected open fun getPublicLinkNotExistCode(): Int = 4001

    fun showLoading() {
        val dialog = loading ?: ProgressDialog(context).also {
            it.setMessage(context.getString(R.string.loading_fetching_public_link_privilege))
            it.isIndeterminate = true
            it.setCanceledOnTouchOutside(false)
            it.setOnCancelListener { dismiss() }
            loading = it
        }
        dialog.show()
    }

    fun hideLoading() {
        loading?.dismiss()
    }

    /** Shows [state]'s message with an OK button that closes the dialog. */
    fun showError(state: ErrorState) {
        hideLoading()
        setMessage(context.getString(state.message))
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), CancelClickListener(this))
        show()
    }

    override fun dismiss() {
        hideLoading()
        super.dismiss()
    }

    companion object {
        /** The query parameters of a join link. */
        const val shareIdParam = "shareId"
        const val shareKeyParam = "shareKey"
        const val shardIdParam = "shardId"
        const val channelParam = "channel"

        /** The join reply code when the note is shared with as many people as it may be. */
        const val shareCountLimitCode = 4011

        private fun hostContext(): Context = AppGlobals.visibility().visibleActivity ?: AppGlobals.appContext
    }
}
