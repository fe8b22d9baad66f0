/*
 * Hosts one upsell fragment chosen by the intent action; only the desktop action produces a
 * fragment. Any other action logs an error, and onCreate finishes the activity. The shell layout
 * depends on orientation and tablet status; landscape hides the button and shows the side margin
 * views. Title, analytics name and dialogs are delegated to the fragment, and each resume for the
 * desktop action records a page view.
 */
package com.evernote.ui.upsell;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import helper.android.display.DensityUtils;
import com.evernote.util.DeviceUtil;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

/**
 * Activity for presenting an upsell; only the desktop upsell is supported.
 */
public class UpsellActivity extends EvernoteFragmentActivity {
    
    protected static final Logger2 LOG;
    
    /**
     * Stored here so onResume checks the same action that chose the fragment.
     */
    private String mCurrentAction;

    static {
        String simpleName = UpsellActivity.class.getSimpleName();
        LOG = ErrorLogger.newLogger(simpleName, "tag", simpleName, null);
    }
    
    @Override
    public EvernoteFragment createFragment() {
        mCurrentAction = getIntent().getAction();
        if ("com.evernote.upsell.desktop".equals(mCurrentAction)) {
            return new DesktopUpsellFragment();
        } 
        // Returns null for any other action, including a null action; onCreate then finishes.
        LOG.error("Unsupported upsell activity started, action = " + mCurrentAction, null);
        return null;
    }
    
    @Override
    protected int getLayoutId() {
        // Landscape uses a tablet or phone-landscape shell; portrait always uses the plain shell.
        if (DensityUtils.isLandscape(this)) {
            if (DeviceUtil.isTablet()) return R.layout.upsell_shell_tablet;
            else return R.layout.upsell_shell_phone_landscape;
        } else{
            return R.layout.upsell_shell;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds because createFragment returns only a DesktopUpsellFragment or null. On
        // null, the activity finishes before any view is touched.
        AbstractUpsellFragment upsellFragment = (AbstractUpsellFragment) mMainFragment;
        if(upsellFragment == null) {
            finish();
            return;
        }
        
        if (DensityUtils.isLandscape(this)) {
            //in landscape, no button is shown
            findViewById(R.id.button).setVisibility(View.GONE);

            //empty margin views on both sides
            View margin_left =  findViewById(R.id.invisible_margin_left);
            View margin_right = findViewById(R.id.invisible_margin_right);
            // These views are null-checked because a landscape layout may not contain them.
            if(margin_left != null){
              margin_left.setVisibility(View.VISIBLE);
            }
            if(margin_right != null){
              margin_right.setVisibility(View.VISIBLE);
            }
          }
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }
    
    @Override
    public void onActionBarHomeIconClicked() {
        finish();
    }
    
    @Override
    public String getTitleText() {
        if (mMainFragment != null) {
            return mMainFragment.getTitle();
        }
        return null;
    }
    
    @Override
    @Deprecated
    public View getTitleCustomView() {
        if (mMainFragment != null) {
            return mMainFragment.getTitleCustomView();
        }
        return null;
    }
    
    @Override
    public String getGAName() {
        if (mMainFragment != null) {
            return mMainFragment.getGAName();
        } 
        return "UpsellActivity";
    }
    
    /**
     * Delegates, so dialog 1, the email progress dialog, is built by DesktopUpsellFragment; other
     * ids fall back to its superclass.
     */
    @Override
    public Dialog buildDialog(int id) {
        return mMainFragment.buildDialog(id);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume, so returning to the screen counts as another page view.
        if ("com.evernote.upsell.desktop".equals(mCurrentAction)) {
            EventTracker2.trackPageView("/desktopPromotion");
        } 
    }
}
