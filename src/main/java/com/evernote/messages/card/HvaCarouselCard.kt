/*
 * Builds a card view that hosts a swipeable carousel with one page for each entry in
 * HvaCardCatalog. The adapter creates each page as an HvaCarouselPageFragment, passing its index
 * and the account in the fragment's arguments. Every page change writes the index to
 * AppSettings.HVA_CAROUSEL_POSITION, and each getView reads it back, so the carousel reopens on
 * the last page the user saw.
 */
package com.evernote.messages.card

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obnevio.login.AppGlobals
import com.evernote.client.Account
import com.evernote.client.AccountInfo2
import com.evernote.client.tracker.EventTracker2 as Tracker
import com.evernote.messages.BaseCard
import com.evernote.messages.Card
import com.evernote.ui.widget.LeftSwipeViewPager
import com.evernote.AppSettings
import com.obnevio.verse.R

class HvaCarouselCard(
        private val activity: Activity,
        account: Account,
        card: Card.CardId): BaseCard(activity, account, card) {

    /**
     * Inflates a fresh container on every call and restores the saved page. The context and parent
     * arguments are not used; the activity is used instead.
     */
    override fun getView(context: Context, accountInfo: AccountInfo2, parent: ViewGroup): View {
        val carouselViewContainer = View.inflate(activity, R.layout.hva_carousel_container, null) as ViewGroup
        val pager = carouselViewContainer.findViewById<LeftSwipeViewPager>(R.id.hva_carousel_view_pager)
        // The cast requires the host activity to be a FragmentActivity, because its support
        // fragment manager owns the page fragments.
        val pagerAdapter = object : FragmentStatePagerAdapter((activity as FragmentActivity).supportFragmentManager) {
            override fun getCount(): Int {
                return CARD_COUNT
            }
            override fun getItem(position: Int): Fragment {
                val f = HvaCarouselPageFragment()
                val args = Bundle()
                args.putInt(HvaCarouselPageFragment.VIEW_PAGER_POSITION, position)
                // The page fragment reads the index and the account back from these arguments in
                // its onCreate.
                AppGlobals.accountManager.putAccount(args, account)
                f.arguments = args
                return f
            }
        }
        pager.pageMargin = this@HvaCarouselCard.activity.resources.getDimensionPixelSize(R.dimen.view_pager_margin)

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Saves the index so it survives the view being rebuilt, and logs a view event tagged
            // with that page's catalog entry.
            override fun onPageSelected(position: Int) {
                AppSettings.HVA_CAROUSEL_POSITION.set(position)
                Tracker.trackEvent("split_test_action",
                        "DRDNOTE_29043_HvaCarousel",
                        HvaCardCatalog.cardAt(position).gaEventTag + "View", 0L)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        }
        )
        // A limit equal to the page count keeps every page attached, so no page fragment is torn
        // down while the user swipes.
        pager.setOffscreenPageLimit(CARD_COUNT)
        pager.adapter = pagerAdapter
        val position = AppSettings.HVA_CAROUSEL_POSITION.get()
        // Skips a stored index past the catalog's end, for example 5 with 4 cards; the pager then
        // stays on page 0 and logs nothing here.
        if (position < CARD_COUNT) {
            Tracker.trackEvent("split_test_action",
                    "DRDNOTE_29043_HvaCarousel",
                    HvaCardCatalog.cardAt(position).gaEventTag + "View", 0L)
            pager.setCurrentItem(position, false)
        }
        return carouselViewContainer
    }

    companion object {
        /**
         * The page fragment also uses this value to decide which pages show the close button.
         */
        val CARD_COUNT = HvaCardCatalog.count()
    }
}
