/*
 * Builds the purchase-success screen from the fragment arguments. It fills five text fields with
 * order details, picks a logo and accent colour by service level, and shows a phone-binding prompt
 * only when the account has no phone number and binding is enabled. Both buttons route to onClick,
 * which logs an analytics event and then finishes the host activity; the binding button first
 * launches the phone-binding flow. Without arguments the layout is returned unfilled and no click
 * listeners are attached.
 */
package com.evernote.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.Evernote;
import com.evernote.client.tracker.EventTracker2;
import billing2.ServiceLevel;
import com.evernote.ui.EvernoteFragment;
import com.evernote.util.StringUtils2;
import com.obnevio.login.LoginNavigator;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

public class PaymentFinishFragment extends EvernoteFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_payment_finish_fragment, container, false);

        Bundle bundle = getArguments();
        // Every setup step, including the click listeners, sits inside this check, so a fragment
        // created with no arguments shows a blank page whose buttons do nothing.
        if (bundle != null) {
            // initial texts
            String orderNumValue = bundle.getString("ORDER_NUMBER");
            String comboNameValue = bundle.getString("COMBO_NAME");
            String comboPriceValue = bundle.getString("COMBO_PRICE");
            String totalPriceValue = bundle.getString("TOTAL_PRICE");
            // RECURRING is read as a boolean and shown as a localized yes/no string; a missing key
            // reads as false and shows "no".
            String recurringValue = bundle.getBoolean("RECURRING") ?
                    getResources().getString(R.string.yx_payment_yes) : getResources().getString(R.string.yx_payment_no);
            // valueArray and resIdArray are paired by index, so both must keep the same order; for
            // example, index 2 puts COMBO_PRICE into payment_combo_price. A missing string key
            // leaves that TextView empty.
            String[] valueArray = {
                    orderNumValue,
                    comboNameValue,
                    comboPriceValue,
                    totalPriceValue,
                    recurringValue};
            int[] resIdArray = {R.id.payment_order_number, R.id.payment_combo_title, R.id.payment_combo_price,
                    R.id.payment_total_price, R.id.payment_recurring_value};
            for (int i = 0; i < resIdArray.length; i++) {
                ((TextView) rootView.findViewById(resIdArray[i])).setText(valueArray[i]);
            }

            int textColor;
            int imageRes;
            String upgradeName;
            // Any level other than PLUS or PREMIUM, including a missing SERVICE_LEVEL (null),
            // takes the pro branch. The chosen colour tints both the binding text and its
            // container, and upgradeName becomes the event category in the tracking call below.
            ServiceLevel serviceLevel = (ServiceLevel) bundle.getSerializable("SERVICE_LEVEL");
            if (serviceLevel == ServiceLevel.PLUS) {
                textColor = getResources().getColor(R.color.payment_plus_title_color);
                imageRes = R.drawable.plus_upgrade;
                upgradeName = "upgrade_plus";
            } else if (serviceLevel == ServiceLevel.PREMIUM) {
                textColor = getResources().getColor(R.color.payment_premium_title_color);
                imageRes = R.drawable.premium_upgrade;
                upgradeName = "upgrade_premium";
            } else {
                textColor = getResources().getColor(R.color.payment_pro_text_color);
                imageRes = R.drawable.pro_upgrade;
                upgradeName = "upgrade_pro";
            }
            ((ImageView) rootView.findViewById(R.id.payment_finish_logo)).setImageResource(imageRes);
            ((TextView) rootView.findViewById(R.id.payment_finish_binding_mobile)).setTextColor(textColor);
            LinearLayout bindingContainer = (LinearLayout) rootView.findViewById(R.id.payment_success_binding_container);
            bindingContainer.setBackgroundColor(textColor);
            // The binding prompt is visible only when both conditions hold; an account that
            // already has a phone number hides it and is tracked as "with_phone_number".
            boolean showEntryWithOutPhone = StringUtils2.isEmpty(getAccount().getInfo().phoneNumber())
                    && ErrorLogger.isPhoneBindingEnabled();
            bindingContainer.setVisibility(!showEntryWithOutPhone ? View.GONE : View.VISIBLE);
            EventTracker2.trackEvent(upgradeName, "show_success_purchase_page",
                    showEntryWithOutPhone ? "without_phone_number" : "with_phone_number", null);

            rootView.findViewById(R.id.payment_begin_use_button).setOnClickListener(this);
            rootView.findViewById(R.id.payment_finish_binding_mobile).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    protected String getFragmentName() {
        return null;
    }

    @Override
    public int getDialogId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The begin-use button records that phone binding was skipped, choosing the category from
        // the account's current level rather than the SERVICE_LEVEL argument, appends a log line
        // and then closes the activity.
        if (id == R.id.payment_begin_use_button) {
            EventTracker2.trackEvent(getAccount().getInfo().getServiceLevel()
                            == ServiceLevel.PRO ? "upgrade_pro" : "upgrade_premium",
                    "skip_adding_phone_number", "", null);
            Evernote.getAppContext();
            StringBuilder builder = new StringBuilder().append("Upgrade to premium(2),");
            ErrorLogger.appendAndLog(PaymentFinishFragment.class, builder);
            activity.finish();
        } else if (id == R.id.payment_finish_binding_mobile) {
            EventTracker2.trackEvent("upgrade_premium", "click_adding_phone_number", "", null);
            LoginNavigator.startPhoneBinding(getHostActivity(), "");
            activity.finish();
        }
    }
}
