package ext.ui.platform;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import common.app.invite.InviteResultHandler;

/**
 * Takes the results of screens of other parties that a note screen started: the space invitation
 * screens (request codes 401, 404, 1001) go to the invitation handler, as on the space screens.
 */
public final class ThirdPartyResultHandler {

    private static final ThirdPartyResultHandler INSTANCE = new ThirdPartyResultHandler();

    public static ThirdPartyResultHandler getInstance() {
        return INSTANCE;
    }

    private ThirdPartyResultHandler() {
    }

    public void onActivityResult(Activity activity, Fragment fragment, int requestCode, Intent data) {
        if (requestCode == 401 || requestCode == 404 || requestCode == 1001) {
            InviteResultHandler.getInstance().handleActivityResult(activity, fragment, requestCode, data);
        }
    }
}
