/*
 * Tablet variant of the claim screen that adds a drawer view matching the current orientation and
 * a hamburger button shown only in portrait. Both drawers are inflated once in setupExtraViews and
 * swapped in onConfigurationChanged when the orientation changes.
 */
package com.evernote.ui.landing;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevio.verse.R;

public class TabletClaimContactActivity extends ClaimContactActivity {

    private View portDrawer;
    private View landDrawer;

    /**
     * Orientation whose drawer is currently shown; onConfigurationChanged compares against it to
     * skip changes that keep the same orientation.
     */
    private int orientation;

    private ViewGroup drawerContainer;

    private View hamburgerButton;

    @Override
    protected int getLayoutId() {
        return R.layout.claim_contact_tablet;
    }

    //for tablet we're going to show a fake drawer, different for portrait and landscape
    @Override
    protected void setupExtraViews() {
        LayoutInflater inflater = getLayoutInflater();
        orientation = getResources().getConfiguration().orientation;
        final boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;

        drawerContainer = (ViewGroup) findViewById(R.id.fake_drawer_container);

        // Inflated without attaching, so either view can be added to the container later.
        portDrawer = inflater.inflate(R.layout.claim_tablet_drawer_port, drawerContainer, false);
        landDrawer = inflater.inflate(R.layout.claim_tablet_drawer_land, drawerContainer, false);

        // Add portrait drawer if necessary
        drawerContainer.addView(portrait ? portDrawer : landDrawer);

        //add the hamburger button
        hamburgerButton = findViewById(R.id.hamburger_button);
        // Any orientation other than portrait gets the landscape drawer here.
        hamburgerButton.setVisibility(portrait ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            // A view can have only one parent, so the old drawer is removed before the other one
            // is added.
            drawerContainer.removeAllViews();

            // Here any orientation other than landscape counts as portrait.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                drawerContainer.addView(landDrawer);
                hamburgerButton.setVisibility(View.INVISIBLE);
            } else {
                drawerContainer.addView(portDrawer);
                hamburgerButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
