/*
 * Shows a page as an Android GLSurfaceView and hands its work to a PageViewController.
 * setController picks a GL-based or fallback renderer based on the controller, and the view then
 * draws only on request. After that, layout and touch events go to the same controller, so the
 * controller must be set before the view is first laid out or touched. The rotation setters are
 * overridden to log only, and the animation and configuration hooks add logging around the
 * framework behaviour.
 */
package com.evernote.eninkcontrol.gl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.evernote.eninkcontrol.model.PURectF;
import com.evernote.eninkcontrol.pageview.PageRenderView;
import com.evernote.eninkcontrol.pageview.PageViewController;
import com.evernote.shared.base.core.logging.Logger2;

public class PageGLSurfaceView extends GLSurfaceView implements PageRenderView
{
    public PageGLSurfaceView(Context context)
    {
        super(context);

        setupSurface();
    }

    public PageGLSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setupSurface();
    }

    private void setupSurface()
    {
        // Requests an OpenGL ES 2.0 context; GLSurfaceView requires this before setRenderer, which
        // is why it runs in the constructors rather than in setController.
        setEGLContextClientVersion(2);

        //allow for buffer to be translucent
        setEGLConfigChooser(8,8,8,8, 0,0);

        getHolder().setFormat(PixelFormat.RGBA_8888);
        getHolder().setFormat(PixelFormat.TRANSLUCENT); //translucent surface, so the content behind the view shows through
    }

    private PageViewController tool;
    private Renderer renderer;

    @Override
    public void setController(PageViewController tool)
    {
        this.tool = tool;

        if(tool.isGlEnabled())
        {
            this.renderer = new PageGLRenderer(this.getContext(), this.tool, this);
        }
        else
        {
            this.renderer = new PageFallbackRenderer(this.getContext(), this.tool, this);
        }

        // GLSurfaceView accepts setRenderer only once per view and throws on a second call, so
        // setController must not run twice; setRenderMode has to come after it because it needs
        // the rendering thread that setRenderer starts.
        this.setRenderer(this.renderer);
        // Frames are drawn only when requestRender is called or the surface changes, which is why
        // onRegionChanged requests a render.
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);

        //clear any animation once the renderer has been set
        clearAnimation();
    }

    @Override
    public void onRegionChanged(PURectF effectedRectF) {
        //render again so the changed region is redrawn
        requestRender();
    }

    @Override
    protected void onAnimationStart()
    {
        Logger2.log("============= onAnimationStart(): ");

        super.onAnimationStart();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        Logger2.log("============= onConfigurationChanged(): before");
        super.onConfigurationChanged(newConfig);
        Logger2.log("============= onConfigurationChanged(): after");
        // Any running animation is cleared after the framework has applied the new configuration.
        clearAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        Logger2.log(String.format("============= onLayout(): entrance {%d,%d,%d,%d}", left, top, right, bottom));

        super.onLayout(changed, left, top, right, bottom);

        // The controller is told after the superclass has positioned the view, so it sees the
        // final bounds; tool is still null here if setController has not run yet.
        tool.onViewLaidOut(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        // The controller alone decides how the touch is handled and whether it is consumed.
        return tool.handleTouch(this, motionEvent);
    }

    @Override
    public void setRotation(float rotation) {
        // There is no call to super, so rotation requests are only logged and the view keeps its
        // current rotation.
        Logger2.log("============= setRotation(): ");
    }

    @Override
    public void setRotationX(float rotationX) {
        Logger2.log("============= setRotationX(): ");
    }

    @Override
    public void setRotationY(float rotationY)
    {
        Logger2.log("============= setRotationY(): ");
    }

    @Override
    public void startAnimation(Animation animation)
    {
        Logger2.log("============= setAnimation(): ");
        super.startAnimation(animation);
    }
}
