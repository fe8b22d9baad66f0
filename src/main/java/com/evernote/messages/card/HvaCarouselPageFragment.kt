/*
 * Renders one carousel page from its HvaCardCatalog entry, turns button taps into UI events for a
 * presenter, and reacts to the state the presenter emits. Taps go through ActionClickListener into
 * the uiEvents relay, which observeUiEvents exposes. State comes back through
 * presenter.observeState, but only between onStart and onStop. Depending on the action, the page
 * slides the pager forward with a fake drag, runs a card-specific action or opens a dialog
 * activity. Because every branch requires cardConsumed to be false and then sets it, each page
 * reacts to at most one such state.
 */
package com.evernote.messages.card

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.evernote.AppSettings
import com.evernote.android.state.State
import com.evernote.messages.Card
import com.evernote.messages.MessageManager
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.ui.ObservableFragment
import com.evernote.ui.StandardDialogActivity
import com.evernote.ui.skittles.Skittle
import com.evernote.ui.widget.LeftSwipeViewPager
import com.jakewharton.rxrelay2.PublishRelay
import com.obnevio.verse.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import javax.inject.Inject

class HvaCarouselPageFragment : ObservableFragment<HvaCarouselState, SocialSearchError, QaClickListener, Participant>(), Participant {
    /**
     * Once set, repeated or replayed states can no longer animate the pager or fire an action
     * twice. The annotation keeps the flag in saved instance state when the fragment is recreated.
     */
    @State
    var cardConsumed = false

    private lateinit var viewPager: LeftSwipeViewPager
    private var position = 0
    private lateinit var cardActionsUtil: CardActionsUtil
    private val uiEvents = PublishRelay.create<SocialSearchError>()

    /**
     * Resolved only when createPresenter calls get on it.
     */
    @Inject
    lateinit var lazyPresenter: dagger.Lazy<QaClickListener>

    private lateinit var disposable: CompositeDisposable

    override fun createPresenter(): QaClickListener {
        return lazyPresenter.get()
    }

    override fun observeUiEvents(): Observable<SocialSearchError> {
        return uiEvents
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that lazyPresenter is already set for any
        // base-class code that creates the presenter. A fragment created without arguments throws
        // on the next line.
        ComponentInjector.get(requireContext(), HvaComponent::class.java).pageComponent().inject(this)
        super.onCreate(savedInstanceState)
        position = arguments!!.getInt(VIEW_PAGER_POSITION)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a container there is no pager to look up, so no view is created.
        if (container == null) return null
        super.onCreateView(inflater, container, savedInstanceState)
        val carouselLayout = View.inflate(mActivity, R.layout.hva_carousel_page_fragment, null)
        // The pager is found through the container this page is attached to, not through the
        // page's own layout; dispatchAnimate later drives it.
        viewPager = container.findViewById(R.id.hva_carousel_view_pager)
        cardActionsUtil = CardActionsUtil(activity!!, account)
        val title = carouselLayout.findViewById<TextView>(R.id.title)
        val body = carouselLayout.findViewById<TextView>(R.id.body)
        val hvaCard = HvaCardCatalog.cardAt(position)
        title.text = getString(hvaCard.title)
        body.text = getString(hvaCard.body)
        val cardImage = carouselLayout.findViewById<ImageView>(R.id.icon)
        cardImage.setImageResource(hvaCard.icon)
        val actionText = carouselLayout.findViewById<TextView>(R.id.action_text)
        actionText.text = getString(hvaCard.actionTextId)
        actionText.setOnClickListener(ActionClickListener(CARD_ACTION, this, hvaCard.card))
        val closeCard = carouselLayout.findViewById<ImageView>(R.id.close)
        closeCard.setOnClickListener(ActionClickListener(CLOSE_CARD, this, hvaCard.card))
        val nextCardButton = carouselLayout.findViewById<ImageView>(R.id.next_arrow)
        nextCardButton.setOnClickListener(ActionClickListener(NEXT_CARD, this, hvaCard.card))
        val countView = carouselLayout.findViewById<TextView>(R.id.card_count)
        // Shows the position and CARD_COUNT - 1, so with 4 catalog cards, page 2 reads 2 and 3.
        // Page 0 hides the count below.
        countView.text = getString(R.string.card_count, position, HvaCarouselCard.CARD_COUNT - 1)
        if (position == 0) {
            countView.visibility = View.INVISIBLE
        }
        // The first and last pages offer only close, and the middle pages offer only the next
        // arrow. With 4 cards, pages 0 and 3 show close, while pages 1 and 2 show next.
        if (position == 0 || position == HvaCarouselCard.CARD_COUNT - 1) {
            closeCard.visibility = View.VISIBLE
            nextCardButton.visibility = View.INVISIBLE
        } else {
            closeCard.visibility = View.INVISIBLE
            nextCardButton.visibility = View.VISIBLE
        }
        return carouselLayout
    }

    override fun onStart() {
        super.onStart()
        disposable = CompositeDisposable()
        // States are observed on the main thread because handling them touches views and starts
        // activities.
        disposable.add(presenter.observeState().observeOn(AndroidSchedulers.mainThread()).subscribe({ state ->
            // The state's action ordinals line up with the click action codes
            when (state.action.ordinal) {
                CARD_ACTION -> {
                    if (!cardConsumed) {
                        cardConsumed = true
                        // The last page has no next page to slide to, so only the card action
                        // runs.
                        if (state.position != HvaCarouselCard.CARD_COUNT - 1) {
                            dispatchAnimate(viewPager)
                        }
                        dispatchCardAction(state.card)
                    }
                }
                CLOSE_CARD -> {
                    // A close on any other page, or once the dialog-shown flag is set, does
                    // nothing here.
                    if (state.position == 0 && !AppSettings.UNLOCK_PARTNER_INVITATION_CAROUSEL_DIALOG_SHOWN.get() && !cardConsumed) {
                        cardConsumed = true
                        val msgIntent = Intent(context, StandardDialogActivity::class.java)
                        msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        msgIntent.putExtra("MESSAGE_TYPE", 7)
                        context?.startActivity(msgIntent)
                    }
                }
                NEXT_CARD -> {
                    if (!cardConsumed) {
                        cardConsumed = true
                        dispatchAnimate(viewPager)
                    }
                }
            }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    private fun dispatchAnimate(pager: LeftSwipeViewPager) {
        // The drag distance is one page width minus the left padding, for example 1080 - 60 = 1020
        // px, spread over 500 ms.
        val animator = ValueAnimator.ofInt(0, pager.width - pager.paddingLeft)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                pager.endFakeDrag()
            }
        })
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            private var previousValue = 0

            // fakeDragBy takes relative offsets, so each frame sends only the change since the
            // last frame. Animated values 0, 300, 700 give drags of -300 and -400, and the
            // negative sign moves the content left toward the next page.
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val value = valueAnimator.animatedValue as Int
                val delta = value - previousValue
                previousValue = value
                pager.fakeDragBy(-delta.toFloat())
            }
        })
        animator.duration = 500
        // beginFakeDrag must come before the first fakeDragBy; the end listener calls endFakeDrag
        // so the pager settles on a page.
        pager.beginFakeDrag()
        animator.start()
    }

    override fun onStop() {
        // This requires onStart to have run, since disposable is only assigned there.
        disposable.dispose()
        super.onStop()
    }

    // Dispatches on the position of the carousel card within Card.CardId
    private fun dispatchCardAction(card: Card.CardId) {
        // Ordinals 0 and 3 show a skittle tutorial, and ordinal 1 calls showNext. Ordinal 2
        // dismisses, then marks HVA_CAROUSEL_INTRO_CARD as seen and sets its state to BLOCKED.
        when (card.ordinal) {
            0 -> {
                cardActionsUtil.showSkittle(Skittle.CAMERA, R.string.skittle_tutorial_description_camera)
            }
            3 -> {
                cardActionsUtil.showSkittle(Skittle.ATTACHMENT, R.string.skittle_tutorial_description_library)
            }
            1 -> {
                cardActionsUtil.showNext()
            }
            2 -> {
                cardActionsUtil.dismiss()
                MessageManager.getInstance().markCardSeen(account, Card.CardId.HVA_CAROUSEL_INTRO_CARD, true)
                MessageManager.getInstance().setCardState(Card.CardId.HVA_CAROUSEL_INTRO_CARD, Card.CardState.BLOCKED, false)
            }
        }
    }

    override fun onCardDisplayed() {

    }

    override fun getDialogId(): Int {
        return 0
    }

    override fun getFragmentName(): String {
        return "HvaCarouselPageFragment"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Turns a tap into the SocialSearchError event that matches its action code, carrying the card
     * and the fragment's current position for the presenter.
     */
    class ActionClickListener internal constructor(private val action: Int, private val fragment: HvaCarouselPageFragment, private val card: Card.CardId) : View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                CARD_ACTION -> fragment.uiEvents.accept(SocialSearchError.Open(card, fragment.position))
                CLOSE_CARD -> fragment.uiEvents.accept(SocialSearchError.Close(card, fragment.position))
                NEXT_CARD -> fragment.uiEvents.accept(SocialSearchError.Next(card, fragment.position))
                else -> throw NullPointerException()
            }
        }
    }

    companion object {

        /**
         * ActionClickListener and the state handler in onStart both use these codes.
         */
        private const val CARD_ACTION = 0
        private const val CLOSE_CARD = 1
        private const val NEXT_CARD = 2
        /**
         * HvaCarouselCard writes this argument key, and onCreate reads it.
         */
        const val VIEW_PAGER_POSITION = "VIEW_PAGER_POSITION"
    }
}
