/*
 * Shows a free-trial modal. It lays out a fixed list of feature lines, wires the start, close and
 * optional continue-with-basic controls, and fills in a price line once prices arrive. Taps go
 * through one listener class keyed by an index, which either calls back into the activity or sends
 * an action to the view model. The view model is built lazily by a custom delegate that also
 * registers it as a lifecycle observer. Which price text and which start path appear depend on the
 * billing-presentation experiment flags.
 */
package com.evernote.messages.freetrial

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.evernote.PreferenceUtil
import com.evernote.android.arch.mvvm.ObservableViewModelInstructor
import com.evernote.billing.prices.Price
import com.evernote.client.gtm.tests.BillingPresentationExperiment
import com.evernote.client.gtm.tests.FreeTrialPlacementWithBasicExperiment
import com.evernote.edam.type.ServiceLevel
import com.evernote.messages.InterstitialAction
import com.evernote.messages.InterstitialActivity
import com.evernote.util.DeviceUtil
import com.obnevio.verse.R
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FreeTrialInterstitialActivity : InterstitialActivity() {

    // Created on first access and bound to the activity lifecycle
    override val viewModel: FreeTrialInterstitialViewModel by object :
        ReadOnlyProperty<FragmentActivity, FreeTrialInterstitialViewModel> {

        // Cache held inside the delegate object, so the ViewModelProviders lookup and the observer
        // registration run only on the first read of viewModel.
        private var model: FreeTrialInterstitialViewModel? = null

        override fun getValue(thisRef: FragmentActivity, property: KProperty<*>): FreeTrialInterstitialViewModel {
            if (model == null) {
                model = ViewModelProviders.of(thisRef, factory)
                    .get(FreeTrialInterstitialViewModel::class.java)
                    .also { thisRef.lifecycle.addObserver(ObservableViewModelInstructor(it)) }
            }
            return model!!
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!DeviceUtil.isTablet()) {
            // Phones are held in portrait, either way up via the sensor, while tablets keep their
            // default orientation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.free_trials_modal_layout
    }

    override fun setupViews() {
        val trialText = getString(R.string.free_7_days)
        // Three plain strings plus one styled line built from the trial text, shown in this order
        // as stacked items.
        val featureList = listOf(
            getString(R.string.sync_devices),
            getString(R.string.upload_limit, PreferenceUtil.PriceFormatter.uploadLimitString(ServiceLevel.PREMIUM)),
            getString(R.string.access_notebooks_offline),
            createStyledText(R.string.try_free_trial, trialText))

        val inflater = LayoutInflater.from(this)
        val features: LinearLayout = findViewById(R.id.feature_list)

        for (feature in featureList) {
            // Inflating against the container with attachToRoot false gives the item the
            // container's layout params but returns the item itself, which the cast to TextView
            // needs; addView below then attaches it.
            val item = inflater.inflate(R.layout.free_trials_feature_item, features, false) as TextView
            item.text = feature

            features.addView(item)
        }

        findViewById<Button>(R.id.start_free_trial_button).setOnClickListener(ButtonClickListener(0, this))
        findViewById<ImageView>(R.id.close).setOnClickListener(ButtonClickListener(1, this))

        // Without the experiment flag the continue-with-basic view gets no listener, and its
        // visibility is left as the layout sets it.
        if (FreeTrialPlacementWithBasicExperiment.showContinueWithBasic()) {
            findViewById<TextView>(R.id.continue_with_basic).setOnClickListener(ButtonClickListener(2, this))
            findViewById<TextView>(R.id.continue_with_basic).visibility = View.VISIBLE
        }
    }

    override fun onPricesLoaded() {
        // Monthly wins when both flags hold; if showMonthly is false and showAnnualAndMonthly is
        // true, neither branch runs and price_info is left untouched.
        when {
            BillingPresentationExperiment.showMonthly() -> {
                findViewById<TextView>(R.id.price_info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.price_info).text =
                    getString(R.string.per_month_longer, getMonthlyPrice()?.priceString)
            }
            !BillingPresentationExperiment.showAnnualAndMonthly() -> {
                // when showing subscription picker we dont need price comparisson
                findViewById<TextView>(R.id.price_info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.price_info).text =
                    getString(R.string.monthly_billed_annualy, Price.getPerMonthPriceOfYearlyPrice(getYearlyPrice()))
            }
        }
    }

    fun startTrial() {
        if (BillingPresentationExperiment.showAnnualAndMonthly()) {
            // With the subscription picker, the modal is cancelled right after the dialog is
            // shown, so no StartTrial action is sent from here.
            subscriptionPickerDialog.show(R.string.select_billing_after_trial)
            dispatchCancel()
        } else {
            viewModel.accept(InterstitialAction.StartTrial(BillingPresentationExperiment.showMonthly(), true))
        }
    }

    /**
     * The index picks the action: 0 starts the trial, 1 dismisses the modal, and 2 sends a
     * Dismiss(true) action to the view model; any other index does nothing.
     */
    private class ButtonClickListener(private val index: Int, private val activity: Any) : View.OnClickListener {

        override fun onClick(v: View?) {
            when(index) {
                0 -> {
                    (activity as FreeTrialInterstitialActivity).startTrial()
                }
                1 -> {
                    (activity as FreeTrialInterstitialActivity).dispatchDismiss()
                }
                2 -> {
                    (activity as FreeTrialInterstitialActivity).viewModel.accept(InterstitialAction.Dismiss(true))
                }
            }
        }
    }
}
