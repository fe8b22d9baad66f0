/*
 * Built once for a screen, it walks the activity's content view tree, collects every collapsible
 * menu in it and wires each one both to the screen's listener and to itself. Later calls then fan
 * out to every collected menu. A tool change reported by one menu reaches all tool menus through
 * onStateChanged, and a colour or size change reaches every colour/size menu through
 * onMenuStateChanged. Menus added to the layout after construction are never collected.
 */
package com.evernote.skitchkit.views.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evernote.skitchkit.views.state.EditorState;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the canvas menus (tool, stamp and colour menus) found in the screen's layout: hands them
 * the editor state, shows, hides and closes them together, and passes their open/close events to
 * the screen. When one menu changes the tool or colour the others follow.
 */
public class CanvasMenuController implements MenuController, MenuStateChangedListener {
    private final Activity activity;
    private final CollapsibleContainerListener listener;
    /** Passed by the screen; what it switches is not known from the callers, so it is only kept. */
    private final boolean flag;
    /**
     * Filled only in the constructor, in layout order.
     */
    private final List<CanvasConfigCollapsibleContainer> containers = new ArrayList<>();
    private ToolMenuState toolMenuState;

    public CanvasMenuController(Activity activity, CollapsibleContainerListener listener, boolean flag) {
        this.activity = activity;
        this.listener = listener;
        this.flag = flag;
        // The controller must be built after the activity's layout is set, or the tree has no
        // menus and every later call does nothing.
        View root = activity.findViewById(android.R.id.content);
        if (root != null) {
            collect(root);
        }
        for (CanvasConfigCollapsibleContainer c : containers) {
            c.setCollapsibleContainerListener(listener);
            // A menu that implements both interfaces gets this controller as both of its
            // listeners.
            if (c instanceof CanvasConfigBehavior) {
                ((CanvasConfigBehavior) c).setStateChangedListener(this);
            }
            if (c instanceof AlipayTask) {
                ((AlipayTask) c).setStateChangedListener(this);
            }
        }
    }

    /**
     * Walks depth-first, so menus nested inside other views, including inside another menu, are
     * found too.
     */
    private void collect(View view) {
        if (view instanceof CanvasConfigCollapsibleContainer) {
            containers.add((CanvasConfigCollapsibleContainer) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    public void setToolMenuState(ToolMenuState toolMenuState) {
        this.toolMenuState = toolMenuState;
        // A null state, or one without an editor state, leaves the menus as they were.
        if (toolMenuState != null && toolMenuState.getViewState() != null) {
            setViewState(toolMenuState.getViewState());
        }
    }

    public void setViewState(EditorState viewState) {
        for (CanvasConfigCollapsibleContainer c : containers) {
            c.setViewState(viewState);
        }
    }

    public void show() {
        for (CanvasConfigCollapsibleContainer c : containers) {
            c.show();
        }
    }

    public void hide() {
        for (CanvasConfigCollapsibleContainer c : containers) {
            c.hide();
        }
    }

    public void collapse() {
        for (CanvasConfigCollapsibleContainer c : containers) {
            // Only open menus are collapsed, so the screen's listener hears a collapse just from
            // menus that were actually open.
            if (c.isExpanded()) {
                c.collapse();
            }
        }
    }

    @Override
    public void onMenuStateChanged() {
        // Every colour/size menu refreshes, including the one whose change caused the call.
        for (CanvasConfigCollapsibleContainer c : containers) {
            if (c instanceof AlipayTask) {
                ((AlipayTask) c).refreshState();
            }
        }
    }

    @Override
    public void onStateChanged() {
        // Every tool menu follows the change, including the one where the tool was picked.
        for (CanvasConfigCollapsibleContainer c : containers) {
            if (c instanceof CanvasConfigBehavior) {
                ((CanvasConfigBehavior) c).onToolChanged();
            }
        }
    }
}
