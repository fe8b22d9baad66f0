/*
 * Tracks the fragments the pager has instantiated, keyed by position, and reports progress to an
 * optional listener. instantiateItem records each fragment, and once the map holds as many entries
 * as getCount() the state moves to ALL_INSTANTIATED. The next finishUpdate then fires onAllCreated
 * and moves to ALL_CREATED. destroyItem drops entries, and every map access is guarded by the
 * adapter's own monitor.
 */
package com.evernote.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;

public abstract class EvernoteFragmentPagerAdapter extends FragmentPagerAdapter{
	
	/**
	 * Holds only live fragments: an entry is added on instantiation and removed on destroy, so its
	 * size counts distinct positions.
	 */
	private HashMap<Integer, Fragment> fragments;

	private PagerListener listener;
	
	private InstantiationState state;
	
	public static interface PagerListener {
		public void onItemInstantiated();
		public void onAllInstantiated();
		public void onAllCreated();
	}
	
	private enum InstantiationState {

		NOT_INSTANTIATED(0), ALL_INSTANTIATED(1), ALL_CREATED(2);
		
		final int order;
		
		private InstantiationState(int order) {
			this.order = order;
		}
	}
	
	public EvernoteFragmentPagerAdapter(FragmentManager manager) {
		super(manager);
		fragments = new HashMap<Integer, Fragment>();
		state = InstantiationState.NOT_INSTANTIATED;
	}
	
	public final Fragment getFragment(int position) {
		synchronized (this) {
			return fragments.get(position);
		}
	}
	
	public final void setListener(PagerListener listener) {
		this.listener = listener;
		if (listener != null) {
			// Comparing order values rather than testing equality also covers ALL_CREATED.
			if (state.order >= InstantiationState.ALL_INSTANTIATED.order) {
				/*
				 * If the listener is set after all items were instantiated, it is still notified.
				 */
				listener.onAllInstantiated();
			}
			this.listener.onAllCreated();
		}
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		synchronized (this) {
			fragments.remove(position);
		}
	}
	
	@Override
	public final void finishUpdate(ViewGroup container) {
		try{
			super.finishUpdate(container);
		}
		// Exceptions from the superclass are ignored.
		catch(Exception e) {}
		// Only the first finishUpdate after everything is instantiated fires onAllCreated;
		// ALL_CREATED makes later calls skip it.
		if (state == InstantiationState.ALL_INSTANTIATED) {
			if (listener != null) {
				listener.onAllCreated();
			}
			state = InstantiationState.ALL_CREATED;
		}
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		int size;
		synchronized (this) {
			fragments.put(position, (Fragment) item);
			size = fragments.size();
		}
		if (listener != null) {
			listener.onItemInstantiated();
		}
		// With getCount() of 3, this holds only once positions 0, 1 and 2 are all present;
		// re-instantiating a destroyed position can meet it again and reset the state to
		// ALL_INSTANTIATED.
		if (size == getCount()) {
			if (listener != null) {
				listener.onAllInstantiated();
			}
			state = InstantiationState.ALL_INSTANTIATED;
		}
		return item;
	}
	
}
