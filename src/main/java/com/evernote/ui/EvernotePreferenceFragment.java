/*
 * Hosts a preference screen inside an EvernotePreferenceActivity. It removes list dividers, pads
 * the list, and reports itself to the activity when resumed. onCreate caches the host activity,
 * and onCreateView finds the list and pads it using that activity's resources. onViewCreated then
 * removes the dividers from the same list, so it depends on onCreateView having run first.
 * getAccount prefers the host activity's account.
 */
package com.evernote.ui;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public class EvernotePreferenceFragment extends PreferenceFragment {
    /**
     * The logger is built once, using the class's simple name.
     */
    public static final Logger2 LOG;

    static {
        String simpleName = EvernotePreferenceFragment.class.getSimpleName();
        LOG = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * Cast from getActivity in onCreate, so the host must be an EvernotePreferenceActivity.
     */
    protected EvernotePreferenceActivity activity;

    private ListView listView;

    /** The host activity under the name the older screens use. */
    protected EvernotePreferenceActivity getMActivity() {
        return activity;
    }

    @NonNull
    protected Account getAccount() {
        Account accountFromArguments = null;

        // Once a host is known, its account is used and the fragment arguments are ignored.
        if (activity != null) {
            return activity.getAccount();
        }

        // Without a host, the account comes from the fragment arguments, and then from the active
        // account.
        accountFromArguments = AppGlobals.accountManager().getAccountFromArguments(getArguments());
        if (accountFromArguments == null) {
            accountFromArguments = AppGlobals.accountManager().getActiveAccount();
        }

        return accountFromArguments;
    }

    protected void applyListPadding(ListView listView) {
        if (listView != null) {
            // With clipping turned off, rows scroll through the bottom padding instead of being
            // cut off at its edge.
            listView.setClipToPadding(false);
            int sidePadding = activity.getResources().getDimensionPixelOffset(R.dimen.pref_listview_side_padding);
            int bottomPadding = activity.getResources().getDimensionPixelOffset(R.dimen.pref_listview_bottom_padding);
            // The sides and bottom are padded, but the top is not.
            listView.setPadding(sidePadding, 0, sidePadding, bottomPadding);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (EvernotePreferenceActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView = (ListView) view.findViewById(android.R.id.list);
        applyListPadding(listView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            // Tells the host which fragment is now showing.
            activity.onFragmentSelected(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (listView != null) {
            // The list was found in onCreateView, which runs before this method.
            listView.setDivider(null);
        }
    }
}
