/*
 * Describes one carousel page by its card id, title, body, icon, action label and analytics tag. A
 * fixed list holds the pages, which callers read by position.
 */
package com.evernote.messages.card

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evernote.messages.Card
import com.obnevio.verse.R

/** One page of the high-value-action carousel. */
class HvaCard(
    val card: Card.CardId,
    @StringRes val title: Int,
    @StringRes val body: Int,
    @DrawableRes val icon: Int,
    @StringRes val actionTextId: Int,
    val gaEventTag: String
)

/** The carousel's pages in order. */
object HvaCardCatalog {
    /**
     * List order is page order, so positions run from 0 to 3. The last field is the prefix of the
     * action name that QaClickListener tracks.
     */
    private val cards = listOf(
        HvaCard(Card.CardId.HVA_CAMERA_CARD_EXISTING, R.string.hva_camera_card_title, R.string.hva_camera_card_body,
            R.drawable.vd_hva_camera, R.string.hva_camera_card_action, "Camera"),
        HvaCard(Card.CardId.HVA_PHOTOS_LIBRARY_CARD_EXISTING, R.string.hva_library_card_title, R.string.hva_library_card_body,
            R.drawable.vd_hva_library, R.string.hva_library_card_action, "Library"),
        HvaCard(Card.CardId.HVA_CLIP_CARD_EXISTING, R.string.hva_clip_card_title, R.string.hva_clip_card_body,
            R.drawable.vd_hva_clip, R.string.hva_clip_card_action, "Clip"),
        HvaCard(Card.CardId.HVA_DESKTOP_CARD_EXISTING, R.string.hva_desktop_card_title, R.string.hva_desktop_card_body,
            R.drawable.vd_hva_desktop, R.string.hva_desktop_card_action, "Desktop")
    )

    /**
     * JvmStatic lets Java callers use this as a static method.
     */
    @JvmStatic
    fun count(): Int = cards.size

    /**
     * A position outside 0 until count() throws IndexOutOfBoundsException.
     */
    @JvmStatic
    fun cardAt(position: Int): HvaCard = cards[position]
}
