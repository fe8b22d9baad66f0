/*
 * Makes the edit text its own action mode callback so that each action mode event can be forwarded
 * to two parties. The startActionMode overrides store the caller's callback as the host and start
 * the mode with this view instead. An optional listener set through setActionModeListener is
 * notified first and its return value is ignored. The host's answer is then returned, or false
 * when there is no host.
 */
package com.evernote.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.evernote.ui.widget.EvernoteEditText;

public class ActionModeListeningEditText extends EvernoteEditText implements ActionMode.Callback {
	/**
	 * Callback passed by whoever last called startActionMode; it is replaced on every call.
	 */
	private ActionMode.Callback hostCallback;
	/**
	 * Observer-only callback. It sees every event before the host, but its return values are
	 * discarded.
	 */
	private ActionMode.Callback listenerCallback;
	
	public ActionModeListeningEditText(Context context) {
        super(context);
    }

    public ActionModeListeningEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ActionModeListeningEditText(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
    }
    
    public void setActionModeListener(ActionMode.Callback callback) {
    	this.listenerCallback = callback;
    }

    @Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (listenerCallback != null) {
			listenerCallback.onActionItemClicked(mode, item);
		}
		if (hostCallback != null) {
			return hostCallback.onActionItemClicked(mode, item);
		}
		// With no host, false is returned; from onCreateActionMode, false makes Android abort the
		// action mode.
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		if (listenerCallback != null) {
			listenerCallback.onCreateActionMode(mode, menu);
		}
		if (hostCallback != null) {
			return hostCallback.onCreateActionMode(mode, menu);
		}
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		if (listenerCallback != null) {
			listenerCallback.onDestroyActionMode(mode);
		}
		if (hostCallback != null) {
			hostCallback.onDestroyActionMode(mode);
		}
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		if (listenerCallback != null) {
			listenerCallback.onPrepareActionMode(mode, menu);
		}
		if (hostCallback != null) {
			return hostCallback.onPrepareActionMode(mode, menu);
		}
		return false;
	}

	@Override
	public ActionMode startActionMode(ActionMode.Callback callback, int type) {
		hostCallback = callback;
		// This view is passed instead of the given callback, so every event goes through the
		// forwarding methods above.
		return super.startActionMode(this, type);
	}

	@Override
	public ActionMode startActionMode(ActionMode.Callback callback) {
		hostCallback = callback;
		return super.startActionMode(this);
	}
}
