/*
 * An auth fragment that shows pages from a subclass-built adapter in a RangedViewPager and keeps
 * the selected page index in a @State field, so the index survives state saving. onCreateView
 * inflates the pager, builds the adapter through createAdapter, reattaches any page listener set
 * earlier and moves to the stored index. Page selections update the index and call onVisible on
 * pages implementing Action. Dialog dismissal and refreshSso are forwarded to whichever page sits
 * at the stored index.
 */
package com.evernote.ui;

import android.os.Bundle;
import android.support.v4.view.RangedViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evernote.adapter.EvernoteFragmentPagerAdapter;
import com.evernote.android.state.State;
import com.evernote.ui.landing.BaseAuthFragment;
import com.obnevio.verse.R;

/**
 * A {@link com.evernote.ui.landing.BaseAuthFragment} which wraps a {@link android.support.v4.view.RangedViewPager}
 * and saves the current position.
 */
public abstract class StateFragment extends BaseAuthFragment {

    /**
     * The single record of the current page, written by setPosition and by swipes and read by the
     * generated StateSaver through getPosition.
     */
    @State
    private int mPosition;

    private RangedViewPager viewPager;
    private EvernoteFragmentPagerAdapter adapter;
    private EvernoteFragmentPagerAdapter.PagerListener pageListener;

    /**
     * Return the page at <code>position</code>.
     *
     * @param position The requested position.
     */
    @Nullable
    public final Fragment getFragment(int position) {
        if (adapter != null) {
            return adapter.getFragment(position);
        }
        return null;
    }

    public final int getPosition() {
        return mPosition;
    }

    /**
     * The listener is stored even before the adapter exists, so onCreateView can hand it to the
     * new adapter later.
     */
    public final void setPageListener(EvernoteFragmentPagerAdapter.PagerListener pageListener) {
        if (adapter != null) {
            adapter.setListener(pageListener);
        }
        this.pageListener = pageListener;
    }

    /**
     * Set the position.
     *
     * @param position The new position.
     */
    public final void setPosition(int position) {
        log.debug("setPosition(): " + position);
        mPosition = position;
        // Before onCreateView the pager is null, so the value is only remembered and applied when
        // the view is built. Passing false switches pages without animation.
        if (viewPager != null) {
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public final int getLoginLayoutId() {
        return 0;
    }

    @Override
    public final void onDialogDismissed() {
        final Fragment fragment = getFragment(mPosition);
        if (fragment instanceof Action) {
            ((Action) fragment).onVisible();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        viewPager = (RangedViewPager) inflater.inflate(R.layout.state_fragment_layout, container, false);
        adapter = createAdapter();
        // Must follow createAdapter, because setPageListener reaches the adapter only when it is
        // non-null.
        setPageListener(pageListener);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public final void onPageSelected(int position) {
                // Keeps mPosition in step with swipes, so saving, onDialogDismissed and refreshSso
                // all act on the visible page.
                mPosition = position;
                final Fragment fragment = getFragment(position);
                if (fragment instanceof Action) {
                    ((Action) fragment).onVisible();
                }
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the adapter is attached, so a restored or preset index refers to a page that
        // exists.
        viewPager.setCurrentItem(mPosition);
        return viewPager;
    }

    @Override
    public final void refreshSso() {
        final Fragment fragment = getFragment(mPosition);
        if (fragment instanceof BaseAuthFragment) {
            ((BaseAuthFragment) fragment).refreshSso();
        }
    }

    public abstract EvernoteFragmentPagerAdapter createAdapter();
}
