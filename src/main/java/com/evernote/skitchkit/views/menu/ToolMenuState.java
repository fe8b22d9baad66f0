package com.evernote.skitchkit.views.menu;

import com.evernote.skitchkit.views.state.EditorState;

/**
 * The tool menus' share of the screen state: the editor state they show. The screen keeps one
 * across configuration changes and hands it to each new menu controller.
 */
public class ToolMenuState {
    private EditorState viewState;

    public EditorState getViewState() {
        return viewState;
    }

    public void setViewState(EditorState viewState) {
        this.viewState = viewState;
    }
}
