/*
 * Drives a payment screen for a service level: the user picks a yearly or monthly plan, one of two
 * payment radios (alipayRadio or wechatRadio), and whether the plan recurs. onCreateView wires the
 * views, shows dialog 828 and loads order JSON on an RxJava io thread. PaymentPresenter receives
 * the result on the main thread, and loadOrder builds a PaymentOrder from it. Most refresh methods
 * read the shared order and do nothing while it is null. PaymentManager sends the payment, and
 * paymentCallback either replaces this fragment with PaymentFinishFragment or reacts to an error
 * code. Every callback path removes dialog 828.
 */
package com.evernote.payment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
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
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.client.tracker.EventTracker2
import billing2.ServiceLevel
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.ui.EvernoteFragment
import com.evernote.util.LocaleUtils
import com.evernote.util.StringUtils2
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import io.reactivex.Single
import org.json.JSONObject

open class PaymentFragment : EvernoteFragment() {
    /**
     * Stays null until loadOrder gets non-empty JSON. Methods that check it then return, while
     * refreshMonthlyPrices, updateDiscountLabels and updateNeedPayLayout assume it is set.
     */
    internal var order: PaymentOrder? = null
    private var serviceLevel: ServiceLevel? = null
    internal var presenter: PaymentPresenter? = null
    private lateinit var skuMonthView: View
    private var yearSkuView: View? = null
    private var yearMonthlyPrice: TextView? = null
    private var finalOrderView: TextView? = null
    private var finalOrderExplain: TextView? = null
    private var finalTipView: TextView? = null
    private var noNeedPayTipView: TextView? = null
    private var payButton: Button? = null
    private var rootView: View? = null
    internal var recurringCheckBox: CheckBox? = null
    private var alipayRadio: RadioButton? = null
    private var wechatRadio: RadioButton? = null
    private var container: RelativeLayout? = null
    private var needPayLayout: View? = null
    private var unsupportContainer: LinearLayout? = null
    private var unsupportDesc: TextView? = null
    private var recurringLayout: RelativeLayout? = null
    private var yearDiscountView: TextView? = null
    private var monthDiscountView: TextView? = null
    private var monthlyPrice: TextView? = null
    private var errorViewStub: ViewStub? = null
    private var errorView: View? = null
    private var pluralsFormatter: PluralFormatter? = null
    /**
     * String resource used as the base text of the recurring checkbox. It is changed through
     * setRecurringDescription or setDescriptionAndRefresh, and refreshRecurringText re-reads it.
     */
    private var descriptionRes = R.string.yx_alipay_recurring_description
    internal var checkFlag = false

    internal val paymentCallback = object : PaymentCallback {
        override fun onSuccess(result: OrderResult2) {

            // The cast requires the host to be a PaymentActivity. Any other host throws
            // ClassCastException here.
            val activity = mActivity as PaymentActivity
            val serviceLevel = order!!.serviceLevel
            val fragment = PaymentFinishFragment()
            val args = Bundle()
            args.putSerializable("SERVICE_LEVEL", serviceLevel)
            args.putString("ORDER_NUMBER", result.orderId)
            // The plan name shown on the finish screen is the Chinese or the English variant,
            // depending on the activity's current locale.
            if (result.name != null) {
                if (LocaleUtils.isChineseLocale(activity.resources.configuration.locale)) {
                    args.putString("COMBO_NAME", result.name.cn)
                } else {
                    args.putString("COMBO_NAME", result.name.en)
                }
            } else {
                args.putString("COMBO_NAME", result.name.en)
            }
            // Builds the price label from the debit amount and a unit. For example, an orderDebit
            // of "98" with period "MONTHLY..." gives "98/" plus the month string. Any other
            // non-null period gets the year string, and a null period leaves "98/".
            var comboPrice = result.orderDebit + '/'
            val period = result.period
            if (period != null) {
                if (period.startsWith("MONTHLY")) {
                    comboPrice += activity.getString(R.string.yx_payment_month)
                } else {
                    comboPrice += activity.getString(R.string.yx_payment_year)
                }
            }
            args.putString("COMBO_PRICE", comboPrice)
            args.putString("TOTAL_PRICE", result.orderTotal)
            args.putBoolean("RECURRING", result.isRecurring)
            fragment.arguments = args

            // Swaps the finish screen into the same container, so this fragment is removed once
            // payment succeeds.
            activity.supportFragmentManager
                    .beginTransaction().replace(R.id.fragment_container, fragment)
                    .commit()

            mActivity.betterRemoveDialog(828)
        }

        override fun onError(code: String, errMsg: String) {
            when (code){
                "1001" -> {
                    //未安装微信
                    ToastUtils.showToast(R.string.yx_payment_wechat_not_installed, 1, 0)
                    EventTracker2.trackEvent("payment", "pay_fail_wechatNotExist", "android", null)
                }
                "1005" -> {
                    //未安装支付宝
                    ToastUtils.show(R.string.yx_payment_alipay_not_installed)
                }

                "6001" -> {
                    ToastUtils.showToast(R.string.yx_payment_cancelled, 1, 0)
                }

                "1006" -> {
                    // With no host activity, the error view can't be shown, so only the dialog is
                    // removed before returning.
                    if (getHostActivity() == null) {
                        mActivity.betterRemoveDialog(828)
                        return
                    }

                    getHostActivity()!!.runOnUiThread {
                        // ViewStub.inflate removes the stub from its parent. A non-null parent
                        // therefore means this is the first inflate, and later errors reuse the
                        // stored errorView.
                        if (errorViewStub != null && errorViewStub!!.parent != null) {
                            errorView = errorViewStub!!.inflate()
                        }

                        if (errorView != null) {
                            errorView!!.visibility = View.VISIBLE
                            errorView!!.findViewById<View>(R.id.close_btn).setOnClickListener { getHostActivity()!!.finish() }
                            errorView!!.findViewById<View>(R.id.refresh).setOnClickListener {
                                errorView!!.visibility = View.GONE
                                // Refresh starts the whole confirmPayment flow again with the
                                // current radio and checkbox state.
                                confirmPayment()
                            }
                        }
                    }
                }

                "1007" -> {
                    if (getHostActivity() == null) {
                        mActivity.betterRemoveDialog(828)
                        return
                    }

                    getHostActivity()!!.runOnUiThread {
                        if (errorViewStub != null && errorViewStub!!.parent != null) {
                            errorView = errorViewStub!!.inflate()
                        }

                        if (errorView != null) {
                            errorView!!.visibility = View.VISIBLE
                            errorView!!.findViewById<View>(R.id.close_btn).setOnClickListener { getHostActivity()!!.finish() }
                            errorView!!.findViewById<View>(R.id.refresh).setOnClickListener {
                                errorView!!.visibility = View.GONE
                                // Unlike the other error branch, refresh only retries through the
                                // payment method whose radio is checked, and does not rebuild the
                                // order.
                                if (alipayRadio!!.isChecked) {
                                    PaymentManager.forAccount(account.info()).retryAlipay()
                                } else {
                                    PaymentManager.forAccount(account.info()).retryWechatPay()
                                }
                            }
                        }
                    }
                }

                else -> {
                    //支付失败
                    ToastUtils.showToast(R.string.yx_payment_failed, 1, 0)
                }
            }
            // Runs after every branch except the early returns. It also runs after the 1006 and
            // 1007 branches have only posted their error view to the UI thread.
            mActivity.betterRemoveDialog(828)
        }

        override fun onCancel() {
            ToastUtils.showToast(R.string.yx_payment_cancelled, 1, 0)
            mActivity.betterRemoveDialog(828)
        }
    }


    override fun getFragmentName(): String? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.layout_payment_fragment, container, false)
        this.rootView = rootView

        // The fragment must be started with arguments, or this throws.
        val startedIntent = arguments!!
        val paymentOfferCode = startedIntent.getString("paymentOfferCode")
        // The service level picks the color scheme below and how the plan views show selection. It
        // is also passed into PaymentOrder.
        serviceLevel = startedIntent.getSerializable("servicelevel") as ServiceLevel?

        errorViewStub = getHostActivity()!!.findViewById(R.id.payment_error_view_stub)

        yearSkuView = rootView.findViewById(R.id.sku_by_year)
        needPayLayout = rootView.findViewById(R.id.payment_need_pay_layout)
        // The yearly plan starts selected before any order exists. selectYearlyPlan below then
        // applies the per-level view state.
        yearSkuView!!.isSelected = true
        skuMonthView = rootView.findViewById(R.id.sku_by_month)
        yearSkuView!!.setOnClickListener(this)
        skuMonthView.setOnClickListener(this)

        var yearUnit: TextView?
        yearMonthlyPrice = rootView.findViewById(R.id.monthly_price_year)
        yearUnit = rootView.findViewById(R.id.month_number_year)

        var monthUnit: TextView? = null
        monthlyPrice = rootView.findViewById(R.id.monthly_price_month)
        monthUnit = rootView.findViewById(R.id.month_number_month)

        finalOrderView = rootView.findViewById(R.id.payment_final_order)
        finalOrderExplain = rootView.findViewById(R.id.payment_final_order_explain)
        payButton = rootView.findViewById(R.id.payment_button)
        payButton!!.setOnClickListener(this)

        yearDiscountView = rootView.findViewById(R.id.payment_year_discount)
        monthDiscountView = rootView.findViewById(R.id.payment_month_discount)
        finalTipView = rootView.findViewById(R.id.payment_final_tip)
        noNeedPayTipView = rootView.findViewById(R.id.payment_no_need_pay_tip)
        recurringCheckBox = rootView.findViewById(R.id.payment_recurring_checkbox)
        recurringCheckBox!!.setOnCheckedChangeListener(RecurringCheckListener(this))

        recurringLayout = rootView.findViewById(R.id.payment_recurring_layout)

        this.container = rootView.findViewById(R.id.payment_container)
        unsupportContainer = rootView.findViewById(R.id.payment_unsupport_container)
        val unsupportBack = rootView.findViewById<Button>(R.id.payment_unsupport_back)
        unsupportBack.setOnClickListener(this)

        unsupportDesc = rootView.findViewById(R.id.payment_unsupport_desc)

        // PLUS and PREMIUM each use their own text and button colors. Other levels keep the
        // layout's defaults.
        when(serviceLevel){
            ServiceLevel.PLUS->{
                yearUnit?.setTextColor(mActivity.resources.getColor(R.color.payment_plus_text_color))
                monthUnit?.setTextColor(mActivity.resources.getColor(R.color.payment_plus_text_color))
                yearMonthlyPrice!!.setTextColor(mActivity.resources.getColor(R.color.payment_plus_text_color))
                monthlyPrice?.setTextColor(mActivity.resources.getColor(R.color.payment_plus_text_color))
                finalOrderView?.setTextColor(mActivity.resources.getColor(R.color.payment_plus_text_color))
                finalOrderExplain?.setTextColor(mActivity.resources.getColor(R.color.payment_plus_text_color))
                payButton?.setBackgroundColor(mActivity.resources.getColor(R.color.payment_plus_title_color))
                unsupportBack.setBackgroundColor(mActivity.resources.getColor(R.color.payment_plus_title_color))
            }
            ServiceLevel.PREMIUM->{
                yearUnit?.setTextColor(mActivity.resources.getColor(R.color.payment_premium_text_color))
                monthUnit?.setTextColor(mActivity.resources.getColor(R.color.payment_premium_text_color))
                yearMonthlyPrice!!.setTextColor(mActivity.resources.getColor(R.color.payment_premium_text_color))
                monthlyPrice?.setTextColor(mActivity.resources.getColor(R.color.payment_premium_text_color))
                finalOrderView?.setTextColor(mActivity.resources.getColor(R.color.payment_premium_text_color))
                finalOrderExplain?.setTextColor(mActivity.resources.getColor(R.color.payment_premium_text_color))
                payButton?.setBackgroundColor(mActivity.resources.getColor(R.color.payment_premium_title_color))
                unsupportBack.setBackgroundColor(mActivity.resources.getColor(R.color.payment_premium_title_color))
            }

            else -> {}
        }

        val recurringDesc = rootView.findViewById<View>(R.id.payment_recurring_agreement)
        recurringDesc.setOnClickListener(this)

        alipayRadio = rootView.findViewById(R.id.payment_cb_alipay)
        alipayRadio!!.setOnCheckedChangeListener(AlipayCheckListener(this))
        wechatRadio = rootView.findViewById(R.id.payment_cb_wechat)
        wechatRadio!!.setOnCheckedChangeListener(WechatCheckListener(this))

        // The order is still null here, so this only sets the plan views' selected or activated
        // state.
        selectYearlyPlan()
        presenter = PaymentPresenter(this, paymentOfferCode)
        pluralsFormatter = ComponentInjector.get(requireContext(), PluralFormatterProvider::class.java).pluralFormatter()

        // load the order in the background and deliver it to the presenter on the main thread
        (presenter!!.fragment.getHostActivity() as PaymentActivity).betterShowDialog(828)
        // The callable runs on the io scheduler and the consumer runs on the main thread. A load
        // error goes to RxJava's global error handler, because no error consumer is given.
        Single.fromCallable(OrderLoadCallable(presenter!!)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(OrderLoadConsumer(presenter!!), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
        return rootView
    }

    override fun onResume() {
        super.onResume()
    }

    internal fun loadOrder(data: JSONObject?) {
        // An empty or missing JSON leaves order null, so the screen keeps its initial state.
        if (data == null || !data.keys().hasNext()) {
            return
        }

        //初始化订单
        order = PaymentOrder(this, serviceLevel, data)
        // When the order forces recurring, the checkbox is disabled so the user can't clear it.
        recurringCheckBox!!.isEnabled = !order!!.forceRecurring

        // The order's preference picks the radio only when both methods support recurring.
        // Otherwise the radios keep their current state.
        if (order!!.supportsWechatRecurring() && order!!.supportsAlipayRecurring()) {
            if (order!!.prefersWechat()) {
                wechatRadio!!.isChecked = true
            } else {
                alipayRadio!!.isChecked = true
            }
        }
        applyOrderState(order!!.forceRecurring)

        // With recurringMode 0, the checkbox is ticked when the checked method supports recurring.
        // For example, alipayRadio checked with Alipay recurring supported gives a ticked box.
        if (order!!.recurringMode == 0 && (alipayRadio!!.isChecked && order!!.supportsAlipayRecurring() || wechatRadio!!.isChecked && order!!.supportsWechatRecurring())) {
            recurringCheckBox!!.isChecked = true
        }

        refreshMonthlyPrices()

        // When recurring is unsupported, the row is hidden and the box is unchecked and disabled.
        // updateRecurringSelection(false) then reapplies the non-recurring state and drops the
        // text suffix.
        order?.let {
            if(it.isRecurringSupported()){
                recurringLayout!!.visibility = View.VISIBLE
            }else{
                recurringLayout!!.visibility = View.GONE
                recurringCheckBox!!.isChecked = false
                recurringCheckBox!!.isEnabled = false
                updateRecurringSelection(false)
            }

            if(it.isPaymentSupported()){
                container!!.visibility = View.VISIBLE
                unsupportContainer!!.visibility = View.GONE
            }else{
                container!!.visibility = View.GONE
                unsupportContainer!!.visibility = View.VISIBLE
                unsupportDesc!!.setText(it.unsupportedDescription())
            }
        }

        val startedIntent = arguments
        // The monthly plan is chosen only when "paymentMethod" equals this exact string. A
        // missing, empty or other value selects the yearly plan.
        if (startedIntent != null && !TextUtils.isEmpty(
                        startedIntent.getString(
                                "paymentMethod"
                        )
                ) && "paymentIntentExtraMontyly".equals(
                        startedIntent.getString("paymentMethod")
                )
        ) {
            selectMonthlyPlan()
        } else {
            selectYearlyPlan()
        }

        refreshPriceText()

    }

    /**
     * Requires onCreateView to have run, since the checkbox is read without a null check.
     */
    fun isRecurringChecked(): Boolean {
        return recurringCheckBox!!.isChecked
    }

    fun refreshRecurringDescription() {
        refreshRecurringText(/*omitSuffix*/ false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.sku_by_year -> {
                selectYearlyPlan()
                refreshPriceText()
            }
            R.id.sku_by_month -> {
                selectMonthlyPlan()
                refreshPriceText()
            }
            // Tapping pay runs confirmPayment, which returns at once if no order has loaded.
            R.id.payment_button -> confirmPayment()

            R.id.payment_recurring_agreement -> {
                startActivity(
                        Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("https://www.vendor.example/legal/commercial_terms.php")))
            }

            R.id.payment_unsupport_back -> {
                finishActivity()
            }
        }
        // Every click, including the back button after finishActivity, ends by asking the order to
        // update its prices, when there is one.
        order?.updatePrices()
    }

    private fun confirmPayment() {
        if (order == null) {
            return
        }

        // The dialog shown here is removed by paymentCallback.
        mActivity.betterShowDialog(828)
        val paymentOfferCode = order!!.offerCode()
        // When payment is needed, the radio and checkbox pick one of four PaymentManager calls.
        // For example, alipayRadio checked with the box ticked calls payWithAlipayRecurring.
        if (order!!.needsPayment()) {
            if (alipayRadio!!.isChecked) {
                if (recurringCheckBox!!.isChecked) {
                    PaymentManager.forAccount(account.info()).payWithAlipayRecurring(
                        mActivity, paymentOfferCode, true, paymentCallback)
                } else {
                    PaymentManager.forAccount(account.info()).payWithAlipay(
                        mActivity, paymentOfferCode, true, paymentCallback)
                }
            } else {
                if (recurringCheckBox!!.isChecked) {
                    PaymentManager.forAccount(account.info()).payWithWechatRecurring(mActivity, paymentOfferCode, true, paymentCallback)
                } else {
                    PaymentManager.forAccount(account.info()).payWithWechat(mActivity, paymentOfferCode, true, paymentCallback)
                }
            }
            EventTracker2.trackEvent("payment", "click_confirm_payment", "android", null)
        } else {
            if (recurringCheckBox!!.isChecked) {
                PaymentManager.forAccount(account.info()).payWithAlipayRecurring(mActivity, paymentOfferCode, true, paymentCallback)
            } else {
                PaymentManager.forAccount(account.info()).confirmOrder(mActivity, paymentOfferCode, paymentCallback)
            }
            EventTracker2.trackEvent("payment", "click_confirm_order", "android", null)
        }
    }

    private fun selectYearlyPlan() {
        if (order != null) {
            order!!.setPeriod(0)
            // When wechatRadio is checked but the order reports WeChat as not enabled or not
            // allowed, the checkbox and its description are reset. The choice depends on which
            // method supports recurring, and with neither the order is reapplied as non-recurring.
            if (wechatRadio!!.isChecked && (!order!!.isWechatEnabled() || !order!!.isWechatAllowed())) {
                if (order!!.supportsWechatRecurring()) {
                    recurringCheckBox!!.isChecked = true
                    setRecurringDescription(R.string.yx_wechat_pay_recurring_description)
                } else if (order!!.supportsAlipayRecurring()) {
                    recurringCheckBox!!.isChecked = false
                    setRecurringDescription(R.string.yx_alipay_recurring_description)
                } else {
                    applyOrderState(false)
                }
            }
            // The period has changed, so the checkbox text is rebuilt with the order's recurring
            // suffix.
            refreshRecurringText(/*omitSuffix*/ false)
        }

        // PLUS shows the chosen plan through the activated state, and PREMIUM through the selected
        // state. For example, PLUS yearly leaves only yearSkuView activated. Other levels leave
        // the views unchanged.
        when(serviceLevel){
            ServiceLevel.PLUS->{
                yearSkuView!!.isSelected = false
                yearSkuView!!.isActivated = true
                skuMonthView.isSelected = false
                skuMonthView.isActivated = false
            }
            ServiceLevel.PREMIUM->{
                yearSkuView!!.isSelected = true
                yearSkuView!!.isActivated = false
                skuMonthView.isSelected = false
                skuMonthView.isActivated = false
            }

            else -> {}
        }
    }

    private fun selectMonthlyPlan() {
        if (order != null) {
            order!!.setPeriod(1)
            // Same WeChat reset as in selectYearlyPlan, applied after switching to period 1.
            if (wechatRadio!!.isChecked && (!order!!.isWechatEnabled() || !order!!.isWechatAllowed())) {
                if (order!!.supportsWechatRecurring()) {
                    recurringCheckBox!!.isChecked = true
                    setRecurringDescription(R.string.yx_wechat_pay_recurring_description)
                } else if (order!!.supportsAlipayRecurring()) {
                    recurringCheckBox!!.isChecked = false
                    setRecurringDescription(R.string.yx_alipay_recurring_description)
                } else {
                    applyOrderState(false)
                }
            }
            refreshRecurringText(/*omitSuffix*/ false)
        }

        // Mirrors selectYearlyPlan, but for the month view. PREMIUM monthly leaves only
        // skuMonthView selected.
        when(serviceLevel){
            ServiceLevel.PLUS->{
                yearSkuView!!.isSelected = false
                yearSkuView!!.isActivated = false
                skuMonthView.isSelected = false
                skuMonthView.isActivated = true
            }
            ServiceLevel.PREMIUM->{
                yearSkuView!!.isSelected = false
                yearSkuView!!.isActivated = false
                skuMonthView.isSelected = true
                skuMonthView.isActivated = false
            }

            else -> {}
        }
    }

    /**
     * Called with the checkbox's new state, as loadOrder does with false.
     */
    internal fun updateRecurringSelection(isRecurring: Boolean) {
        if (isRecurring) {
            if(order != null) {
                // When only one method supports recurring and its radio is not checked, that radio
                // is checked instead of changing the order here. Otherwise the order becomes
                // recurring. For example, WeChat-only recurring with alipayRadio checked checks
                // wechatRadio.
                if (order!!.supportsWechatRecurring() && !order!!.supportsAlipayRecurring() && !wechatRadio!!.isChecked) {
                    wechatRadio!!.isChecked = true
                } else if (!order!!.supportsWechatRecurring() && order!!.supportsAlipayRecurring() && !alipayRadio!!.isChecked) {
                    alipayRadio!!.isChecked = true
                } else {
                    applyOrderState(true)
                }
            }else{
                applyOrderState(false)
            }
        } else {
            applyOrderState(false)
        }
        // The order's suffix is dropped from the text whenever recurring is off.
        refreshRecurringText(!isRecurring)
    }

    internal fun applyOrderState(isRecurring: Boolean) {


        if(order == null){
            return
        }

        // The recurring flag is set first, so the discounts, pay tip and prices updated after it
        // reflect the new choice.
        order!!.setRecurring(isRecurring)
        order!!.updateDiscounts()
        order!!.updatePayTip()
        order!!.updatePrices()

        refreshMonthlyPrices()
        refreshPriceText()
    }

    /**
     * Requires a non-null order. An empty price leaves that TextView's previous text in place.
     */
    private fun refreshMonthlyPrices() {
        if (!StringUtils2.isEmpty(order!!.yearPlanMonthlyPrice)) {
            yearMonthlyPrice!!.text = pluralsFormatter!!.format(R.string.yx_payment_monthly_price, "N", order!!.yearPlanMonthlyPrice)
        }
        if (!StringUtils2.isEmpty(order!!.monthPlanMonthlyPrice)) {
            monthlyPrice!!.text = pluralsFormatter!!.format(R.string.yx_payment_monthly_price, "N", order!!.monthPlanMonthlyPrice)
        }
    }

    /**
     * The total is formatted with the yearly or monthly resource, passing the matching plan total
     * as the "N" argument. An empty total leaves the old text.
     */
    private fun refreshPriceText() {
        if(order == null){
            return
        }
        val priceRes: Int
        if (order!!.isYearly()) {
            priceRes = R.string.yx_payment_yearly_price
        } else {
            priceRes = R.string.yx_payment_monthly_price
        }
        if (!StringUtils2.isEmpty(if (order!!.isYearly()) order!!.yearPlanTotal else order!!.monthPlanTotal)) {
            finalOrderView!!.text = pluralsFormatter!!.format(
                priceRes, "N", if (order!!.isYearly()) order!!.yearPlanTotal else order!!.monthPlanTotal
            )
        }
        // The yearly explanation spells out the monthly price times twelve months. For example, a
        // yearPlanMonthlyPrice of "12" gives "(12*" plus the twelve-month string and ")".
        if (order!!.isYearly()) {
            finalOrderExplain!!.visibility = View.VISIBLE
            val builder = StringBuilder()
            builder.append("(").append(order!!.yearPlanMonthlyPrice).append("*")
                    .append(getString(R.string.yx_payment_twelve_month))
                    .append(")")
            finalOrderExplain!!.text = builder.toString()
        } else {
            finalOrderExplain!!.visibility = View.GONE
        }
    }

    private fun refreshRecurringText(omitSuffix: Boolean) {
        // The base text always comes from descriptionRes. The order's suffix is added only when
        // omitSuffix is false and an order exists.
        val description = StringBuilder(resources.getString(descriptionRes))
        if (!omitSuffix && order != null) {
            description.append(order!!.recurringSuffix())
        }
        recurringCheckBox!!.text = description.toString()
    }

    /**
     * Stores the resource so later refreshes keep using it, then rebuilds the text with the
     * suffix.
     */
    private fun setRecurringDescription(resId: Int) {
        descriptionRes = resId
        refreshRecurringText(/*omitSuffix*/ false)
    }

    internal fun updateDiscountLabels() {
        // An empty discount hides its label, so only plans with a discount show one.
        if (TextUtils.isEmpty(order!!.yearDiscount)) {
            yearDiscountView!!.visibility = View.GONE
        } else {
            yearDiscountView!!.visibility = View.VISIBLE
            yearDiscountView!!.text = order!!.yearDiscount
        }
        if (TextUtils.isEmpty(order!!.monthDiscount)) {
            monthDiscountView!!.visibility = View.GONE
        } else {
            monthDiscountView!!.visibility = View.VISIBLE
            monthDiscountView!!.text = order!!.monthDiscount
        }
    }

    internal fun updateNeedPayLayout() {
        // An empty pay tip returns before touching any view, so the layout, tip views and button
        // text keep their previous state.
        if (TextUtils.isEmpty(order!!.payTip)) {
            return
        }
        // When payment is needed, the tip goes under the payment layout. Otherwise the payment
        // layout is hidden, the tip shows on its own and the button gets the no-payment label.
        if (order!!.needsPayment()) {
            needPayLayout!!.visibility = View.VISIBLE
            noNeedPayTipView!!.visibility = View.GONE
            finalTipView!!.text = order!!.payTip
            payButton!!.setText(R.string.yx_confirm_payment)
        } else {
            needPayLayout!!.visibility = View.GONE
            noNeedPayTipView!!.visibility = View.VISIBLE
            noNeedPayTipView!!.text = order!!.payTip
            payButton!!.setText(R.string.yx_confirm_no_payment)
        }
    }

    override fun getDialogId(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        internal fun setDescriptionAndRefresh(fragment: PaymentFragment, descriptionRes: Int) {
            fragment.descriptionRes = descriptionRes
            fragment.refreshRecurringText(/*omitSuffix*/ false)
        }
    }
}
