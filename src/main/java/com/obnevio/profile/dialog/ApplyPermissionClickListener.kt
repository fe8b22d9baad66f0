package com.obnevio.profile.dialog

import android.content.DialogInterface
import androidx.annotation.Keep
import com.evernote.util.ToastUtils
import com.obnevio.login.AppGlobals
import com.obnevio.profile.bean.SendNotification
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.verse.R
import ext.social.share.request.ShareJoinHelper

/**
 * Asks the owner of the note [shareId] for access (the link's [channel] goes with it), closes the
 * dialog, and tells whether the application went out once the reply comes.
 */
class ApplyPermissionClickListener(private val channel: String?, private val shareId: String?) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val guid = shareId ?: return
        RxBus.getDefault().register(this)
        val helper = ShareJoinHelper.getInstance() ?: ShareJoinHelper().also { ShareJoinHelper.setInstance(it) }
        helper.requestApplyPermission(guid, channel, AppGlobals.accountManager().getAccount().info().username())
    }

    @RxBusSubscribe
    @Keep
    fun onResponseFromSendNotification(bean: SendNotification) {
        RxBus.getDefault().unregister(this)
        ToastUtils.show(if (bean.httpCode == 200 && bean.code == "200") R.string.dialog_apply_tips_message else R.string.net_error)
    }
}
