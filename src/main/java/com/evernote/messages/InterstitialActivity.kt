/*
 * Runs a one-way loop between the screen and its view model: actions go in through
 * viewModel.accept, and each emitted InterstitialState comes back on the main thread to onState,
 * which keeps it as lastState and acts on its type. Subclasses give the layout, wire their views
 * and redraw prices in onPricesLoaded, reading them back through getMonthlyPrice and
 * getYearlyPrice. Every subscription is collected in disposables and dropped in onDestroy.
 */
package com.evernote.messages

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evernote.android.arch.mvvm.ObservableViewModel
import com.evernote.billing.BillingFragmentInterface
import com.evernote.billing.BillingUtil
import com.evernote.billing.prices.Price
import com.evernote.client.tracker.EventTracker2
import com.evernote.ui.BetterFragmentActivity
import com.obnevio.verse.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * An upgrade offer screen: it shows the layout, reports the store's prices and the user's choice
 * to its view model, buys the chosen plan's SKU through the billing provider and closes when
 * dismissed.
 */
abstract class InterstitialActivity : BetterFragmentActivity() {

    /**
     * Read in onCreate before any action is sent, so a subclass must be able to return it by the
     * time onCreate runs.
     */
    abstract val viewModel: ObservableViewModel<InterstitialState, InterstitialAction>

    /** Makes the screen's view model, which takes the event tracker. */
    protected val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // Picks the constructor by reflection: NoTierInterstitialViewModel gets the tracker, the
        // intent's EXTRA_OFFER_CODE (an empty string when absent) and a new UpgradeExperiment. Any
        // other class must have a constructor taking only EventTracker2, else getConstructor
        // throws.
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass == com.evernote.ui.tiers.interstitial.NoTierInterstitialViewModel::class.java) {
                // the no-tier offer also takes its offer code and the billing picker experiment
                modelClass.getConstructor(EventTracker2::class.java, String::class.java, com.evernote.ui.tiers.interstitial.UpgradeExperiment::class.java)
                    .newInstance(EventTracker2.getInstance(), intent.getStringExtra("EXTRA_OFFER_CODE") ?: "", com.evernote.ui.tiers.interstitial.UpgradeExperiment())
            } else {
                modelClass.getConstructor(EventTracker2::class.java).newInstance(EventTracker2.getInstance())
            }
    }

    protected val subscriptionPickerDialog = SubscriptionPickerDialog()

    /**
     * Null when BillingUtil gives no fragment; then no prices arrive and a selected option buys
     * nothing.
     */
    private var billingFragment: BillingFragmentInterface? = null
    /**
     * The latest state, read by the price getters; null until the view model first emits.
     */
    private var lastState: InterstitialState? = null
    protected val disposables = CompositeDisposable()

    override fun isPinLockable(): Boolean = false

    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    abstract fun onPricesLoaded()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setupViews()
        // States are handled on the main thread, as onState may finish the activity and subclasses
        // update views in onPricesLoaded.
        disposables.add(viewModel.observeState().observeOn(AndroidSchedulers.mainThread()).subscribe { onState(it) })
        billingFragment = BillingUtil.getBillingFragment(this, savedInstanceState, account, javaClass.simpleName)
        billingFragment?.let {
            // Prices are fetched on an io thread and handed to the view model as PricesLoaded on
            // the main thread; a failure is only logged, so the screen stays up without prices.
            disposables.add(it.observePriceEvents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ prices -> viewModel.accept(InterstitialAction.PricesLoaded(prices)) }, { error -> Log.e(javaClass.simpleName, "Failed to load prices", error) }))
        }
    }

    /** The model is set up once the screen is created (ON_CREATE, after onCreate): only then is it shown. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Only on a fresh start: after a recreation such as rotation, Show is not sent again.
        if (savedInstanceState == null) {
            viewModel.accept(InterstitialAction.Show)
        }
    }

    private fun onState(state: InterstitialState) {
        lastState = state
        // Other types, such as CONTINUE or CANCELLED, only update lastState.
        when (state.type) {
            InterstitialState.Type.PRICES_LOADED -> onPricesLoaded()
            // Buys only when the state carries a sku and a billing fragment exists.
            InterstitialState.Type.SELECTED_PREMIUM_OPTION -> state.sku?.let { billingFragment?.purchaseItem(it, this) }
            InterstitialState.Type.DISMISSED -> finish()
            else -> Unit
        }
    }

    fun getMonthlyPrice(): Price? = lastState?.monthlyPrice

    fun getYearlyPrice(): Price? = lastState?.yearlyPrice

    /**
     * Properties over the same getters; the JvmName annotations keep their JVM getters from
     * clashing with getMonthlyPrice and getYearlyPrice.
     */
    val monthlyPrice: Price?
        @JvmName("monthlyPriceValue") get() = getMonthlyPrice()

    val yearlyPrice: Price?
        @JvmName("yearlyPriceValue") get() = getYearlyPrice()

    /** The string with [arg] put in and set in bold. */
    fun createStyledText(@StringRes textRes: Int, arg: String): CharSequence {
        val text = getString(textRes, arg)
        // Bolds the first occurrence of arg: with arg "$4.99" in "Only $4.99 a month", start is 5
        // and the span covers 5 to 10. If the formatted text does not contain arg, nothing is
        // bolded.
        val start = text.indexOf(arg)
        return SpannableString(text).apply {
            if (start >= 0) {
                setSpan(StyleSpan(Typeface.BOLD), start, start + arg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    fun dispatchCancel() = viewModel.accept(InterstitialAction.Cancel)

    fun dispatchDismiss() = viewModel.accept(InterstitialAction.Dismiss(false))

    override fun onDestroy() {
        // Disposing first stops states and prices from arriving while the activity is torn down.
        disposables.dispose()
        super.onDestroy()
    }

    /** Lets the user pick the monthly or the yearly plan. */
    inner class SubscriptionPickerDialog {
        private var dialog: AlertDialog? = null

        val isShowing: Boolean
            get() = dialog?.isShowing == true

        fun cancel() {
            dialog?.cancel()
        }

        fun show(@StringRes title: Int) {
            // Each call builds a new dialog and replaces the reference, so cancel and isShowing
            // act on the last one shown. Row 0 sends StartTrial with monthly true, and isFreeTrial
            // is always false here.
            dialog = AlertDialog.Builder(this@InterstitialActivity)
                .setTitle(title)
                .setItems(arrayOf(getString(R.string.monthly), getString(R.string.yearly))) { _, which ->
                    viewModel.accept(InterstitialAction.StartTrial(which == 0, false))
                }
                .show()
        }
    }

    /**
     * Of these extras, only EXTRA_OFFER_CODE is read in this class, by factory.
     */
    companion object {
        /** Opens the offer screen [activityClass] for the offer [offerCode]; [sku] and [source] go along when given. */
        @JvmStatic
        fun createIntent(context: Context, activityClass: Class<out InterstitialActivity>, offerCode: String?, sku: String?, source: String?): Intent =
            Intent(context, activityClass)
                .putExtra("EXTRA_OFFER_CODE", offerCode)
                .putExtra("EXTRA_SKU", sku)
                .putExtra("EXTRA_SOURCE", source)
    }
}
