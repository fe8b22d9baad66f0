package com.evernote.messages

import android.app.Activity
import android.view.ViewGroup
import com.evernote.client.Account
import com.evernote.client.AccountInfo

/** A card shown at the top of a list: a title, a body, an icon and its actions. */
class MessageCard(context: Activity, account: Account, titleRes: Int, bodyRes: Int, iconRes: Int) :
    BaseCard(context, account, titleRes, bodyRes, iconRes, 0) {

    fun createCardView(activity: Activity, info: AccountInfo, parent: ViewGroup?): ViewGroup =
        createView(activity, info, parent)

    fun setCardActions(actions: CardActions.Callback) = setActions(actions)
}
