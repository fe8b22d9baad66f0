/*
 * Shows a MessageThreadFragment in a slide-up panel that closes when the dismiss view or any of
 * the three empty areas is tapped. The fragment receives EXTRA_THEME set to 1 in its extra
 * arguments. On each start, the fragment's toolbar custom view is placed into the title container.
 * A fragment action that reports the to-field visibility hides or shows the title area and the
 * divider.
 */
package com.evernote.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public class SlideUpMessageThreadActivity extends EvernoteFragmentActivity {
    private static final Logger2 LOG;
    private View.OnClickListener clickListener;
    private View dismissView;
    private View emptyArea1;
    private View emptyArea2;
    private View emptyArea3;
    private View greenDivider;
    private ViewGroup titleContainer;
    private View titleArea;

    static {
        String simpleName = SlideUpMessageThreadActivity.class.getSimpleName();
        LOG = ErrorLogger.newLogger(simpleName, "tag", simpleName, null);
    }

    @Override
    public EvernoteFragment createFragment() {
        return new MessageThreadFragment();
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    public String getGAName() {
        return "SlideUpMessageThreadActivity";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.slide_up_msg_thread;
    }

    @Override
    protected Bundle provideExtraFragmentArgs() {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_THEME", 1);
        return bundle;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.titleContainer = (ViewGroup) findViewById(R.id.title_container);
        this.greenDivider = findViewById(R.id.green_divider);
        this.titleArea = findViewById(R.id.title_area);
        this.dismissView = findViewById(R.id.dismiss);
        this.emptyArea1 = findViewById(R.id.empty_area1);
        this.emptyArea2 = findViewById(R.id.empty_area2);
        this.emptyArea3 = findViewById(R.id.empty_area3);
        // One listener serves all four views, and each tap finishes the activity.
        this.clickListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                SlideUpMessageThreadActivity.this.finish();
            }
        };
        this.dismissView.setOnClickListener(this.clickListener);
        this.emptyArea1.setOnClickListener(this.clickListener);
        this.emptyArea2.setOnClickListener(this.clickListener);
        this.emptyArea3.setOnClickListener(this.clickListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ViewGroup viewGroup = this.titleContainer;
        // Both the container and the fragment must be non-null; otherwise nothing is added and a
        // warning is logged.
        if (viewGroup != null && this.mMainFragment != null) {
            // Clearing first keeps repeated onStart calls, such as on returning from another
            // screen, from stacking toolbar views in the container.
            viewGroup.removeAllViews();
            View titleView = this.mMainFragment.getToolbarCustomView();
            if (titleView != null) {
                this.titleContainer.addView(titleView);
            } else {
                LOG.warn("onStart - getTitleCustomView() returned a null view!", (Throwable) null);
            }
            return;
        }
        LOG.warn("onStart - mTitleContainer or mMainFragment are null!", (Throwable) null);
    }

    @Override
    public void handleFragmentAction(Fragment fragment, Intent intent, int i, Bundle bundle) {
        // Only the to-field visibility action that carries EXTRA_VISIBLE is handled here; every
        // other intent, and that action without the extra, goes to the superclass.
        if (!"com.evernote.messaging.ACTION_TO_FIELD_VISIBILITY_CHANGED".equals(intent.getAction()) || !intent.hasExtra("EXTRA_VISIBLE")) {
            super.handleFragmentAction(fragment, intent, i, bundle);
            return;
        }
        boolean booleanExtra = intent.getBooleanExtra("EXTRA_VISIBLE", true);
        // Visibility is inverted: a visible to-field hides the title area and divider (8 is
        // View.GONE), and a hidden one shows them (0 is View.VISIBLE). The true default in
        // getBooleanExtra never applies because hasExtra was checked above.
        this.titleArea.setVisibility(booleanExtra ? 8 : 0);
        this.greenDivider.setVisibility(booleanExtra ? 8 : 0);
    }
}
