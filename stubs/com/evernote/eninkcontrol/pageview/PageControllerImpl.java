// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the page controller a control makes when it attaches: it binds the render view to itself.
package com.evernote.eninkcontrol.pageview;

import android.view.View;

import com.evernote.eninkcontrol.ENInkPage;

public class PageControllerImpl extends PageViewController {

    private final View pageView;
    private final PageRenderView renderView;

    public PageControllerImpl(ENInkPage host, View pageView, PageRenderView renderView, PageLayout pageLayout) {
        super(host, pageView.getContext(), pageLayout);
        this.pageView = pageView;
        this.renderView = renderView;
        if (renderView != null) {
            renderView.setController(this);
        }
    }
}
