// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the GL renderer of the pages' ink. The engine's GL drawing is not shipped: it keeps the surface
// clear, as the fallback renderer does (PageViewController.isGlEnabled answers false anyway).
package com.evernote.eninkcontrol.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.evernote.eninkcontrol.pageview.PageViewController;

public class PageGLRenderer extends PageFallbackRenderer {

    public PageGLRenderer(Context context, PageViewController controller, GLSurfaceView view) {
        super(context, controller, view);
    }
}
