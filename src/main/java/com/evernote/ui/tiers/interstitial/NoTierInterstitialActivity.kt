/*
 * Shows a full-screen prompt to upgrade to premium, with one of two layouts picked by the view
 * model's state stream. SHOW_INTERSTITIAL_VARIANT shows monthly and yearly price buttons, and each
 * button sends a PlanSelected action back to the view model. SHOW_INTERSTITIAL shows the
 * simplified layout with continue and cancel buttons. setupViews fills the feature list and the
 * per-month price line. Clicks are routed through ButtonClickListener ids to companion helpers
 * that call dispatchCancel or dispatchDismiss on the activity.
 */
package com.evernote.ui.tiers.interstitial

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.evernote.Preferences
import com.evernote.android.arch.mvvm.ObservableViewModel
import com.evernote.android.arch.mvvm.ObservableViewModelInstructor
import com.evernote.billing.prices.Price
import com.evernote.edam.type.ServiceLevel
import com.evernote.messages.InterstitialAction
import com.evernote.messages.InterstitialActivity
import com.evernote.messages.InterstitialState
import com.evernote.util.SizeFormatter
import com.obnevio.verse.R
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class NoTierInterstitialActivity : InterstitialActivity() {

    // lazily created through the factory and bound to the activity lifecycle
    override val viewModel: NoTierInterstitialViewModel by object : ReadOnlyProperty<FragmentActivity, NoTierInterstitialViewModel> {
        // Holds the model after the first read, so the factory lookup and the lifecycle observer
        // registration happen only once for this delegate.
        private var cached: NoTierInterstitialViewModel? = null

        override fun getValue(thisRef: FragmentActivity, property: KProperty<*>): NoTierInterstitialViewModel {
            // Without this check, every read of viewModel would add another
            // ObservableViewModelInstructor to the lifecycle.
            if (cached == null) {
                val model = ViewModelProviders.of(thisRef, factory).get(NoTierInterstitialViewModel::class.java)
                thisRef.lifecycle.addObserver(ObservableViewModelInstructor(model))
                cached = model
            }
            return cached!!
        }
    }

    override fun getLayoutId() = R.layout.activity_devices_upgrade_interstitial

    /**
     * Back closes the subscription picker first if it is open; only a second back press dismisses
     * the interstitial.
     */
    override fun onBackPressed() {
        if (subscriptionPickerDialog.isShowing) {
            subscriptionPickerDialog.cancel()
        } else {
            dispatchDismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription is kept in disposables, and state types other than the two interstitial
        // types leave the layout unchanged.
        disposables.add(viewModel.observeState()
            .subscribe { state ->
                when (state.type()) {
                    InterstitialState.Type.SHOW_INTERSTITIAL_VARIANT -> showBillingVariant(this)
                    InterstitialState.Type.SHOW_INTERSTITIAL -> showSimplifiedLayout(this)
                    else -> Unit
                }
            })
    }

    override fun onPricesLoaded() {

    }

    @SuppressLint("InlinedApi", "StringFormatInvalid")
    override fun setupViews() {
        findViewById<LinearLayout>(R.id.description_container).run {
            // upload and note size limits
            val uploadDescriptionText =
                Preferences.CachedPreferences.cachedString(ServiceLevel.PREMIUM).let { cachedPrice ->
                    createStyledText(R.string.no_tiers_monthly_uploads, cachedPrice)
                }
            val noteSizeLimitDescriptionText =
                Preferences.CachedPreferences.cachedLimits(this@NoTierInterstitialActivity)[ServiceLevel.PREMIUM].noteSizeMax.let { noteSizeMax ->
                    val formattedNoteSizeMax = SizeFormatter.formatSize(noteSizeMax)
                    createStyledText(
                        R.string.no_tiers_larger_notes, formattedNoteSizeMax
                                                        )
                }

            // add the features
            val featureDescriptions =
                listOf(uploadDescriptionText, noteSizeLimitDescriptionText, SpannableString(getString(R.string.no_tiers_offline_access)))
            for (description in featureDescriptions) {
                // Inflating with attachToRoot false returns the item itself, so it can be cast to
                // TextView, and it still gets layout params from the container; it is then added
                // explicitly.
                val item = layoutInflater.inflate(R.layout.no_tiers_interstitial_feature_item, this, false) as TextView
                item.text = description
                addView(item)
            }
        }
        // reduce the yearly price to per-month
        val pricePerMonth = Price.getPerMonthPriceOfYearlyPrice(yearlyPrice)
        val yearlyPricePerMonth = Price.getPerMonthPriceOfYearlyPrice(yearlyPrice)
        // If either value is null, the price line is made INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        if (pricePerMonth != null && yearlyPricePerMonth != null) {
            val pricePerMonthText = getString(R.string.no_tiers_month, Price.getPerMonthPriceOfYearlyPrice(yearlyPrice))
            val pricePerMonthSpannable = SpannableString(pricePerMonthText)
            // The span bounds come from where the price text sits inside the formatted string. For
            // example, if the text were "$3.33/month" and the price "$3.33", the start is 0 and
            // the end is 5. The first five characters are enlarged 1.8x and "/month" is made bold.
            val pricePerMonthStart = pricePerMonthText.indexOf(pricePerMonth)
            val pricePerMonthEnd = pricePerMonthStart + pricePerMonth.length
            pricePerMonthSpannable.setSpan(
                RelativeSizeSpan(1.8f), pricePerMonthStart, pricePerMonthEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                          )
            pricePerMonthSpannable.setSpan(
                StyleSpan(Typeface.BOLD), pricePerMonthEnd, pricePerMonthText.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                          )
            findViewById<TextView>(R.id.price_per_month).visibility = View.VISIBLE
            findViewById<TextView>(R.id.price_per_month).text = pricePerMonthSpannable
        } else {
            findViewById<TextView>(R.id.price_per_month).visibility = View.INVISIBLE
        }
        // Id 0 means continue and id 1 means cancel, matching the switch in ButtonClickListener.
        findViewById<Button>(R.id.continue_button).setOnClickListener(ButtonClickListener(0, this))
        findViewById<TextView>(R.id.cancel).setOnClickListener(ButtonClickListener(1, this))
    }

    /**
     * Sets up the billing variant: the default button group is hidden and a savings line is
     * computed from the monthly and yearly prices. The close icon dismisses, and two price buttons
     * each carry their plan choice.
     */
    private fun bindBillingOptions() {
        findViewById<Group>(R.id.button_container).visibility = View.GONE
        findViewById<TextView>(R.id.savings_text).run {
            text = getString(R.string.simplified_billing_savings, Price.getYearlySavings(monthlyPrice, yearlyPrice))
        }
        findViewById<ImageView>(R.id.close).setOnClickListener { dismissInterstitial(this) }
        // The button text is split at its first newline, and only the part before it is scaled by
        // multiplier. A click sends PlanSelected, with monthly marking which plan was chosen.
        fun setupPriceButton(@IdRes buttonId: Int, monthly: Boolean, @StringRes stringRes: Int, priceString: String?, multiplier: Float) {
            findViewById<Button>(buttonId).run {
                val checkoutMonthlyText = getString(stringRes, priceString)

                text = SpannableString(checkoutMonthlyText).apply {
                    setSpan(
                        RelativeSizeSpan(multiplier), 0, checkoutMonthlyText.indexOf('\n'), Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                           )
                }
                setOnClickListener {
                    viewModel.accept(InterstitialAction.PlanSelected(monthly))
                }
            }
        }
        // monthlyPrice?.priceString yields null when no monthly price is available, and that null
        // is passed into the format string.
        setupPriceButton(R.id.monthly_continue_button, true, R.string.simplified_billing_monthly_checkout_button, monthlyPrice?.priceString, 1.4f)
        // The yearly button shows the yearly price expressed per month, not the full yearly
        // amount.
        setupPriceButton(R.id.yearly_continue_button, false, R.string.simplified_billing_yearly_checkout_button, Price.getPerMonthPriceOfYearlyPrice(yearlyPrice), 1.4f)
    }

    /**
     * Maps a numeric id to an action on target: 0 continues, 1 dismisses, and any other id does
     * nothing. target must be a NoTierInterstitialActivity, or the cast throws ClassCastException.
     */
    class ButtonClickListener(private val id: Int, private val target: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (id) {
                0 -> onContinueClicked(target as NoTierInterstitialActivity)
                1 -> dismissInterstitial(target as NoTierInterstitialActivity)
            }
        }
    }

    companion object {
        /**
         * Hides the simplified button group and the close icon, then rebinds continue and cancel
         * with the same ids that setupViews uses.
         */
        private fun showSimplifiedLayout(activity: NoTierInterstitialActivity) {
            activity.findViewById<Group>(R.id.simplified_button_container).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.close).visibility = View.INVISIBLE
            activity.findViewById<Button>(R.id.continue_button).setOnClickListener(ButtonClickListener(0, activity))
            activity.findViewById<TextView>(R.id.cancel).setOnClickListener(ButtonClickListener(1, activity))
        }

        private fun showBillingVariant(activity: NoTierInterstitialActivity) {
            activity.bindBillingOptions()
        }

        /**
         * Continue is reported to the base class through dispatchCancel, not through a separate
         * continue call.
         */
        private fun onContinueClicked(activity: NoTierInterstitialActivity) {
            activity.dispatchCancel()
        }

        private fun dismissInterstitial(activity: NoTierInterstitialActivity) {
            activity.dispatchDismiss()
        }
    }
}
