/*
 * Handles the result of looking up an entered login id before account deletion. It reads the login
 * status from the response and either opens the password screen or shows an error on the
 * verify-account view. VerifyAccountPresenter.verify subscribes it on the main thread. It reads
 * that presenter's view field, which it casts to a VerifyAccountFragment. The username it carries
 * is the one the lookup ran for, and it is passed on to the next screen.
 */
package app.expunge;

import app.auth.AccountResponse;
import app.auth.IdentityInfo;
import app.auth.IdentityParam;
import app.auth.IdentityStatus;

import android.content.Intent;

import com.evernote.ui.expungeuser.activity.VerifyPasswordActivity;
import com.evernote.ui.expungeuser.fragment.VerifyAccountFragment;
import com.obnevio.verse.R;

import callbacks.VerifyAccountCallbacks;

import io.reactivex.functions.Consumer;

final class AccountLookupConsumer implements Consumer {
    final VerifyAccountPresenter presenter;
    final String username;

    AccountLookupConsumer(VerifyAccountPresenter verifyAccountPresenter, String str) {
        this.presenter = verifyAccountPresenter;
        this.username = str;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        AccountResponse acResp = (AccountResponse) obj;
        // Zero means no error. Each branch that needs an error message sets a string resource id
        // here. The PASSWORD branch that launches the next screen leaves it zero, so nothing is
        // shown.
        int res = 0;
        switch (acResp.getLoginStatus()) {
            case INVALID_FORMAT:
                // The phone-specific message is chosen only when the identity info, the identity
                // and a VIRTUAL_PHONE status are all present. Any missing piece falls back to the
                // generic mobile error.
                if (acResp.getIdentityInfo() == null || acResp.getIdentityInfo().getIdentity() == null || acResp.getIdentityInfo().getIdentity().getStatus() != IdentityStatus.VIRTUAL_PHONE) {
                    res = R.string.mobile_landing_error;
                    break;
                } else {
                    res = R.string.landing_not_found_mobile_phone;
                    break;
                }
            case PASSWORD:
                IdentityInfo identityInfo = acResp.getIdentityInfo();
                if (identityInfo != null && identityInfo.getIdentity() != null) {
                    IdentityParam param = new IdentityParam();
                    param.setIdentity(identityInfo.getIdentity().getContent());
                    // The identity type is passed on as its enum constant name, so the receiving
                    // screen must map it back by name.
                    param.setIdentityType(identityInfo.getIdentity().getType().name());
                    VerifyAccountCallbacks view = this.presenter.view;
                    String username = this.username;
                    VerifyAccountFragment verifyFrag = (VerifyAccountFragment) view;
                    // Continue with password verification for the found account
                    Intent intent = new Intent(verifyFrag.getContext(), VerifyPasswordActivity.class);
                    intent.putExtra("user_name_extra", username);
                    intent.putExtra("expunge_user_param_extra", param);
                    verifyFrag.startActivity(intent);
                    break;
                } else {
                    res = R.string.invalid_account;
                    break;
                }
            // Every other login status is shown to the user as the username not being found.
            default:
                res = R.string.landing_not_found_username_desc;
                break;
        }
        if (res != 0) {
            ((VerifyAccountFragment) this.presenter.view).showError(res, 5);
        }
    }
}
