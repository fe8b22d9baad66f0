package com.evernote.messages.card

import android.app.Activity
import androidx.annotation.StringRes
import com.evernote.client.Account
import com.evernote.messages.Card
import com.evernote.messages.MessageManager
import com.evernote.ui.BetterFragmentActivity
import com.evernote.ui.skittles.Skittle
import com.evernote.ui.skittles.SkittleTutorialPrompt
import com.obnevio.verse.R

/** What the high-value-action cards do when their action is tapped. */
class CardActionsUtil(private val activity: Activity, private val account: Account) {

    /** Points at the skittle with a one-step tutorial. */
    fun showSkittle(skittle: Skittle, @StringRes descriptionResId: Int) {
        (activity as? BetterFragmentActivity)?.let {
            SkittleTutorialPrompt.show(it, skittle, 0, 1, false, descriptionResId)
        }
    }

    fun showClipTutorial() = showSkittle(Skittle.ATTACHMENT, R.string.hva_clip_card_body)

    fun showDesktopTutorial() = showSkittle(Skittle.ATTACHMENT, R.string.hva_desktop_card_body)

    /** Moves on to the next card of the series. */
    fun showNext() {
        MessageManager.getInstance().dismissCard(Card.CardId.HVA_CAROUSEL_INTRO_CARD, account)
    }

    /** Closes the carousel for good. */
    fun dismiss() {
        MessageManager.getInstance().dismissCard(Card.CardId.HVA_CAROUSEL_INTRO_CARD, account)
    }
}
