/*
 * Shows one wallet Order in detail: amount with its unit, status, order number, title, time and
 * payment method. start wraps the Order as a Parcelable in a nested Bundle stored under the
 * "bundle" extra, and onCreate reads it back with the same two keys.
 */
package com.obnevio.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evernote.Evernote;
import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.reply.model.Order;

public class WalletOrderDetailActivity extends EvernoteFragmentActivity {

    public static void start(Context context, Order order) {
        Intent intent = new Intent(context, WalletOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("order_data", order);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_order_detail_activity;
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getBundleExtra("bundle");
        Order order = b != null ? b.getParcelable("order_data") : null;
        // A missing bundle or order closes the screen before any view is touched.
        if (order == null) {
            finish();
            return;
        }
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The same colour is applied to both the amount and the separate unit label.
        int rst = OrderFormatter.getAmountColor(order);
        TextView moneyText = (TextView) findViewById(R.id.amount_desc);
        // The coin unit text is removed from the formatted amount because the unit is shown in its
        // own view, which is visible only when hasUnit is true.
        moneyText.setText(OrderFormatter.getAmountText(order).replace(getString(R.string.ever_coin), ""));
        moneyText.setTextColor(rst);
        TextView unitText = (TextView) findViewById(R.id.unit);
        unitText.setVisibility(OrderFormatter.hasUnit(order) ? View.VISIBLE : View.GONE);
        unitText.setTextColor(rst);
        TextView status = (TextView) findViewById(R.id.order_status);
        status.setText(OrderFormatter.getStatusText(order.status));
        TextView orderNumDesc = (TextView) findViewById(R.id.trans_code_desc);
        TextView commodityDesc = (TextView) findViewById(R.id.trans_content_desc);
        TextView payTimeDesc = (TextView) findViewById(R.id.trans_time_desc);
        TextView payWayDesc = (TextView) findViewById(R.id.trans_pay_way_desc);
        orderNumDesc.setText(order.orderNumber);
        commodityDesc.setText(order.title);
        payTimeDesc.setText(OrderFormatter.formatDate(order.modifiedTime));
        // -1 means no matching pay type. Balance, the wechat, the alipay and the itunes pay-type
        // groups each map to one label, and any other pay type shows empty text.
        int idResource = -1;
        if (order.payType == PayType.BALANCE_NON_ITUNES || order.payType == PayType.BALANCE_ITUNES) {
            idResource = R.string.pay_type_balance;
        } else if (order.payType == PayType.WXPAY || order.payType == PayType.WXPAY_APP ||
                order.payType == PayType.WXPAY_H5 || order.payType == PayType.WXPAY_OFF ||
                order.payType == PayType.WXPAY_WEB) {
            idResource = R.string.pay_type_wechat_pay;
        } else if (order.payType == PayType.ALIPAY || order.payType == PayType.ALIPAY_APP ||
                order.payType == PayType.ALIPAY_H5 || order.payType == PayType.ALIPAY_WEB) {
            idResource = R.string.pay_type_alipay;
        } else if (order.payType == PayType.ITUNES_PAY) {
            idResource = R.string.pay_type_itunes_pay;
        }
        payWayDesc.setText(idResource != -1 ? Evernote.getAppContext().getResources().getString(idResource) : "");

    }
}
