package com.evernote.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.obnevio.verse.R;

/**
 * A drawer screen with two panes: a left pane that the screen creates (createLeftFragment) beside
 * the main fragment. The left pane shows in landscape while leftPaneEnabled is set.
 */
public abstract class DrawerMultiTabAbstractActivity extends DrawerAbstractActivity {

    private static final String LEFT_FRAGMENT = "LEFT_FRAGMENT";

    /** The fragment of the left pane; null while the pane is not shown. */
    protected EvernoteFragment leftFragment;

    /** Whether the left pane may show; a screen sets it before applyOrientation runs. */
    protected boolean leftPaneEnabled = true;

    public abstract EvernoteFragment createLeftFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyOrientation(getResources().getConfiguration().orientation, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.drawer_multi_tab_activity;
    }

    /** Shows or hides the left pane for the orientation; the pane's fragment is made once. */
    protected void applyOrientation(int orientation, Bundle savedInstanceState) {
        boolean shown = leftPaneEnabled && orientation == Configuration.ORIENTATION_LANDSCAPE;
        findViewById(R.id.left_fragment_container).setVisibility(shown ? View.VISIBLE : View.GONE);
        leftFragment = (EvernoteFragment) getSupportFragmentManager().findFragmentByTag(LEFT_FRAGMENT);
        if (shown && leftFragment == null) {
            leftFragment = createLeftFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.left_fragment_container, leftFragment, LEFT_FRAGMENT).commitAllowingStateLoss();
        }
    }
}
