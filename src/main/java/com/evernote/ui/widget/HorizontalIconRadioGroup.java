/*
 * A horizontal LinearLayout that keeps at most one RadioButtonView checked, tracked by view id in
 * checkedId. A hierarchy-change forwarder, installed in each constructor, wires the group's child
 * listener into every RadioButtonView added directly to the group and unwires it on removal. It
 * also forwards these events to any listener a caller sets. check() unchecks the previous child by
 * id, checks the new one and notifies the OnCheckedChangeListener. onFinishInflate reapplies an id
 * already stored in checkedId.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class HorizontalIconRadioGroup extends LinearLayout {

    /**
     * The currently checked item or -1 if nothing is checked.
     */
    protected int checkedId = -1;

    /**
     * True if the current change was done programmatically (we prevent loops into children).
     */
    protected boolean restoringState = false;

    protected RadioButtonView.CheckedChangeListener childCheckListener;
    private HierarchyChangeForwarder hierarchyListener;

    /**
     * Listener to invoke when the checked change
     */
    private OnCheckedChangeListener checkedChangeListener;

    /**
     * Interface definition for a callback to be invoked when a radio button changes state
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(HorizontalIconRadioGroup group, int checkedId);
    }

    public HorizontalIconRadioGroup(Context context, AttributeSet attrs) {
        super(context,attrs);
        setOrientation(HORIZONTAL);
        childCheckListener = new ChildCheckedChangeListener();
        hierarchyListener = new HierarchyChangeForwarder();
        // Calls the superclass directly because this class's own override only stores a delegate
        // in the forwarder.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    public HorizontalIconRadioGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        childCheckListener = new ChildCheckedChangeListener();
        hierarchyListener = new HierarchyChangeForwarder();
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    public void check(int id) {
        // view already in the same state. skip.
        if(id != -1 && id == checkedId) {
            return;
        }

        if(checkedId != -1) {
            setChildChecked(checkedId, false);
        }

        if(id != -1) {
            setChildChecked(id, true);
        }
        checkedId = id;
        if(checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, id);
        }
    }

    /**
     * Updates {@link #checkedId} and sends the callbacks.
     */
    protected void updateCheckedId(int id) {
        checkedId = id;
        if(checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, id);
        }
    }

    /**
     * Updates the child state.
     */
    protected void setChildChecked(int id, boolean isChecked) {
        // findViewById searches the whole subtree, not only direct children. An id that matches no
        // RadioButtonView is ignored without error.
        View view = findViewById(id);
        if (view != null && view instanceof RadioButtonView) {
            ((RadioButtonView) view).setChecked(isChecked);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(checkedId != -1) {
            // The flag is raised only while the child is updated and is cleared before the
            // callback fires. updateCheckedId then only notifies, since the child is already
            // checked.
            restoringState = true;
            setChildChecked(checkedId, true);
            restoringState = false;
            updateCheckedId(checkedId);
        }
    }

    /**
     * Register a callback to be invoked when
     * selection has changed
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    private class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {

        protected ViewGroup.OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            if(parent == HorizontalIconRadioGroup.this && child instanceof RadioButtonView) {
                if(child.getId() == View.NO_ID) {
                    // A child inflated without an id gets its hash code as its id, so check() and
                    // findViewById can address it.
                    child.setId(child.hashCode());
                }
                ((RadioButtonView)child).setOnCheckedChangeWidgetListener(childCheckListener);
            }

            if(delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if(parent == HorizontalIconRadioGroup.this && child instanceof RadioButtonView) {
                ((RadioButtonView) child).setOnCheckedChangeWidgetListener(null);
            }
            if(delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    class ChildCheckedChangeListener implements RadioButtonView.CheckedChangeListener {
        final HorizontalIconRadioGroup radioGroup = HorizontalIconRadioGroup.this;
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // The caller's listener becomes the forwarder's delegate instead of replacing the
        // forwarder. The group's child wiring keeps working, and the caller still receives both
        // add and remove events.
        hierarchyListener.delegate = listener;
    }
}
