/*
 * Drives a subscription checkout screen: the user picks a yearly or monthly SKU, a payment channel
 * (WeChat or Alipay) and whether the plan renews, and the screen shows prices, promotions and an
 * explanatory tip for that mix. onCreateView reads the target level, SKU data and tier data from
 * the arguments, binds views and then calls initSelection, which restores saved preferences and
 * picks the first SKU. Each selection change ends in refreshSkuViews, which chooses between the
 * recurring and one-time data sets and fills the price, discount, explanation and tip views.
 * startPayment hands the chosen SKU code to PaymentManager, and paymentCallback closes the
 * progress dialog, posts a PaymentCompletedBean on RxBus and either opens the finish screen or
 * shows an error.
 */
package com.evernote.payment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evernote.Evernote
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.client.tracker.EventTracker2
import billing2.ServiceLevel
import com.evernote.config.AppPreferenceStore
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.new_tier.CreditAmount
import com.evernote.ui.new_tier.IncentiveListModel
import com.evernote.ui.new_tier.ServiceLevelSkuData
import com.evernote.ui.new_tier.ServicePeriodSkuData
import com.evernote.ui.new_tier.SkuRealPrice
import com.evernote.ui.new_tier.TierData
import com.evernote.util.ErrorReporter
import com.evernote.util.LocaleUtils
import com.evernote.util.ToastUtils
import com.obnevio.rxbus.RxBus
import com.obnevio.verse.R
import java.math.BigDecimal
import java.text.DecimalFormat

class NewPaymentFragment : EvernoteFragment() {

    /**
     * Credit details for the upgrade (creditPlan, daysLeft), read from the "tierData" argument.
     * Null means onCreateView finished the host activity and returned early, and the credit
     * branches in refreshSkuViews are then skipped.
     */
    private var tierData: TierData? = null
    private lateinit var unsupportContainer: LinearLayout
    private lateinit var paymentContainer: RelativeLayout
    private lateinit var recurringLayout: RelativeLayout
    private lateinit var unsupportDescView: TextView
    /**
     * Looked up in the host activity's view tree, not in rootView. It stays usable only until its
     * first inflate, because inflating detaches the stub from its parent.
     */
    private var errorViewStub: ViewStub? = null
    /**
     * Holds the inflated error layout so that later failures reuse it instead of inflating the
     * stub a second time.
     */
    private var errorView: View? = null

    private lateinit var rootView: View
    private lateinit var yearSkuView: View
    private lateinit var yearSkuLayout: View
    private lateinit var monthSkuView: View
    private lateinit var monthSkuLayout: View
    private lateinit var yearMonthlyPriceView: TextView
    private lateinit var monthMonthlyPriceView: TextView
    private lateinit var yearMonthCountView: TextView
    private lateinit var monthMonthCountView: TextView
    private lateinit var finalOrderPriceView: TextView
    private lateinit var yearDiscountView: TextView
    private lateinit var monthDiscountView: TextView
    private lateinit var finalOrderExplainView: TextView
    private lateinit var needPayLayout: View
    private lateinit var finalTipView: TextView
    private lateinit var noNeedPayTipView: TextView
    private lateinit var alipayRadio: RadioButton
    private lateinit var wechatRadio: RadioButton
    private lateinit var recurringCheckBox: CheckBox
    private lateinit var payButton: Button

    /**
     * The level being bought. It is compared with account.info().serviceLevel, the account's
     * current level, to detect an upgrade, and it selects the colours, drawables and tracking
     * event names.
     */
    private var serviceLevel: ServiceLevel? = null
    /**
     * Only read by setRecurringCheckBoxText. refreshSkuViews sets the checkbox text on its own
     * from the selected channel, so this value holds only until the next refresh.
     */
    private var recurringDescriptionRes = R.string.yx_alipay_recurring_description

    internal lateinit var controller: FileSharingAppAdapter
    /**
     * Every price, promotion and SKU code the screen uses comes from here, keyed by recurring,
     * channel and year-or-month flags. It is assigned only when the "paymentData" argument is
     * present.
     */
    internal lateinit var skuData: ServiceLevelSkuData

    /**
     * Fills named placeholders such as "L", "M", "T", "N" and "P" in the tip strings built by
     * refreshSkuViews.
     */
    internal var pluralsFormatter: PluralFormatter

    /**
     * Runs at construction using the application context, so the formatter already exists before
     * onCreateView or any refresh needs it.
     */
    init {
        val context: Context = Evernote.getAppContext()
        pluralsFormatter = ComponentInjector.get(context, PluralFormatterProvider::class.java).pluralFormatter()
    }

    // 828 is the dialog shown while a payment is in progress
    internal var paymentCallback: PaymentCallback = object : PaymentCallback {
        // Shows the cancelled toast and closes the progress dialog. Unlike onSuccess and
        // onFailure, it posts no PaymentCompletedBean.
        override fun onCancel() {
            ToastUtils.showToast(R.string.yx_payment_cancelled, 1, 0)
            mActivity.betterRemoveDialog(828)
        }

        // The host must be a NewPaymentActivity, or this cast throws. The serviceLevel field is
        // copied into a local first so that the bundle gets the value current at callback time.
        override fun onSuccess(orderResult: OrderResult2?) {
            val activity = mActivity as NewPaymentActivity
            val serviceLevel = serviceLevel
            // The finish fragment is swapped in only while the activity is alive. The dialog
            // removal and the success event below still run when it is finishing.
            if (!activity.isFinishing) {
                val payCompleteFragment: Fragment = PaymentFinishFragment()
                val bundle = Bundle()
                bundle.putSerializable("SERVICE_LEVEL", serviceLevel)
                bundle.putString("ORDER_NUMBER", orderResult!!.orderId)
                // Uses the Chinese name when the device locale is Chinese and the order carries a
                // name. Otherwise it falls back to the English name, which is null when name is
                // null.
                if (orderResult.name != null && LocaleUtils.isChinese(activity.resources.configuration.locale)) {
                    bundle.putString("COMBO_NAME", orderResult.name.cn)
                } else {
                    bundle.putString("COMBO_NAME", orderResult.name?.en)
                }
                orderResult.period
                bundle.putString("COMBO_PRICE", orderResult.orderDebit)
                bundle.putString("TOTAL_PRICE", orderResult.orderTotal)
                bundle.putBoolean("RECURRING", orderResult.isRecurring)
                payCompleteFragment.arguments = bundle
                // commitAllowingStateLoss lets the swap go through even if the callback arrives
                // after the activity has saved its state. A state check there would otherwise
                // throw, at the cost of the transaction being lost if the activity is later
                // restored.
                activity.supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, payCompleteFragment)
                        .commitAllowingStateLoss()
            }
            // Always reached, so the progress dialog shown by startPayment is closed on every
            // success, whether or not the finish screen opened.
            mActivity.betterRemoveDialog(828)
            val item = PaymentCompletedBean(true, null, null)
            RxBus.getDefault().post(item)
        }

        // The failure event goes out on RxBus before any UI handling, so subscribers see every
        // failure code, including those that only show a toast.
        override fun onFailure(code: String?, message: String?) {
            val item = PaymentCompletedBean(false, code, message)
            RxBus.getDefault().post(item)
            // Each known code gets its own toast or error view. Any code not listed here,
            // including null, falls through to the generic failure toast at the end.
            if ("1001" == code) {
                ToastUtils.showToast(R.string.yx_payment_wechat_not_installed, 1, 0)
                EventTracker2.track("payment", "pay_fail_wechatNotExist", "android", null)
            } else if ("1005" == code) {
                ToastUtils.show(R.string.yx_payment_alipay_not_installed)
            } else if ("6001" == code) {
                ToastUtils.showToast(R.string.yx_payment_cancelled, 1, 0)
            } else if ("1006" == code) {
                // The error-view work is posted with runOnUiThread so that the view changes run on
                // the main thread. Nothing happens if the host activity is already gone.
                if (getHostActivity() != null) {
                    getHostActivity().runOnUiThread {
                        val stub = errorViewStub
                        // A stub still attached to a parent has not been inflated yet. After the
                        // first inflate the stub is detached, so later failures skip this step and
                        // reuse errorView.
                        if (stub != null && stub.parent != null) {
                            errorView = stub.inflate()
                        }
                        val view = errorView
                        if (view != null) {
                            view.visibility = View.VISIBLE
                            val closeBtn = view.findViewById<View>(R.id.close_btn)
                            closeBtn.setOnClickListener { getHostActivity().finish() }

                            val retryBtn = view.findViewById<View>(R.id.refresh)
                            // Retrying hides the error view and runs the whole payment again
                            // through startPayment, which shows the progress dialog anew.
                            retryBtn.setOnClickListener {
                                view.visibility = View.GONE
                                startPayment()
                            }
                        }
                    }
                }
            } else if ("1007" == code) {
                if (getHostActivity() != null) {
                    getHostActivity().runOnUiThread {
                        val stub = errorViewStub
                        if (stub != null && stub.parent != null) {
                            errorView = stub.inflate()
                        }
                        val view = errorView
                        if (view != null) {
                            view.visibility = View.VISIBLE
                            val closeBtn = view.findViewById<View>(R.id.close_btn)
                            closeBtn.setOnClickListener { getHostActivity().finish() }

                            val retryBtn = view.findViewById<View>(R.id.refresh)
                            // For this code, retry does not restart checkout. It asks
                            // PaymentManager to retry the pending Alipay or WeChat payment, chosen
                            // by whichever radio is checked when the button is pressed.
                            retryBtn.setOnClickListener {
                                view.visibility = View.GONE
                                if (alipayRadio.isChecked) {
                                    PaymentManager.forAccount(account.info()).retryAlipay()
                                } else {
                                    PaymentManager.forAccount(account.info()).retryWechat()
                                }
                            }
                        }
                    }
                }
            } else {
                ToastUtils.showToast(R.string.yx_payment_failed, 1, 0)
            }
            // Closes the progress dialog for every failure branch, after the toast or error view
            // has been set up.
            mActivity.betterRemoveDialog(828)
        }
    }

    /**
     * Reads the current UI state at click time: channel radio, recurring checkbox and which SKU
     * view is selected. It turns that state into one of four PaymentManager calls, and the results
     * arrive later through paymentCallback.
     */
    private fun startPayment() {
        // The progress dialog is shown before the payment call, and paymentCallback later closes
        // it with betterRemoveDialog(828).
        mActivity.betterShowDialog(828)
        // The SKU code comes from the (recurring, yearly) pair, so toggling the checkbox or SKU
        // view before paying changes which product is charged.
        if (wechatRadio.isChecked) {
            if (recurringCheckBox.isChecked) {
                val skuRealPrice = skuData.getSkuRealPrice(recurringCheckBox.isChecked, yearSkuView.isSelected, wechatRadio.isChecked)
                PaymentManager.forAccount(account.info()).payRecurringWechat(mActivity, skuData.getSkuCode(recurringCheckBox.isChecked, yearSkuView.isSelected), skuRealPrice == 0, paymentCallback)
            } else {
                PaymentManager.forAccount(account.info()).payWechat(mActivity, skuData.getSkuCode(recurringCheckBox.isChecked, yearSkuView.isSelected), true, paymentCallback)
            }
        } else {
            if (recurringCheckBox.isChecked) {
                PaymentManager.forAccount(account.info()).payRecurringAlipay(mActivity, skuData.getSkuCode(recurringCheckBox.isChecked, yearSkuView.isSelected), true, paymentCallback)
            } else {
                PaymentManager.forAccount(account.info()).payAlipay(mActivity, skuData.getSkuCode(recurringCheckBox.isChecked, yearSkuView.isSelected), true, paymentCallback)
            }
        }

        // A click event is tracked only for the three known levels. A null or other level sends
        // nothing.
        if (serviceLevel == ServiceLevel.PLUS) {
            EventTracker2.track("TSD", "click_pay_plus", "android", null)
        } else if (serviceLevel == ServiceLevel.PREMIUM) {
            EventTracker2.track("TSD", "click_pay_premium", "android", null)
        } else if (serviceLevel == ServiceLevel.PRO) {
            EventTracker2.track("TSD", "click_pay_professional", "android", null)
        }
    }

    /**
     * Turns a level into its display name for the upgrade tips. Null and any level other than the
     * three listed get the Plus name.
     */
    private fun getServiceLevelName(level: ServiceLevel?): String {
        return when (level) {
            ServiceLevel.PLUS -> {
                getString(R.string.plus)
            }
            ServiceLevel.PREMIUM -> {
                getString(R.string.premium)
            }
            ServiceLevel.PRO -> {
                getString(R.string.pro)
            }
            else -> {
                getString(R.string.plus)
            }
        }
    }

    /**
     * True only when a Premium account is buying Pro on the yearly SKU and the tier data has
     * creditPlan 1. updateMonthlyPrice and updateRealPrice use it to switch off promotional
     * monthly pricing and the per-period suffix.
     */
    private fun isCreditUpgrade(): Boolean {
        val userLevel = account.info().serviceLevel
        val data = tierData
        if (userLevel == ServiceLevel.PREMIUM && serviceLevel == ServiceLevel.PRO && yearSkuView.isSelected && data != null && data.creditPlan == 1) {
            return true
        }
        return false
    }

    /**
     * Marks the monthly SKU view selected and the yearly one unselected. For Premium it also
     * clears the activated state of both. When serviceLevel is null or another level, the
     * selection is left as it was, but the views are still refreshed.
     */
    private fun onMonthlySkuSelected() {
        if (serviceLevel == ServiceLevel.PREMIUM) {
            monthSkuView.isSelected = true
            monthSkuView.isActivated = false
            yearSkuView.isSelected = false
            yearSkuView.isActivated = false
        } else if (serviceLevel == ServiceLevel.PLUS) {
            monthSkuView.isSelected = true
            yearSkuView.isSelected = false
        } else if (serviceLevel == ServiceLevel.PRO) {
            monthSkuView.isSelected = true
            yearSkuView.isSelected = false
        }
        // Refreshes after the flags change because refreshSkuViews and startPayment read
        // yearSkuView.isSelected to tell which SKU is chosen.
        refreshSkuViews()
        var trackEvent = ""
        when (serviceLevel) {
            ServiceLevel.PLUS -> {
                trackEvent = "click_pay_plus_monthly"
            }
            ServiceLevel.PREMIUM -> {
                trackEvent = "click_pay_premium_monthly"
            }
            ServiceLevel.PRO -> {
                trackEvent = "click_pay_professional_monthly"
            }
            else -> {
            }
        }
        // The tracking event stays empty, and nothing is sent, for a level other than the three
        // listed.
        if (!TextUtils.isEmpty(trackEvent)) {
            EventTracker2.track("cashier", trackEvent, "android", null)
        }

    }


    /**
     * Mirror of onMonthlySkuSelected for the yearly SKU. onCreateView also calls it to paint the
     * first state before initSelection picks the real default.
     */
    private fun onYearlySkuSelected() {
        if (serviceLevel == ServiceLevel.PREMIUM) {
            yearSkuView.isSelected = true
            yearSkuView.isActivated = false
            monthSkuView.isSelected = false
            monthSkuView.isActivated = false
        } else if (serviceLevel == ServiceLevel.PLUS) {
            yearSkuView.isSelected = true
            monthSkuView.isSelected = false
        } else if (serviceLevel == ServiceLevel.PRO) {
            yearSkuView.isSelected = true
            monthSkuView.isSelected = false
        }
        refreshSkuViews()
        var trackEvent = ""
        when (serviceLevel) {
            ServiceLevel.PLUS -> {
                trackEvent = "click_pay_plus_annually"
            }
            ServiceLevel.PREMIUM -> {
                trackEvent = "click_pay_premium_annually"
            }
            ServiceLevel.PRO -> {
                trackEvent = "click_pay_professional_annually"
            }
            else -> {
            }
        }
        if (!TextUtils.isEmpty(trackEvent)) {
            EventTracker2.track("cashier", trackEvent, "android", null)
        }


    }

    /**
     * Sets the checkbox text from recurringDescriptionRes. Any later refreshSkuViews call replaces
     * it with the channel-specific description.
     */
    fun setRecurringCheckBoxText() {
        val recurringDescription = resources.getString(recurringDescriptionRes)
        recurringCheckBox.text = recurringDescription
    }

    /**
     * Restores the starting choices: recurring on or off, the payment channel and the SKU. It must
     * run after every view is bound, because the final SKU selection calls refreshSkuViews, which
     * reads them all.
     */
    internal fun initSelection() {

        recurringCheckBox.isEnabled = true

        // The "recurring_config" preference holds JSON that Gson maps to RecurringConfig. An empty
        // or missing value leaves the config null, which makes isWhiteUser false.
        val configStr: String? = AppPreferenceStore.instance().get("recurring_config", "")
        var recurringConfig: RecurringConfig? = null
        if (!TextUtils.isEmpty(configStr)) {
            recurringConfig = com.google.gson.Gson().fromJson(configStr, RecurringConfig::class.java)
        }
        val channels = recurringConfig?.channels
        // isWhiteUser needs all of these: config present and enabled, its versionCode equal to the
        // running app's versionCode, and a channel list that contains the value returned by
        // e.n.a.a.c.c for this context.
        val isWhiteUser = recurringConfig != null && recurringConfig.enable && recurringConfig.versionCode == ErrorReporter.versionCode() && channels != null && channels.contains(e.n.a.a.c.c(context, "No_Channel"))
        // Recurring starts unchecked when isWhiteUser is true or when neither recurring SKU is
        // enabled. The checkbox is disabled only in the second case, because there is nothing
        // recurring to switch to.
        if (isWhiteUser || (!skuData.isRecurringMonthSkuEnable() && !skuData.isRecurringYearSkuEnable())) {
            recurringCheckBox.isChecked = false
            if (!skuData.isRecurringMonthSkuEnable() && !skuData.isRecurringYearSkuEnable()) {
                recurringCheckBox.isEnabled = false
            }
        } else {
            // Otherwise recurring starts checked. It is locked there when neither one-time SKU is
            // enabled, so the user cannot switch to a mode with no products.
            recurringCheckBox.isChecked = true
            if (!skuData.isOneTimeMonthSkuEnable() && !skuData.isOneTimeYearSkuEnable()) {
                recurringCheckBox.isEnabled = false
            }
        }
        // The stored preference 2 picks WeChat. The default 1, and any other value, picks Alipay.
        // Exactly one radio ends up checked.
        val priferPayMethod = AppPreferenceStore.instance().get("prefer_payment_method", 1)
        if (priferPayMethod == 2) {
            wechatRadio.isChecked = true
            alipayRadio.isChecked = false
        } else {
            wechatRadio.isChecked = false
            alipayRadio.isChecked = true
        }

        val paymentMethod = arguments?.getString("paymentMethod")

        // Only the exact argument value "paymentIntentExtraMontyly" opens on the monthly SKU. A
        // missing, empty or different value opens on the yearly one.
        if (arguments != null && !TextUtils.isEmpty(paymentMethod) && "paymentIntentExtraMontyly" == paymentMethod) {
            onMonthlySkuSelected()
        } else {
            onYearlySkuSelected()
        }
    }


    /**
     * Shows the promotion name for the given channel in the SKU's discount badge. A null model or
     * an empty name hides the badge.
     */
    private fun updatePromotionName(incentiveListModel: IncentiveListModel?, isWechat: Boolean, discountView: TextView) {
        if (incentiveListModel != null) {
            val promotionText = if (isWechat) incentiveListModel.getWxPayPromotionName() else incentiveListModel.getAliPayPromotionName()
            if (!TextUtils.isEmpty(promotionText)) {
                discountView.visibility = View.VISIBLE
                discountView.text = promotionText
            } else {
                discountView.visibility =  View.GONE
            }
        } else {
            discountView.visibility =  View.GONE
        }
    }

    /**
     * Fills the explanation line under the final price. It runs only for the yearly SKU with
     * incentive data, and hides the line otherwise. The credit plan decides the format: 1 for days
     * left times discount, 2 for original price times discount, 3 for monthly price times period
     * minus credit.
     */
    private fun updateDiscountText(incentiveListModel: IncentiveListModel?, originPrice: String?, isWechat: Boolean, originPricePerMonth: String?, discountPrice: String?, creditPrice: String?, isYearSelected: Boolean) {
        if (isYearSelected && incentiveListModel != null) {
            // Without incentive data the explanation line is hidden, as for the monthly SKU.
            val discount = incentiveListModel.getDiscountedValue(isWechat)
            // Defaults to plan 3. The tier's creditPlan is used only in the Premium-to-Pro yearly
            // upgrade, so every other purchase takes the plan 3 format.
            var creditPlan = 3
            if ((account.info().serviceLevel == ServiceLevel.PREMIUM) && (serviceLevel == ServiceLevel.PRO) && yearSkuView.isSelected) {
                creditPlan = tierData!!.creditPlan
            }
            // The discount is on a scale of 10 and is shown as a percentage. For example, "8.5"
            // becomes 85 and appends " * 85%", while "8" gives BigDecimal("80.0"), which
            // stripTrailingZeros and toPlainString turn into "80". A discount of 10 or more adds
            // no percentage.
            if (creditPlan == 1) { // full credit
                var noDiscountStr = getString(R.string.yx_payment_final_price_explanation, tierData!!.daysLeft)
                if (!TextUtils.isEmpty(discount) && discount.toFloat() < 10) {
                    val bigDecimal = BigDecimal((discount.toFloat() * 10f).toString())
                    noDiscountStr = noDiscountStr + " * " + bigDecimal.stripTrailingZeros().toPlainString() + "%"
                }
                finalOrderExplainView.setTextColor(Color.parseColor("#E76D00"))
                finalOrderExplainView.text = noDiscountStr
                finalOrderExplainView.visibility = View.VISIBLE
            } else if (creditPlan == 2) { // none credit
                // A discount that will not parse ends the method with the line left as it was.
                // Only values strictly between 0 and 10 are shown. For example, "9" with
                // originPrice "￥100" gives "(￥100 * 90%)".
                if (!TextUtils.isEmpty(discount)) {
                    val finalDiscount: Float = try {
                        discount.toFloat()
                    } catch (e: NumberFormatException) {
                        return
                    }
                    if (finalDiscount > 0 && finalDiscount < 10) {
                        val bigDecimal = BigDecimal((finalDiscount * 10f).toString())
                        val desc = "($originPrice * " + bigDecimal.stripTrailingZeros().toPlainString() + "%)"
                        finalOrderExplainView.text = desc
                        finalOrderExplainView.visibility = View.VISIBLE
                    } else {
                        finalOrderExplainView.visibility = View.GONE
                    }
                } else {
                    finalOrderExplainView.visibility = View.GONE
                }
            } else if (creditPlan == 3) {
                // Prefers the discounted monthly price and falls back to the original monthly
                // price. If both are empty the method returns without changing the line's
                // visibility or text.
                var priceStr: String? = discountPrice
                if (TextUtils.isEmpty(priceStr)) {
                    priceStr = originPricePerMonth
                    if (TextUtils.isEmpty(priceStr)) {
                        return
                    }
                }

                finalOrderExplainView.visibility = View.VISIBLE
                val periodDesc = incentiveListModel.getBonusPeriodDesc(wechatRadio.isChecked)
                // The period comes from the incentive's bonus description for the checked channel,
                // or from the twelve-month string when that is empty. For example, "￥30" with no
                // description gives "（￥30 * " plus the twelve-month text, then ")".
                var finalStr = "（$priceStr * ${if (TextUtils.isEmpty(periodDesc)) getString(R.string.yx_payment_twelve_month) else periodDesc}"

                // A credit amount is subtracted in the text only when present. For example, "￥30"
                // with credit "￥50" gives "（￥30 * 12 months- ￥50)", where "12 months" stands for
                // the twelve-month text.
                if (!TextUtils.isEmpty(creditPrice)) {
                    finalStr += "- $creditPrice"
                }

                finalStr += ")"
                finalOrderExplainView.text = finalStr
            }
        } else {
            finalOrderExplainView.visibility = View.GONE
        }
    }

    /**
     * Writes the per-month price into a SKU card. The discounted monthly price for the channel
     * wins, unless the yearly card is in a credit upgrade. The original price is used when no
     * discounted price was found. If the model is null and originPrice is empty, the view keeps
     * its old text.
     */
    private fun updateMonthlyPrice(incentiveListModel: IncentiveListModel?, originPrice: String?, isWechat: Boolean, priceView: TextView, isYearSelected: Boolean) {
        val creditUpgrade = isYearSelected && isCreditUpgrade()
        var price: String? = null
        // During a credit upgrade the price stays null, so the original price below is shown
        // instead of the promotional one.
        if (incentiveListModel != null && !creditUpgrade) {
            price = if (isWechat) incentiveListModel.getWxPayDiscountedPriceAsMonthly() else incentiveListModel.getAliPayDiscountedPriceAsMonthly()
            if (!TextUtils.isEmpty(price)) {
                priceView.text = price + getString(R.string.suffix_per_month)
            } else {
                priceView.text = ""
            }
        }
        // The fallback runs even after the discounted branch cleared the text. For example, an
        // empty discounted price with originPrice "￥40" shows "￥40" plus the per-month suffix.
        if (!TextUtils.isEmpty(originPrice) && TextUtils.isEmpty(price)) {
            priceView.text = originPrice + getString(R.string.suffix_per_month)
        }
    }

    /**
     * Shows the amount actually charged, stored in fen-like hundredths per channel. A zero amount
     * or a null price hides the view, which later makes refreshSkuViews switch to the no-payment
     * layout.
     */
    private fun updateRealPrice(skuRealPrice: SkuRealPrice?, isWechatChecked: Boolean, finalOrderView: TextView) {
        // With no incentive data for the current selection, the method returns and leaves the
        // final price view exactly as it was.
        val incentiveListModel = skuData.getIncentiveData(recurringCheckBox.isChecked, isWechatChecked, yearSkuView.isSelected)
                ?: return
        var isThePromotion = incentiveListModel.isIncentiveTypeBonus(if (isWechatChecked) incentiveListModel.wxpay else incentiveListModel.alipay)

        // A credit upgrade is treated like a bonus promotion, so in both cases the price is shown
        // without a per-year or per-month suffix.
        if (isCreditUpgrade() || isThePromotion) {
            isThePromotion = true
        }

        if (skuRealPrice != null) {
            val finalPriceInt = if (isWechatChecked) skuRealPrice.wxpay else skuRealPrice.alipay
            if (finalPriceInt != 0) {
                finalOrderView.visibility = View.VISIBLE
                // The integer is divided by 100 and formatted with two decimals. For example, 6800
                // becomes "￥68.00" and 5 becomes "￥0.05".
                val finalOrderPrice = "￥" + DecimalFormat("0.00").format(((if (isWechatChecked) skuRealPrice.wxpay else skuRealPrice.alipay) * 1f) / 100f)
                // Without a promotion the suffix follows the selected SKU. For example, 6800 on
                // the yearly SKU shows "￥68.00" plus the per-year suffix.
                finalOrderView.text = finalOrderPrice + if (isThePromotion) "" else getString(if (yearSkuView.isSelected) R.string.suffix_per_year else R.string.suffix_per_month)
            } else {
                finalOrderView.visibility = View.GONE
            }

        } else {
            finalOrderView.visibility = View.GONE
        }
    }

    /**
     * Central redraw, called after every change to SKU, channel or recurring state. It sets card
     * visibility, badges, monthly prices, the final price and its explanation, then builds the
     * tip. Finally it switches between the pay layout and the no-payment layout based on whether a
     * final price is showing.
     */
    internal fun refreshSkuViews() {
        // The checkbox label follows the channel, so switching radios also changes the recurring
        // description.
        recurringCheckBox.setText(if (wechatRadio.isChecked) R.string.yx_wechat_pay_recurring_description else R.string.yx_alipay_recurring_description)
        val isWechat = wechatRadio.isChecked

        // Each SKU card is shown only if that SKU is enabled for the current recurring mode. For
        // example, with recurring checked and only the recurring year SKU enabled, the month card
        // is hidden.
        if (recurringCheckBox.isChecked) {
            monthSkuLayout.visibility = if (skuData.isRecurringMonthSkuEnable) View.VISIBLE else View.GONE
            yearSkuLayout.visibility = if (skuData.isRecurringYearSkuEnable) View.VISIBLE else View.GONE
        } else {
            monthSkuLayout.visibility = if (skuData.isOneTimeMonthSkuEnable) View.VISIBLE else View.GONE
            yearSkuLayout.visibility = if (skuData.isOneTimeYearSkuEnable) View.VISIBLE else View.GONE
        }

        // Both branches follow the same steps on different data sets: recurring or one-time
        // incentives, real prices and list prices for the year and month SKUs.
        if (recurringCheckBox.isChecked) {
            val yearIncentiveListModel = skuData.recurringYearSkuIncentiveData
            val monthIncentiveListModel = skuData.recurringMonthSkuIncentiveData

            val yearBackUpRealPrice = skuData.recurringYearSkuRealPrice
            val monthBackUpRealPrice = skuData.recurringMonthSkuRealPrice

            val priceForYear = skuData.recurringYearSkuPrice
            val originPriceForYear = skuData.recurringYearSkuPriceAsMonthly
            val originPriceForMonth = skuData.recurringMonthSkuPrice

            if (isWechat) {
                // In this branch the badges are updated only for SKU views that are visible. The
                // one-time and Alipay branches update both badges every time.
                if (yearSkuView.visibility == View.VISIBLE) {
                    updatePromotionName(yearIncentiveListModel, true, yearDiscountView)
                }
                if (monthSkuView.visibility == View.VISIBLE) {
                    updatePromotionName(monthIncentiveListModel, true, monthDiscountView)
                }
                updateMonthlyPrice(yearIncentiveListModel, originPriceForYear, true, yearMonthlyPriceView, true)
                updateMonthlyPrice(monthIncentiveListModel, originPriceForMonth, true, monthMonthlyPriceView, false)
                if (!yearSkuView.isSelected) {
                    updateRealPrice(monthBackUpRealPrice, true, finalOrderPriceView)
                } else {
                    updateRealPrice(yearBackUpRealPrice, true, finalOrderPriceView)
                }

            } else {
                updatePromotionName(yearIncentiveListModel, false, yearDiscountView)
                updatePromotionName(monthIncentiveListModel, false, monthDiscountView)
                updateMonthlyPrice(yearIncentiveListModel, originPriceForYear, false, yearMonthlyPriceView, true)
                updateMonthlyPrice(monthIncentiveListModel, originPriceForMonth, false, monthMonthlyPriceView, false)
                if (!yearSkuView.isSelected) {
                    updateRealPrice(monthBackUpRealPrice, false, finalOrderPriceView)
                } else {
                    updateRealPrice(yearBackUpRealPrice, false, finalOrderPriceView)
                }
            }

            // The explanation follows the selected SKU. Only the yearly case shows anything, and
            // it gets the year list price, the year per-month price, the year incentive per-month
            // price and the year credit amount for the checked channel.
            updateDiscountText(if (yearSkuView.isSelected) yearIncentiveListModel else monthIncentiveListModel,
                    if (yearSkuView.isSelected) priceForYear else originPriceForMonth,
                    wechatRadio.isChecked,
                    originPriceForYear,
                    skuData.getRecurringYearSkuIncentivePriceAsMonthly(wechatRadio.isChecked),
                    skuData.getRecurringYearCreditAmount(wechatRadio.isChecked),
                    yearSkuView.isSelected)

        } else {
            // Same flow as the recurring branch, using the one-time SKU data.
            val yearIncentiveListModel = skuData.oneTimeYearSkuIncentiveData
            val monthIncentiveListModel = skuData.oneTimeMonthSkuIncentiveData

            val yearBackUpRealPrice = skuData.oneTimeYearSkuRealPrice
            val monthBackUpRealPrice = skuData.oneTimeMonthSkuRealPrice

            val priceForYear = skuData.oneTimeYearSkuPrice
            val originPriceForYear = skuData.oneTimeYearSkuPriceAsMonthly
            val originPriceForMonth = skuData.oneTimeMonthSkuPrice

            if (isWechat) {
                updatePromotionName(yearIncentiveListModel, true, yearDiscountView)
                updatePromotionName(monthIncentiveListModel, true, monthDiscountView)
                updateMonthlyPrice(yearIncentiveListModel, originPriceForYear, true, yearMonthlyPriceView, true)
                updateMonthlyPrice(monthIncentiveListModel, originPriceForMonth, true, monthMonthlyPriceView, false)
                if (!yearSkuView.isSelected) {
                    updateRealPrice(monthBackUpRealPrice, true, finalOrderPriceView)
                } else {
                    updateRealPrice(yearBackUpRealPrice, true, finalOrderPriceView)
                }
            } else {
                updatePromotionName(yearIncentiveListModel, false, yearDiscountView)
                updatePromotionName(monthIncentiveListModel, false, monthDiscountView)
                updateMonthlyPrice(yearIncentiveListModel, originPriceForYear, false, yearMonthlyPriceView, true)
                updateMonthlyPrice(monthIncentiveListModel, originPriceForMonth, false, monthMonthlyPriceView, false)

                if (!yearSkuView.isSelected) {
                    updateRealPrice(monthBackUpRealPrice, false, finalOrderPriceView)
                } else {
                    updateRealPrice(yearBackUpRealPrice, false, finalOrderPriceView)
                }
            }

            updateDiscountText(if (yearSkuView.isSelected) yearIncentiveListModel else monthIncentiveListModel,
                    if (yearSkuView.isSelected) priceForYear else originPriceForMonth,
                    wechatRadio.isChecked,
                    originPriceForYear,
                    skuData.getOneTimeYearSkuIncentivePriceAsMonthly(wechatRadio.isChecked),
                    skuData.getOneTimeYearCreditAmount(wechatRadio.isChecked),
                    yearSkuView.isSelected)
        }

        // Stays empty when tierData is null, so the tip views then show no text.
        var finalTipStr = ""

        val data = tierData
        if (data != null) {
            // When no service-period SKU matches the selection, the method returns here. It then
            // skips the tip and the pay or no-pay switch at the end, so those views keep their
            // previous state.
            val model: ServicePeriodSkuData = skuData.getServicePeriodSku(recurringCheckBox.isChecked, yearSkuView.isSelected) ?: return

            val paymentWay = resources.getString(if (wechatRadio.isChecked) R.string.yx_wechat_payment_way else R.string.yx_alipay_payment_way)
            val originPrice = skuData.getServicePeriodSku(recurringCheckBox.isChecked, yearSkuView.isSelected).price

            // Only a Premium account buying Pro yearly uses the tier's credit plan. Every other
            // case is treated as plan 3 below.
            val isUpgradeWithPayTipCase = (account.info().serviceLevel == ServiceLevel.PREMIUM) && (serviceLevel == ServiceLevel.PRO) && yearSkuView.isSelected

            val incentiveListModel = skuData.getIncentiveData(recurringCheckBox.isChecked, wechatRadio.isChecked, yearSkuView.isSelected) ?: return
            val isThePromotion = incentiveListModel.isIncentiveTypeBonus(if (wechatRadio.isChecked) incentiveListModel.wxpay else incentiveListModel.alipay)
            var renewDate = skuData.getProperRenewalDate(model, wechatRadio.isChecked)
            // A bonus promotion colours the renewal date green with a font tag, which
            // Html.fromHtml renders when the tip is set.
            if (isThePromotion) {
                renewDate = "<font color='#2DBE60'>" + renewDate + "</font>"
            }
            var upgradePayTip = ""

            // Chooses among the three tip layouts. Plans 1 and 2 add an upgrade sentence, and plan
            // 3 adds one only when a bonus credit date exists.
            val definedCreditPlan = if (isUpgradeWithPayTipCase) data.creditPlan else 3

            if (definedCreditPlan == 1) { // full credit
                finalTipView.setTextColor(Color.parseColor("#E76D00"))
                noNeedPayTipView.setTextColor(Color.parseColor("#E76D00"))
                // The upgrade sentence is added only when the target level differs from the
                // current one. Its placeholders are L for the current level name, M for days left
                // and T for the target level name.
                if (account.info().serviceLevel != serviceLevel) {
                    upgradePayTip = pluralsFormatter.format(R.string.yx_payment_upgrade_with_credit_pay_description_new,
                            "L", getServiceLevelName(account.info().serviceLevel),
                            "M", data.daysLeft.toString(),
                            "T", getServiceLevelName(serviceLevel))
                }
                // Recurring tips name the list price (N), renewal date (T) and payment way (P),
                // and use the discount or no-discount wording for the selected period. One-time
                // purchases get a fixed no-recurring sentence.
                val tip = if (recurringCheckBox.isChecked) {
                    val descriptionRes = if (yearSkuView.isSelected) {
                        if (skuData.isRecurringServicePeriodSkuDiscount(recurringCheckBox.isChecked, true, wechatRadio.isChecked)) {
                            R.string.yx_payment_recurring_yearly_description
                        } else {
                            R.string.yx_payment_recurring_yearly_nodiscount_description
                        }
                    } else {
                        if (skuData.isRecurringServicePeriodSkuDiscount(recurringCheckBox.isChecked, false, wechatRadio.isChecked)) {
                            R.string.yx_payment_recurring_monthly_description
                        } else {
                            R.string.yx_payment_recurring_monthly_nodiscount_description
                        }
                    }
                    pluralsFormatter.format(descriptionRes, "N", originPrice,
                            "T", renewDate,
                            "P", paymentWay)

                } else {
                    getString(R.string.yx_payment_no_recurring_description)
                }

                finalTipStr = upgradePayTip + tip

            } else if (definedCreditPlan == 2) { // none credit

                if (account.info().serviceLevel != serviceLevel) {
                    upgradePayTip = pluralsFormatter.format(R.string.yx_payment_upgrade_with_credit_no_pay_description_new,
                            "L", getServiceLevelName(account.info().serviceLevel),
                            "M", data.daysLeft.toString(),
                            "T", getServiceLevelName(serviceLevel))
                }

                val tip = if (recurringCheckBox.isChecked) {
                    val descriptionRes = if (yearSkuView.isSelected) {
                        if (skuData.isRecurringServicePeriodSkuDiscount(recurringCheckBox.isChecked, true, wechatRadio.isChecked)) {
                            R.string.yx_payment_recurring_yearly_description
                        } else {
                            R.string.yx_payment_recurring_yearly_nodiscount_description
                        }
                    } else {
                        if (skuData.isRecurringServicePeriodSkuDiscount(recurringCheckBox.isChecked, false, wechatRadio.isChecked)) {
                            R.string.yx_payment_recurring_monthly_description
                        } else {
                            R.string.yx_payment_recurring_monthly_nodiscount_description
                        }
                    }
                    pluralsFormatter.format(descriptionRes, "N", originPrice,
                            "T", renewDate,
                            "P", paymentWay)
                } else {
                    getString(R.string.yx_payment_no_recurring_description)
                }

                finalTipStr = upgradePayTip + tip

            } else if (definedCreditPlan == 3) { // bonus credit

                val creditAmount: CreditAmount? = model.creditAmount
                // The bonus date text is used only when the SKU has a credit amount that is
                // credited for the checked channel. Otherwise it is empty, and the plain recurring
                // tip is used.
                val bonusDateStr = if ((creditAmount != null) && creditAmount.isCredited(wechatRadio.isChecked)) model.creditAmount.getCreadit(wechatRadio.isChecked) else ""
                // With no bonus date, the tip is the standard recurring or no-recurring sentence,
                // with no upgrade prefix.
                if (TextUtils.isEmpty(bonusDateStr)) { // normal recurring

                    val tip = if (recurringCheckBox.isChecked) {
                        val descriptionRes = if (yearSkuView.isSelected) {
                            if (skuData.isRecurringServicePeriodSkuDiscount(recurringCheckBox.isChecked, true, wechatRadio.isChecked)) {
                                R.string.yx_payment_recurring_yearly_description
                            } else {
                                R.string.yx_payment_recurring_yearly_nodiscount_description
                            }
                        } else {
                            if (skuData.isRecurringServicePeriodSkuDiscount(recurringCheckBox.isChecked, false, wechatRadio.isChecked)) {
                                R.string.yx_payment_recurring_monthly_description
                            } else {
                                R.string.yx_payment_recurring_monthly_nodiscount_description
                            }
                        }
                        pluralsFormatter.format(descriptionRes, "N", originPrice,
                                "T", renewDate,
                                "P", paymentWay)
                    } else {
                        getString(R.string.yx_payment_no_recurring_description)
                    }

                    finalTipStr = tip

                } else { // bonus case

                    // Picks the real price for the selected SKU and mode, then reads the checked
                    // channel's amount from it.
                    var needPayMoney: SkuRealPrice? = null
                    if (yearSkuView.isSelected) {
                        if (recurringCheckBox.isChecked) {
                            needPayMoney = skuData.recurringYearSkuRealPrice
                        } else {
                            needPayMoney = skuData.oneTimeYearSkuRealPrice
                        }
                    } else {
                        if (recurringCheckBox.isChecked) {
                            needPayMoney = skuData.recurringMonthSkuRealPrice
                        } else {
                            needPayMoney = skuData.oneTimeMonthSkuRealPrice
                        }
                    }

                    val needPayPrice = if (wechatRadio.isChecked) needPayMoney?.wxpay else needPayMoney?.alipay

                    // The pay wording is used when no price data exists or the amount is above
                    // zero. A zero amount gets the no-pay wording. Here N carries the bonus date
                    // rather than a price.
                    upgradePayTip = pluralsFormatter.format(if ((needPayMoney == null) || (needPayPrice!! > 0)) R.string.yx_payment_upgrade_with_credit_pay_description
                    else R.string.yx_payment_upgrade_with_credit_no_pay_description, "M", data.daysLeft.toString(),
                            "N", bonusDateStr,
                            "L", getServiceLevelName(account.info().serviceLevel),
                            "T", getServiceLevelName(serviceLevel))

                    val tip = if (recurringCheckBox.isChecked) {
                        val descriptionRes = if (yearSkuView.isSelected) {
                            if (skuData.isRecurringServicePeriodSkuDiscount(recurringCheckBox.isChecked, true, wechatRadio.isChecked)) {
                                R.string.yx_payment_upgrade_with_credit_pay_yearly_description
                            } else {
                                R.string.yx_payment_upgrade_with_credit_pay_yearly_nodiscount_description
                            }
                        } else {
                            if (skuData.isRecurringServicePeriodSkuDiscount(recurringCheckBox.isChecked, false, wechatRadio.isChecked)) {
                                R.string.yx_payment_upgrade_with_credit_pay_monthly_description
                            } else {
                                R.string.yx_payment_upgrade_with_credit_pay_monthly_nodiscount_description
                            }
                        }
                        pluralsFormatter.format(descriptionRes, "N", originPrice,
                                "T", renewDate,
                                "P", paymentWay)
                    } else {
                        ""
                    }

                    finalTipStr = upgradePayTip + tip
                }
            }
        }

        // The final price is hidden or empty when updateRealPrice saw a zero or missing amount.
        // The screen then shows the no-payment tip and confirm text instead of the price block.
        if ((finalOrderPriceView.visibility == View.GONE) || TextUtils.isEmpty(finalOrderPriceView.text)) {
            needPayLayout.visibility = View.GONE
            noNeedPayTipView.visibility = View.VISIBLE
            noNeedPayTipView.text = Html.fromHtml(finalTipStr)
            payButton.setText(R.string.yx_confirm_no_payment)
        } else {
            needPayLayout.visibility = View.VISIBLE
            noNeedPayTipView.visibility = View.GONE
            finalTipView.text = Html.fromHtml(finalTipStr)
            payButton.setText(R.string.yx_confirm_payment)
        }
    }

    /**
     * Click handler for the views registered in onCreateView. SKU clicks go to the selection
     * methods, which refresh the screen, and the pay button goes to startPayment.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.payment_button -> {
                startPayment()
            }
            // Opens the commercial terms page in whatever app handles ACTION_VIEW for that
            // address.
            R.id.payment_recurring_agreement -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.notes-service.example/legal/commercial_terms.php"))
                startActivity(intent)
            }
            R.id.payment_unsupport_back -> {
                finishActivity()
            }
            R.id.sku_by_month -> {
                onMonthlySkuSelected()
            }
            R.id.sku_by_year -> {
                onYearlySkuSelected()
            }
        }
    }

    /**
     * Binds the layout, reads arguments and wires listeners. The order matters: every lateinit
     * view must be assigned before onYearlySkuSelected and initSelection, because both reach
     * refreshSkuViews, which reads them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.layout_payment_fragment, container, false)

        val args = arguments!!
        args.getString("paymentOfferCode")
        serviceLevel = args.getSerializable("servicelevel") as ServiceLevel?
        val paymentData = args.getParcelable<ServiceLevelSkuData>("paymentData")
        tierData = args.getParcelable<TierData>("tierData")

        // Without SKU or tier data, the host activity is finished and the bare layout is returned.
        // The lateinit views stay unassigned, so no refresh or payment method may run in that
        // state.
        if ((paymentData == null) || (tierData == null)) {
            if (getHostActivity() != null) {
                getHostActivity().finish()
            }
            return rootView
        }
        skuData = paymentData

        // The error stub belongs to the host activity's layout, so it is found there rather than
        // in rootView.
        errorViewStub = getHostActivity().findViewById(R.id.payment_error_view_stub)


        yearSkuView = rootView.findViewById(R.id.sku_by_year)
        yearSkuLayout = rootView.findViewById(R.id.sku_by_year_layout)
        needPayLayout = rootView.findViewById(R.id.payment_need_pay_layout)

        // Marks the yearly SKU selected before anything else runs, so that early reads of
        // isSelected see a yearly choice.
        yearSkuView.isSelected = true
        monthSkuView = rootView.findViewById(R.id.sku_by_month)
        monthSkuLayout = rootView.findViewById(R.id.sku_by_month_layout)
        yearSkuView.setOnClickListener(this)
        monthSkuView.setOnClickListener(this)
        // The card backgrounds are selectors, so their look follows the selected and activated
        // flags that the SKU methods toggle.
        if (serviceLevel == ServiceLevel.PLUS) {
            monthSkuView.setBackgroundResource(R.drawable.new_plus_payment_price_selection_selector)
            yearSkuView.setBackgroundResource(R.drawable.new_plus_payment_price_selection_selector)
        } else if (serviceLevel == ServiceLevel.PREMIUM) {
            monthSkuView.setBackgroundResource(R.drawable.new_premium_payment_price_selection_selector)
            yearSkuView.setBackgroundResource(R.drawable.new_premium_payment_price_selection_selector)
        } else if (serviceLevel == ServiceLevel.PRO) {
            monthSkuView.setBackgroundResource(R.drawable.new_pro_payment_price_selection_selector)
            yearSkuView.setBackgroundResource(R.drawable.new_pro_payment_price_selection_selector)
        }

        yearMonthlyPriceView = rootView.findViewById(R.id.monthly_price_year)
        yearMonthCountView = rootView.findViewById(R.id.month_number_year)
        monthMonthlyPriceView = rootView.findViewById(R.id.monthly_price_month)
        monthMonthCountView = rootView.findViewById(R.id.month_number_month)
        finalOrderPriceView = rootView.findViewById(R.id.payment_final_order)
        finalOrderExplainView = rootView.findViewById(R.id.payment_final_order_explain)
        payButton = rootView.findViewById(R.id.payment_button)
        payButton.setOnClickListener(this)
        yearDiscountView = rootView.findViewById(R.id.payment_year_discount)
        monthDiscountView = rootView.findViewById(R.id.payment_month_discount)
        finalTipView = rootView.findViewById(R.id.payment_final_tip)
        noNeedPayTipView = rootView.findViewById(R.id.payment_no_need_pay_tip)
        recurringCheckBox = rootView.findViewById(R.id.payment_recurring_checkbox)
        recurringCheckBox.setOnCheckedChangeListener(RecurringCheckListener(this))
        recurringLayout = rootView.findViewById(R.id.payment_recurring_layout)
        paymentContainer = rootView.findViewById(R.id.payment_container)
        unsupportContainer = rootView.findViewById(R.id.payment_unsupport_container)
        val unsupportBackButton = rootView.findViewById<Button>(R.id.payment_unsupport_back)
        unsupportBackButton.setOnClickListener(this)
        unsupportDescView = rootView.findViewById(R.id.payment_unsupport_desc)

        // Each level tints the price texts and the buttons with its own colours. A null or other
        // level keeps the layout defaults.
        if (serviceLevel == ServiceLevel.PLUS) {
            yearMonthlyPriceView.setTextColor(mActivity.getResources().getColor(R.color.payment_plus_text_color))
            yearMonthCountView.setTextColor(mActivity.getResources().getColor(R.color.payment_plus_text_color))
            monthMonthlyPriceView.setTextColor(mActivity.getResources().getColor(R.color.payment_plus_text_color))
            monthMonthCountView.setTextColor(mActivity.getResources().getColor(R.color.payment_plus_text_color))
            finalOrderPriceView.setTextColor(mActivity.getResources().getColor(R.color.payment_plus_text_color))
            finalOrderExplainView.setTextColor(mActivity.getResources().getColor(R.color.payment_plus_text_color))
            payButton.setBackgroundColor(mActivity.getResources().getColor(R.color.payment_plus_title_color))
            unsupportBackButton.setBackgroundColor(mActivity.getResources().getColor(R.color.payment_plus_title_color))

        } else if (serviceLevel == ServiceLevel.PREMIUM) {
            yearMonthlyPriceView.setTextColor(mActivity.getResources().getColor(R.color.payment_premium_text_color))
            yearMonthCountView.setTextColor(mActivity.getResources().getColor(R.color.payment_premium_text_color))
            monthMonthlyPriceView.setTextColor(mActivity.getResources().getColor(R.color.payment_premium_text_color))
            monthMonthCountView.setTextColor(mActivity.getResources().getColor(R.color.payment_premium_text_color))
            finalOrderPriceView.setTextColor(mActivity.getResources().getColor(R.color.payment_premium_text_color))
            finalOrderExplainView.setTextColor(mActivity.getResources().getColor(R.color.payment_premium_text_color))
            payButton.setBackgroundColor(mActivity.getResources().getColor(R.color.payment_premium_title_color))
            unsupportBackButton.setBackgroundColor(mActivity.getResources().getColor(R.color.payment_premium_title_color))
        } else if (serviceLevel == ServiceLevel.PRO) {
            yearMonthlyPriceView.setTextColor(mActivity.getResources().getColor(R.color.payment_pro_text_color))
            yearMonthCountView.setTextColor(mActivity.getResources().getColor(R.color.payment_pro_text_color))
            monthMonthlyPriceView.setTextColor(mActivity.getResources().getColor(R.color.payment_pro_text_color))
            monthMonthCountView.setTextColor(mActivity.getResources().getColor(R.color.payment_pro_text_color))
            finalOrderPriceView.setTextColor(mActivity.getResources().getColor(R.color.payment_premium_text_color))
            finalOrderExplainView.setTextColor(mActivity.getResources().getColor(R.color.payment_premium_text_color))
            payButton.setTextColor(mActivity.getResources().getColor(R.color.pro_light_gold))
            payButton.setBackgroundColor(mActivity.getResources().getColor(R.color.payment_pro_text_color))
            unsupportBackButton.setBackgroundColor(mActivity.getResources().getColor(R.color.payment_pro_text_color))
        }
        val recurringAgreement = rootView.findViewById<View>(R.id.payment_recurring_agreement)
        recurringAgreement.setOnClickListener(this)
        alipayRadio = rootView.findViewById(R.id.payment_cb_alipay)
        alipayRadio.setOnCheckedChangeListener(AlipayCheckListener(this))
        wechatRadio = rootView.findViewById(R.id.payment_cb_wechat)
        wechatRadio.setOnCheckedChangeListener(WechatCheckListener(this))
        // First full refresh, which needs every view above and skuData. initSelection then sets
        // the real defaults and refreshes again.
        onYearlySkuSelected()

        // The adapter is built around this fragment, and initSelection is reached below through
        // its fragment property.
        controller = FileSharingAppAdapter(this)

        ComponentInjector.get(requireContext(), PluralFormatterProvider::class.java).pluralFormatter()

        // Runs the initial selection last, after all listeners are attached. Its checkbox and
        // radio changes therefore go through the listeners set above.
        controller.fragment.initSelection()

        return rootView
    }

    /**
     * Returns 0 for the dialog id this fragment reports.
     */
    override fun getDialogId(): Int {
        return 0
    }

    /**
     * Reports no fragment name.
     */
    override fun getFragmentName(): String? {
        return null
    }

    override fun onResume() {
        super.onResume()
    }


    companion object {

        /**
         * Sets the period labels on both SKU cards from skuData for the current recurring and
         * channel state. The returned strings are rendered as HTML.
         */
        internal fun updateSkuPeriodTexts(paymentFragment: NewPaymentFragment) {
            // The last argument picks the yearly (true) or monthly (false) period text.
            val yearSkuPeriodMsg = paymentFragment.skuData.geSkuPeriodCount(paymentFragment.recurringCheckBox.isChecked, paymentFragment.wechatRadio.isChecked, true)
            if (!TextUtils.isEmpty(yearSkuPeriodMsg)) {
                paymentFragment.yearMonthCountView.text = Html.fromHtml(yearSkuPeriodMsg)
            } else {
                // An empty period message falls back to the fixed twelve-month text for the yearly
                // card, and to the one-month text for the monthly card.
                paymentFragment.yearMonthCountView.text = paymentFragment.getString(R.string.yx_payment_twelve_month)
            }

            val monthSkuPeriodMsg = paymentFragment.skuData.geSkuPeriodCount(paymentFragment.recurringCheckBox.isChecked, paymentFragment.wechatRadio.isChecked, false)
            if (!TextUtils.isEmpty(monthSkuPeriodMsg)) {
                paymentFragment.monthMonthCountView.text = Html.fromHtml(monthSkuPeriodMsg)
            } else {
                paymentFragment.monthMonthCountView.text = paymentFragment.getString(R.string.yx_payment_one_month)
            }
        }
    }


}
