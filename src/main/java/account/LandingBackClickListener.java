/*
 * Dialog button handler that closes the dialog and, if the stored activity is a LandingActivityV7,
 * resets it to the registration page; for any other BetterFragmentActivity the dialog only closes.
 * LoginUtils attaches it to the login-error dialog shown for a general activity.
 */
package account;

import android.content.Context;
import android.content.DialogInterface;

import com.evernote.ui.landing.LandingActivityV7;
import com.evernote.ui.landing.base.BetterFragmentActivity;

final class LandingBackClickListener implements DialogInterface.OnClickListener {
    final Context context;

    LandingBackClickListener(BetterFragmentActivity betterFragmentActivity) {
        context = betterFragmentActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Context context = this.context;
        if (context instanceof LandingActivityV7) {
            ((LandingActivityV7) context).resetToRegistrationPage();
        }
    }
}
