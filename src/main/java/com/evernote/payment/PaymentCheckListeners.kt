/*
 * Checked-change listeners shared by two payment screens, PaymentFragment and NewPaymentFragment.
 * Each secondary constructor binds a lambda to one screen, and the private primary constructor
 * stores that lambda. The Alipay and WeChat listeners make their two buttons act as a pair:
 * checking one clears the other, and unchecks are ignored. The recurring listener reacts to both
 * states.
 */
package com.evernote.payment

import android.widget.CompoundButton
import com.obnevio.verse.R

/** Recurring on/off: the screen re-prices the order for it. */
class RecurringCheckListener private constructor(private val onChange: (Boolean) -> Unit) :
    CompoundButton.OnCheckedChangeListener {

    constructor(fragment: PaymentFragment) : this({ checked -> fragment.updateRecurringSelection(checked) })

    /**
     * The new screen ignores the checked state and only refreshes its SKU views.
     */
    constructor(fragment: NewPaymentFragment) : this({ _ -> fragment.refreshSkuViews() })

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) = onChange(isChecked)
}

/** Alipay picked: the WeChat button is cleared and the screen re-prices the order. */
class AlipayCheckListener private constructor(private val onPicked: () -> Unit) :
    CompoundButton.OnCheckedChangeListener {

    constructor(fragment: PaymentFragment) : this({
        PaymentFragment.setDescriptionAndRefresh(fragment, R.string.yx_alipay_recurring_description)
        fragment.applyOrderState(fragment.isRecurringChecked())
    })

    constructor(fragment: NewPaymentFragment) : this({ fragment.refreshSkuViews() })

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // The other button is looked up from the root view, so no reference to it is needed,
            // and the ?. skips it when the layout lacks it. Unchecking it fires that button's own
            // listener with false, which returns at once.
            buttonView.rootView.findViewById<CompoundButton>(R.id.payment_cb_wechat)?.isChecked = false
            onPicked()
        }
    }
}

/** WeChat Pay picked: the Alipay button is cleared and the screen re-prices the order. */
class WechatCheckListener private constructor(private val onPicked: () -> Unit) :
    CompoundButton.OnCheckedChangeListener {

    constructor(fragment: PaymentFragment) : this({
        PaymentFragment.setDescriptionAndRefresh(fragment, R.string.yx_wechat_pay_recurring_description)
        fragment.applyOrderState(fragment.isRecurringChecked())
    })

    constructor(fragment: NewPaymentFragment) : this({ fragment.refreshSkuViews() })

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            buttonView.rootView.findViewById<CompoundButton>(R.id.payment_cb_alipay)?.isChecked = false
            onPicked()
        }
    }
}
