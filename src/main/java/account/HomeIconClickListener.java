/*
 * Dialog button handler that closes the dialog and then, if the stored context is a
 * LandingActivityV7, runs its action-bar home action. LoginUtils attaches it to the OK button of
 * the landing login-error dialog.
 */
package account;

import android.content.Context;
import android.content.DialogInterface;

import com.evernote.ui.landing.LandingActivityV7;

final class HomeIconClickListener implements DialogInterface.OnClickListener {
    final Context context;

    HomeIconClickListener(LandingActivityV7 landingActivityV7) {
        context = landingActivityV7;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Context context = this.context;
        if (context instanceof LandingActivityV7) {
            ((LandingActivityV7) context).onActionBarHomeIconClicked();
        }
    }
}
