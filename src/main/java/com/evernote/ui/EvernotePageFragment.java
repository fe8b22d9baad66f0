/*
 * Serves as a base for fragments that can be nested inside another EvernoteFragment and pass their
 * title, toolbar, host activity and activity launches on to that parent. attachParent stores the
 * host activity and the parent, and it makes the fragment its own parent when none is given. For
 * that reason, each method that delegates checks that the parent is not this fragment before
 * calling it. Subclasses assign the list view and search header that the height, index and
 * layout-listener helpers read.
 */
package com.evernote.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.ViewUtils;

/**
 * A page fragment that delegates title, toolbar and activity results to a parent fragment.
 */
public abstract class EvernotePageFragment extends EvernoteFragment {

    protected static final Logger2 LOG = Logger2.getLogger(EvernotePageFragment.class);

    /**
     * After attachParent this field is never null. At worst it points to this fragment itself.
     */
    public EvernoteFragment parentFragment;
    protected ViewGroup searchHeader;

    protected void addGlobalLayoutListenerToSearchHeader(ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (searchHeader == null) {
            LOG.error("addGlobalLayoutListenerToSearchHeader(): mSearchHeader is null!", null);
        }

        ViewUtils.addOnGlobalLayoutListener(searchHeader, listener);
    }

    public FragmentActivity activity;

    public int getFirstVisibleIndex() {
        // Returns 0 when no list view has been assigned.
        return listView != null ? listView.getFirstVisiblePosition() : 0;
    }

    protected FragmentActivity getParentActivity() {
        // The activity field is used only while no parent is set. Once attachParent has run, the
        // parent's activity is returned instead.
        return parentFragment == null ? activity : parentFragment.getMActivity();
    }

    public EvernoteFragment getParentFragment2() {
        return parentFragment;
    }

    public int getSearchHeaderHeight() {
        return ViewUtils.getViewHeight(searchHeader);
    }

    protected ListView listView;

    public boolean isParentFragmentExited() {
        if (parentFragment == null){
            // Without a parent, the fragment is reported as not exited.
            LOG.error("isParentFragmentExited - mParentFragment is null; returning false", null);
            return false;
        }

        return parentFragment.getMbIsExited();
    }


    /**
     * Null arguments are only logged, not rejected. A null parent is replaced by this fragment, so
     * later delegation never has to deal with null.
     */
    protected void attachParent(final FragmentActivity activity, EvernoteFragment parentFragment) {
        if (activity == null) {
            LOG.warning("isParentFragmentExited - argument activity is null", null);
        }

        if (parentFragment == null) {
            LOG.warning("isParentFragmentExited - argument parentFragment is null", null);
        }

        this.activity = activity;
        this.parentFragment = parentFragment;

        if (parentFragment == null) {
            this.parentFragment = this;
        }
    }


    @Override
    public String getTitle() {
        // The check against this stops a fragment that is its own parent from calling itself
        // forever, and lets it use the base title instead.
        if (parentFragment != null && parentFragment != this) {
            return parentFragment.getTitle();
        } else {
            return super.getTitle();
        }
    }


    @Override
    public Toolbar getToolbar() {
        if (parentFragment != null && parentFragment != this) {
            // If attachParent made this fragment its own parent, its own toolbar is used.
            return parentFragment.getToolbar();
        }
        return mToolbar;
    }


    @Override
    public void onDestroyView() {
        // The search header is detached before the base class tears down the view, so it is not
        // left attached to an old parent when the view is rebuilt.
        ViewUtils.removeFromParent(searchHeader);
        super.onDestroyView();
    }


    @Override
    public void startActivityForResult(final Intent fragment, final int child) {

        // Launches go through a real parent so that the parent receives the result. A fragment
        // that is its own parent launches directly.
        if (null != parentFragment && parentFragment != this) {
            parentFragment.startActivityForResult(fragment, child);
        } else {
            super.startActivityForResult(fragment, child);
        }
    }
}
