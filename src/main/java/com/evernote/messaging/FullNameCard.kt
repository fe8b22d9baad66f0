package com.evernote.messaging

import android.app.Activity
import com.evernote.client.Account
import com.evernote.messages.BaseCard

/** The chat's card that asks the user to add a full name, so chat partners see who writes. */
class FullNameCard(context: Activity, account: Account, titleRes: Int, bodyRes: Int, iconRes: Int) :
    BaseCard(context, account, titleRes, bodyRes, iconRes, 0)
