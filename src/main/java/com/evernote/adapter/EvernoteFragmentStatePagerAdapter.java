/*
 * Extends the state-saving fragment pager adapter to keep a position-indexed map of live
 * fragments, so callers can fetch a page's fragment through getFragment. instantiateItem adds each
 * fragment and destroyItem removes it, with map access synchronized on the adapter. A state field
 * moves to all instantiated once the map holds as many fragments as the page count, and to all
 * created on the following finishUpdate, which also logs and reports superclass exceptions instead
 * of throwing them.
 */
package com.evernote.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.ErrorReporter;

public abstract class EvernoteFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private static final Logger2 log = new Logger2(EvernoteFragmentStatePagerAdapter.class.getSimpleName(), null);

    /**
     * Each state carries an order from 0 to 2, matching the sequence in which the states are
     * reached.
     */
    private enum InstantiationState {
        NOT_INSTANTIATED(0), // no pages have been instantiated yet
        ALL_INSTANTIATED(1), // all pages have been instantiated
        ALL_CREATED(2); // set on the finishUpdate() following instantiation of all pages

        InstantiationState(int order) {
            this.order = order;
        }

        final int order;
    }

    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    private InstantiationState state = InstantiationState.NOT_INSTANTIATED;

    public EvernoteFragmentStatePagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    public Fragment getFragment(int position) {
        synchronized (this) {
            return fragments.get(position);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        synchronized (this) {
            fragments.remove(position);
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // exceptions thrown by the super implementation are logged and reported, not propagated
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            log.warn("finishUpdate - exception thrown on call to super: ", e);
            ErrorReporter.report(e);
        }

        // Only the finishUpdate that follows full instantiation advances the state; calls in any
        // other state leave it unchanged.
        if (state == InstantiationState.ALL_INSTANTIATED) {
            state = InstantiationState.ALL_CREATED;
        }
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object created = super.instantiateItem(container, position);
        int allSize = 0;
        /* track instantiated fragments by position; once their count matches
         * the page count, all pages have been instantiated
         */
        synchronized (this) {
            fragments.put(position, (Fragment) created);
            allSize = fragments.size();
        }
        // With getCount() of 3, the third distinct position put makes the size 3 and marks all
        // instantiated; a repeated position overwrites its entry and does not grow the count.
        if (allSize == getCount()) {
            state = InstantiationState.ALL_INSTANTIATED;
        }

        return created;
    }
}
