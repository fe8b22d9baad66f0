package com.obnevio.wallet;

import com.evernote.payment.PaymentManager;
import com.google.gson.Gson;
import com.obnevio.wallet.request.orders.OrderWithPayInfo;
import com.obnevio.wallet.request.reply.model.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to starting an online payment of an order on the payment screen, as on the recharge
 * screen: a WeChat order goes to WeChat Pay with its parsed payment info, an Alipay order to the
 * Alipay task on a worker thread. When paying can't start, the pay-failed dialog shows.
 */
final class PaymentCallback implements PaymentManager.PayOrderCallback {

    private final WalletPaymentActivity activity;

    PaymentCallback(WalletPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrderWithPayInfo order) {
        PayType payType = order.order.payType;
        if (payType == PayType.WXPAY_APP) {
            PayInfo payInfoModel = new Gson().fromJson(order.payInfo, PayInfo.class);
            PaymentManager.getInstance().payWithWechat(activity, payInfoModel);
        } else if (payType == PayType.ALIPAY_APP) {
            try {
                AlipayTask task = new AlipayTask(PaymentManager.getInstance(), activity, new JSONObject(order.payInfo));
                new Thread(task).start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure() {
        activity.showPayFailedDialog();
    }
}
