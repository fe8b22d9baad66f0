/*
 * Autofill listener for BobLandingFragment: it cancels the fragment's pending email-tracking
 * runnable on the email field, then forwards the values to the host activity, which must implement
 * AutofillListener or the cast throws ClassCastException.
 */
package com.evernote.ui.landing;

import android.util.SparseArray;
import android.view.autofill.AutofillValue;

import autofill.AutofillListener;

final class BobAutofillCallback
        implements AutofillListener {
    final BobLandingFragment fragment;

    BobAutofillCallback(BobLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAutofillValues(SparseArray<AutofillValue> values) {
        fragment.emailField.removeCallbacks(fragment.trackEmailTypeRunnable);
        ((AutofillListener) fragment.mActivity).onAutofillValues(values);
    }
}
