/*
 * A collapsed menu shows only the selected dot, plus the first dot when firstAlwaysVisible is set.
 * Tapping a dot of a collapsed menu only expands it. Tapping a dot of an expanded menu picks it:
 * both pick hooks run, the dot is marked selected, and the menu collapses unless it is a submenu
 * without autoCollapse. setViewId and setViewIds must come before setupViews, since that is where
 * the layout is inflated and its dots are wired. The container listener hears every expand and
 * collapse.
 */
package com.evernote.skitchkit.views.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evernote.skitchkit.views.state.EditorState;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas menu of dots (tools, stamps or colours) that collapses to the selected dot and expands
 * to all of them when that dot is tapped. Subclasses name the layout and the dot ids, then call
 * setupViews (or setupToolDots), and react to picks in onItemSelected / onToolDotClicked.
 */
public abstract class CanvasConfigCollapsibleContainer extends LinearLayout implements View.OnClickListener {
    /**
     * A layout resource id, not a view id; it stays 0 until setViewId is called.
     */
    private int viewId;
    /**
     * Order matters: the first entry is the default selection and the dot that firstAlwaysVisible
     * keeps shown.
     */
    private final List<Integer> viewIds = new ArrayList<>();
    /**
     * Null until setupViews runs; until then selectDot, expand and applyCollapsed leave the dots
     * alone, and showDot does nothing.
     */
    private View expansionView;
    private boolean expandVertically;
    private boolean subMenu;
    /**
     * Only matters for submenus, because every other menu collapses after each pick anyway.
     */
    private boolean autoCollapse;
    private boolean dontReorderViews;
    private boolean firstAlwaysVisible;
    private boolean expanded;
    /**
     * 0 means nothing is selected yet; setupViews then picks the first id.
     */
    private int selectedViewId;
    private CollapsibleContainerListener containerListener;

    public CanvasConfigCollapsibleContainer(Context context) {
        super(context);
    }

    public CanvasConfigCollapsibleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasConfigCollapsibleContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The layout holding the menu's dots. */
    public void setViewId(int layoutId) {
        this.viewId = layoutId;
    }

    public void setViewIds(ArrayList<Integer> ids) {
        // Copies the ids, so changes made later to the caller's list do not reach the menu.
        viewIds.clear();
        viewIds.addAll(ids);
    }

    /** Inflates the layout and makes every dot clickable; the menu starts collapsed. */
    public void setupViews() {
        // Removing the old layout keeps a second setupViews call from stacking two copies of the
        // dots.
        if (expansionView != null) {
            removeView(expansionView);
        }
        expansionView = LayoutInflater.from(getContext()).inflate(viewId, this, false);
        addView(expansionView);
        for (int id : viewIds) {
            View dot = expansionView.findViewById(id);
            // Ids that the layout does not contain are skipped without error.
            if (dot != null) {
                dot.setOnClickListener(this);
            }
        }
        // An earlier selection made through setSelectedViewId or selectDot is kept.
        if (selectedViewId == 0 && !viewIds.isEmpty()) {
            selectedViewId = viewIds.get(0);
        }
        applyCollapsed();
    }

    public void setupToolDots() {
        setupViews();
    }

    public View getExpansionView() {
        return expansionView;
    }

    public void setIsExpandVertically(boolean expandVertically) {
        this.expandVertically = expandVertically;
        setOrientation(expandVertically ? VERTICAL : HORIZONTAL);
    }

    public void setIsSubMenu(boolean subMenu) {
        this.subMenu = subMenu;
    }

    public void setAutoCollapse(boolean autoCollapse) {
        this.autoCollapse = autoCollapse;
    }

    public void setDontReorderViews(boolean dontReorderViews) {
        this.dontReorderViews = dontReorderViews;
    }

    public void setFirstAlwaysVisible(boolean firstAlwaysVisible) {
        this.firstAlwaysVisible = firstAlwaysVisible;
    }

    public boolean isReadOnly() {
        return false;
    }

    /** Menus lie along the long edge on tablets. */
    public boolean isWideLayout() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public void setCollapsibleContainerListener(CollapsibleContainerListener listener) {
        this.containerListener = listener;
    }

    /** The dot shown while collapsed. */
    public void setSelectedViewId(int id) {
        this.selectedViewId = id;
        // While expanded every dot is already visible; the collapsed look is applied again on the
        // next collapse.
        if (!expanded) {
            applyCollapsed();
        }
    }

    public void selectDot(int id) {
        // Id 0 is ignored, so it can neither clear the selection nor select nothing.
        if (id == 0) {
            return;
        }
        if (expansionView != null) {
            for (int dotId : viewIds) {
                View dot = expansionView.findViewById(dotId);
                if (dot != null) {
                    // Exactly the picked dot ends up in the selected state, and every other dot in
                    // the list is cleared.
                    dot.setSelected(dotId == id);
                }
            }
        }
        setSelectedViewId(id);
    }

    /** Takes a dot out of the menu. */
    public void hideDot(int id) {
        // Integer.valueOf makes this List.remove(Object); a plain int would remove by index
        // instead.
        viewIds.remove(Integer.valueOf(id));
        if (expansionView != null) {
            View dot = expansionView.findViewById(id);
            if (dot != null) {
                dot.setVisibility(GONE);
            }
        }
        if (selectedViewId == id) {
            // When the hidden dot was the selected one, the first remaining dot takes over, or 0
            // when none is left; with 0 a collapsed menu shows only the first dot, and only if
            // firstAlwaysVisible is set.
            setSelectedViewId(viewIds.isEmpty() ? 0 : viewIds.get(0));
        }
    }

    /** Puts a dot of this menu's layout that hideDot took out back into the menu. */
    public void showDot(int id) {
        View dot = expansionView == null ? null : expansionView.findViewById(id);
        // The contains check keeps ids from being listed twice. A dot put back goes to the end of
        // the order: with [a, b, c], hiding a and showing it again gives [b, c, a], so a is no
        // longer the first dot.
        if (dot != null && !viewIds.contains(id)) {
            viewIds.add(id);
            // While the menu is collapsed, the dot's visibility waits for the next applyCollapsed.
            if (expanded) {
                dot.setVisibility(VISIBLE);
            }
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (expansionView == null) {
            return;
        }
        expanded = true;
        for (int id : viewIds) {
            View dot = expansionView.findViewById(id);
            if (dot != null) {
                dot.setVisibility(VISIBLE);
            }
        }
        if (containerListener != null) {
            containerListener.onContainerExpanded(this);
        }
    }

    public void collapse() {
        // The listener is told even when the menu was already collapsed.
        expanded = false;
        applyCollapsed();
        if (containerListener != null) {
            containerListener.onContainerCollapsed(this);
        }
    }

    private void applyCollapsed() {
        if (expansionView == null) {
            return;
        }
        for (int i = 0; i < viewIds.size(); i++) {
            int id = viewIds.get(i);
            View dot = expansionView.findViewById(id);
            if (dot != null) {
                // With ids [pen, text, stamp], text selected and firstAlwaysVisible set, pen and
                // text stay visible and stamp is gone.
                boolean visible = id == selectedViewId || (firstAlwaysVisible && i == 0);
                dot.setVisibility(visible ? VISIBLE : GONE);
            }
        }
        View selected = expansionView.findViewById(selectedViewId);
        // A selected dot missing from the list, for example one taken out by hideDot and then set
        // as selected again, is still shown.
        if (selected != null && !viewIds.contains(selectedViewId)) {
            selected.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The first tap on a collapsed menu only opens it; no pick is reported.
        if (!expanded) {
            expand();
            return;
        }
        // Both hooks get the same id; a subclass overrides whichever one fits its kind of dot.
        onItemSelected(id, true);
        onToolDotClicked(id, true);
        selectDot(id);
        if (autoCollapse || !subMenu) {
            collapse();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the menu's space in the layout, where GONE would let other views move
        // up.
        setVisibility(INVISIBLE);
    }

    /** A colour or size dot was picked. */
    protected void onItemSelected(int id, boolean isSelected) {
    }

    /** A tool or stamp dot was picked; isUserTriggered is false for picks made in code. */
    protected void onToolDotClicked(int viewId, boolean isUserTriggered) {
    }

    public abstract void setViewState(EditorState viewState);
}
