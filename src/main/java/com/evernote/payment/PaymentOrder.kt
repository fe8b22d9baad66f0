package com.evernote.payment

import billing2.ServiceLevel
import org.json.JSONObject

/**
 * A plan offer as the service describes it: a yearly and a monthly plan, each with one-time and
 * recurring prices, which payment providers may take it, and the tip shown before paying. The
 * screen picks the period (0 yearly, 1 monthly) and recurring; the prices follow.
 */
class PaymentOrder(private val fragment: PaymentFragment, val serviceLevel: ServiceLevel?, private val data: JSONObject) {

    val forceRecurring: Boolean = data.optBoolean("forceRecurring")
    val recurringMode: Int = data.optInt("recurringMode")

    private var period = 0
    private var recurring = false

    var yearPlanMonthlyPrice: String? = null
        private set
    var monthPlanMonthlyPrice: String? = null
        private set
    var yearPlanTotal: String? = null
        private set
    var monthPlanTotal: String? = null
        private set
    var yearDiscount: String? = null
        private set
    var monthDiscount: String? = null
        private set
    var payTip: String? = null
        private set

    private fun plan(yearly: Boolean): JSONObject = data.optJSONObject(if (yearly) "yearly" else "monthly") ?: JSONObject()

    private fun price(plan: JSONObject, key: String): String? {
        val name = if (recurring) "recurring" + key.replaceFirstChar { it.uppercase() } else key
        return plan.optString(name).takeIf { it.isNotEmpty() }
    }

    fun offerCode(): String? = data.optString("offerCode").takeIf { it.isNotEmpty() }

    fun supportsAlipayRecurring(): Boolean = data.optBoolean("alipayRecurring")

    fun supportsWechatRecurring(): Boolean = data.optBoolean("wechatRecurring")

    fun prefersWechat(): Boolean = data.optBoolean("preferWechat")

    fun isRecurringSupported(): Boolean = supportsAlipayRecurring() || supportsWechatRecurring()

    fun isPaymentSupported(): Boolean = data.optBoolean("paymentSupported", true)

    fun unsupportedDescription(): String? = data.optString("unsupportedDescription")

    fun isWechatEnabled(): Boolean = data.optBoolean("wechatEnabled", true)

    fun isWechatAllowed(): Boolean = data.optBoolean("wechatAllowed", true)

    fun isYearly(): Boolean = period == 0

    fun setPeriod(period: Int) {
        this.period = period
        updatePayTip()
    }

    fun setRecurring(recurring: Boolean) {
        this.recurring = recurring
    }

    /** What recurring adds to the checkbox text, e.g. the renewal price. */
    fun recurringSuffix(): String = data.optString("recurringSuffix")

    /** Whether the selected plan costs anything now (credits can cover it). */
    fun needsPayment(): Boolean = plan(isYearly()).optBoolean("needPayment", true)

    fun updatePrices() {
        yearPlanMonthlyPrice = price(plan(true), "monthlyPrice")
        monthPlanMonthlyPrice = price(plan(false), "monthlyPrice")
        yearPlanTotal = price(plan(true), "total")
        monthPlanTotal = price(plan(false), "total")
    }

    fun updateDiscounts() {
        yearDiscount = price(plan(true), "discount")
        monthDiscount = price(plan(false), "discount")
        fragment.updateDiscountLabels()
    }

    fun updatePayTip() {
        payTip = price(plan(isYearly()), "payTip")
        fragment.updateNeedPayLayout()
    }
}
