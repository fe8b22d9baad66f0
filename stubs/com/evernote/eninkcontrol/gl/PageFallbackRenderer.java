// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the GL surface's renderer where no GL renderer can run: it keeps the surface clear (the pages'
// ink is not drawn by this stand-in).
package com.evernote.eninkcontrol.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.evernote.eninkcontrol.pageview.PageViewController;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PageFallbackRenderer implements GLSurfaceView.Renderer {

    private final Context context;
    private final PageViewController controller;
    private final GLSurfaceView view;

    public PageFallbackRenderer(Context context, PageViewController controller, GLSurfaceView view) {
        this.context = context;
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
