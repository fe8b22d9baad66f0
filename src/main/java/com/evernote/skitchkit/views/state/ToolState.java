package com.evernote.skitchkit.views.state;

import android.content.Context;

import com.evernote.skitchkit.views.MultiPageView;

/**
 * The editor state of a multi-page (PDF) editor: the shared tool, colour and active node, plus
 * the page view the tools act on.
 */
public class ToolState extends EditorState {
    private transient MultiPageView multiSkitchView;

    public ToolState(Context context, MultiPageView multiSkitchView) {
        super(context);
        this.multiSkitchView = multiSkitchView;
    }

    public MultiPageView getMultiSkitchView() {
        return multiSkitchView;
    }

    public void setMultiSkitchView(MultiPageView multiSkitchView) {
        this.multiSkitchView = multiSkitchView;
    }
}
