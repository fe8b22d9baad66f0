/*
 * Rx error consumer for the continue-button lookup: it logs the Throwable, hides the host's
 * progress, records and shows dialog 977, and puts focus back on the email field. A non-Throwable
 * argument makes the cast throw ClassCastException.
 */
package com.evernote.ui.landing;

final class BobLoginErrorConsumer
        implements io.reactivex.functions.Consumer {
    final BobLandingFragment fragment;

    BobLoginErrorConsumer(BobLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) throws Exception {
        Throwable error = (Throwable) o;
        BobLandingFragment.log2.error("mOnClickListener(): R.id.continue_button: ERROR", error);
        ((LandingHost) fragment.mActivity).hideProgress();
        fragment.mActivity.mCurrentDialog = 977;
        fragment.mActivity.betterShowDialog(977);
        fragment.emailField.requestFocus();
    }
}
