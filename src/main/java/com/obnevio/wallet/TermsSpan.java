package com.obnevio.wallet;

import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.evernote.ui.WebActivity;

/**
 * The "terms of service" link in the payment screen's agreement text: opens the terms page (the
 * one the recharge screen links to), drawn as an underlined link.
 */
final class TermsSpan extends ClickableSpan {

    private final WalletPaymentActivity activity;

    TermsSpan(WalletPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        activity.startActivity(WebActivity.createIntent(activity, Uri.parse("https://www.notes-app.example/new/legal/tos/")));
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }
}
