package common.app.invite;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obnevio.cospace.bean.CoSpaceRequestAllData;
import com.obnevio.rxbus.RxBus;

/**
 * Takes the results of the space invitation screens: once an invitation went out, the space screens
 * load their data again.
 */
public final class InviteResultHandler {

    private static final InviteResultHandler INSTANCE = new InviteResultHandler();

    public static InviteResultHandler getInstance() {
        return INSTANCE;
    }

    private InviteResultHandler() {
    }

    /** A main screen brought back to its note list by an intent (which may follow an invitation): as a result. */
    public void handleIntent(Intent intent, Activity activity) {
        handleActivityResult(activity, null, 0, intent);
    }

    public void handleActivityResult(Activity activity, Fragment fragment, int requestCode, Intent data) {
        if (data != null) {
            RxBus.getDefault().post(new CoSpaceRequestAllData());
        }
    }
}
