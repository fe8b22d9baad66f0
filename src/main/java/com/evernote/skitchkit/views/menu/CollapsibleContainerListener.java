package com.evernote.skitchkit.views.menu;

/**
 * Told when one of the canvas tool menus opens or closes, e.g. so the screen can hide controls the
 * open menu would cover.
 */
public interface CollapsibleContainerListener {
    void onContainerExpanded(CanvasConfigCollapsibleContainer collapsibleLayout);

    void onContainerCollapsed(CanvasConfigCollapsibleContainer collapsibleLayout);
}
