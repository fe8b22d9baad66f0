package com.evernote.payment

import io.reactivex.functions.Consumer
import org.json.JSONObject
import java.util.concurrent.Callable

/**
 * Loads the plan offer for the payment screen. Payments are a stand-in in this build (see
 * [PaymentManager]): no offer can be bought, so the offer comes back empty and the screen shows
 * none.
 */
class PaymentPresenter(val fragment: PaymentFragment, val offerCode: String?) {

    fun loadOrder(): JSONObject = JSONObject()
}

class OrderLoadCallable(private val presenter: PaymentPresenter) : Callable<JSONObject> {
    override fun call(): JSONObject = presenter.loadOrder()
}

/** Hands the loaded offer to the screen and takes the loading dialog down. */
class OrderLoadConsumer(private val presenter: PaymentPresenter) : Consumer<JSONObject> {
    override fun accept(data: JSONObject) {
        presenter.fragment.loadOrder(data)
        (presenter.fragment.getHostActivity() as? PaymentActivity)?.betterRemoveDialog(828)
    }
}
