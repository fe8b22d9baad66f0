/*
 * A RelativeLayout that stacks a render view, a PageView and an inflated navigation strip with up
 * and down buttons, and turns page navigation, scrolling, sizing and error reporting into calls on
 * an owning ControlListener. Calls that go to the owner are made only when one is set; otherwise
 * they return neutral defaults such as 0 or false. attach builds the data model, presenter, state
 * objects and page controller, and collectPages and onClick need it to have run first because they
 * cast pageController to PageViewController without a null check. updateNavButtons switches the
 * down button between "down" and "add page" by changing its id and image, and onClick chooses its
 * branch from that id.
 */
package com.evernote.eninkcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.evernote.eninkcontrol.config.InkConfig;
import com.evernote.eninkcontrol.core.ControlPresenter;
import com.evernote.eninkcontrol.core.DataModel;
import com.evernote.eninkcontrol.core.GestureHandler;
import com.evernote.eninkcontrol.core.InkState;
import com.evernote.eninkcontrol.model.InkStroke;
import com.evernote.eninkcontrol.core.PageDataModel;
import com.evernote.eninkcontrol.model.InkListener;
import com.evernote.eninkcontrol.model.PUSizeF;
import com.evernote.eninkcontrol.pageview.PageCanvasRenderView;
import com.evernote.eninkcontrol.pageview.PageControllerImpl;
import com.evernote.eninkcontrol.pageview.PageLayout;
import com.evernote.eninkcontrol.pageview.PageSizeCallback;
import com.evernote.eninkcontrol.pageview.PageView;
import com.evernote.eninkcontrol.pageview.PageRenderView;
import com.evernote.eninkcontrol.pageview.PageViewController;
import logging.Logger;
import shared.helpers.common.text.ErrorLogger;
import com.obnevio.verse.R;

import java.lang.reflect.Method;
import java.util.List;

public class ENInkControl extends RelativeLayout
  implements ENInkPage, View.OnClickListener
{
  /**
   * onClick compares clicked ids against these ids. The down button's id switches between the DOWN
   * and ADD values at run time.
   */
  public static final int ADD_NAV_BUTTON_ID;
  public static final int DOWN_NAV_BUTTON_ID;
  public static final int UP_NAV_BUTTON_ID = R.id.up_navbutton_id;
  public boolean closing = false;
  /**
   * While set, onClick only refreshes the buttons and onTouchEvent stops consuming touches.
   */
  boolean closingInProgress = false;
  GATracker gaTracker;
  InkConfig config;
  /**
   * When non-null, this size takes precedence over the computed portrait size.
   * setPageSizeAndNotify overwrites its fields in place.
   */
  PUSizeF defaultPageSize = null;
  View fader;
  FadingButton downButton;
  GestureHandler gestureHandler;
  InkState inkState;
  public ControlPresenter inkManager;
  public PageController pageController;
  public PageView pageView;
  public DataModel pageState;
  /**
   * Receives the forwarded calls. While it is null, those calls fall back to defaults.
   */
  private ControlListener owner;
  public PageRenderView renderView;
  FadingButton upButton;
  boolean testRenderingMode = false;
  /**
   * updateNavButtons posts a NavVisibilityUpdater only when the wanted visibility differs from
   * this flag.
   */
  boolean navVisible = true;
  /**
   * Lets fadeInNav ignore repeated calls while the buttons are already faded in. fadeOutNav clears
   * it.
   */
  boolean fadedIn = false;

  static
  {
    DOWN_NAV_BUTTON_ID = R.id.down_navbutton_id;
    ADD_NAV_BUTTON_ID = R.id.add_navbutton_id;
  }

  public ENInkControl(Context context)
  {
    super(context);
    // Every constructor ends in initView, so the child views exist before any other call.
    initView(context);
  }

  public ENInkControl(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }

  public ENInkControl(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Fits the nav strip's top margin and height to the part of this control that is visible on
   * screen. setLayoutParams triggers a new layout, and onLayout then posts this method again.
   * Because the params are written only when they differ, that cycle ends after one pass.
   */
  private void updateNavLayout()
  {
    Rect visibleRect = new Rect();
    getLocalVisibleRect(visibleRect);
    View navLayout = findViewById(R.id.nav_layout);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)navLayout.getLayoutParams();
    if ((layoutParams.topMargin != visibleRect.top) || ((layoutParams.height != visibleRect.height())))
    {
      layoutParams.topMargin = visibleRect.top;
      layoutParams.height = visibleRect.height();
      navLayout.setLayoutParams(layoutParams);
      updateNavButtons();
    }
  }

  /**
   * Returns early before attach. pos is the owner's current offset, and the array receives the two
   * extents that onClick also uses. The up button is hidden only when pos equals the first extent
   * and the first page is showing. For example, with extents {0, 3}, pos 3 and the last page
   * showing, the down button becomes "add page".
   */
  private void updateNavButtons()
  {
    if (pageController == null)
    {
      return;
    } else {
      int[] arrayOfInt = { 0, 0 };
      int pos = getScrollOffsets(arrayOfInt);
      if ((pos != arrayOfInt[0]) || (!((PageViewController)pageController).isAtFirstPage()))
      {
        if(navVisible != true)
        {
          // The visibility change is posted, so it runs later on the view's message queue rather
          // than inside this call.
          post(new NavVisibilityUpdater(this, true));
        }
      }
      else
      {
        if(navVisible != false)
        {
          post(new NavVisibilityUpdater(this, false));
        }
      }
      if ((pos == arrayOfInt[1]) && (((PageViewController)pageController).isAtLastPage()))
      {
        // Checking the id first avoids reloading the image on every refresh. The new id is what
        // sends the next click to the add-page branch.
        if (downButton.getId() != R.id.add_navbutton_id)
        {
          downButton.setImageResource(R.drawable.btn_ink_page_control_add);
          downButton.setId(R.id.add_navbutton_id);
        }
      }
      else
      {
        if (downButton.getId() != R.id.down_navbutton_id)
        {
          downButton.setImageResource(R.drawable.btn_ink_page_control_down);
          downButton.setId(R.id.down_navbutton_id);
        }
      }
    }
  }

  /**
   * x and y are given relative to origin, the screen location of this control, and are shifted
   * into the view's own coordinates. For example, with origin (100, 200), the button at (100, 900)
   * and y = 750, the local y is 750 - 700 = 50. Both bounds are inclusive.
   */
  private boolean hitTestAndClick(int[] origin, final View view, int x, int y, boolean click)
  {
    int[] arrayOfInt = { 0, 0 };
    view.getLocationOnScreen(arrayOfInt);
    x -= arrayOfInt[0] - origin[0];
    y -= arrayOfInt[1] - origin[1];
    if ((x >= 0) && (x <= view.getWidth()) && (y >= 0) && (y <= view.getHeight()))
    {
      if (click)
      {
        // The click is posted 10 ms later, so onClick runs outside the current hit-test call.
        postDelayed(new Runnable()
        {
          public void run()
          {
            ENInkControl.this.onClick(view);
          }
        }
        , 10L);
      }
      return true;
    }
    return false;
  }

  /**
   * Children are added in z-order: the render view at the bottom, then pageView, then the nav
   * strip on top. A layer type of 1 is a software layer, and -1 layout sizes match the parent.
   */
  private void initView(Context context)
  {
    config = InkConfig.getInstance(context);
    setId(R.id.inkcontrol_id);
    if (InkConfig.getInstance(context).useSurfaceView)
    {
      SwitchableSurfaceView surfaceView = new SwitchableSurfaceView(context);
      surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
      surfaceView.setBackgroundColor(0);
      renderView = surfaceView;
    }
    else
    {
      PageCanvasRenderView canvasView = new PageCanvasRenderView(context);
      canvasView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
      canvasView.setBackgroundColor(0);
      renderView = canvasView;
    }
    ((View)renderView).setId(R.id.renderview_id);
    ((View)renderView).setLayerType(1, null);
    // Only a render view that is a GLSurfaceView is placed on top in surface z-order.
    if (renderView instanceof GLSurfaceView)
    {
      ((GLSurfaceView)renderView).setZOrderOnTop(true);
    }
    addView((View)renderView);
    pageView = new PageView(context);
    pageView.setId(R.id.pageview_id);
    pageView.setBackgroundColor(0);
    pageView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    pageView.setLayerType(1, null);
    addView(pageView);
    Object navObject = new RelativeLayout.LayoutParams(-2, -2);
    ((RelativeLayout.LayoutParams)navObject).addRule(12, 1);
    ((RelativeLayout.LayoutParams)navObject).addRule(9, 1);
    // The context must be an Activity, or this cast throws. The nav layout is removed from its
    // inflated parent before addView, because a view that already has a parent cannot be added
    // again.
    Object pageNavigate = (RelativeLayout)((Activity)context).getLayoutInflater().inflate(R.layout.page_navigate, null, false);
    navObject = ((RelativeLayout)pageNavigate).findViewById(R.id.nav_layout);
    ((RelativeLayout)pageNavigate).removeView((View)navObject);
    addView((View)navObject);
    upButton = ((FadingButton)((View)navObject).findViewById(R.id.nav_up_button));
    // Both buttons are given the ids that onClick checks.
    upButton.setId(R.id.up_navbutton_id);
    downButton = ((FadingButton)((View)navObject).findViewById(R.id.nav_down_button));
    downButton.setId(R.id.down_navbutton_id);
    upButton.setOnClickListener(this);
    downButton.setOnClickListener(this);
    fader = ((View)navObject).findViewById(R.id.fader);
    // The buttons start transparent and not clickable.
    upButton.setClickable(false);
    downButton.setClickable(false);
    upButton.setAlpha(0.0F);
    downButton.setAlpha(0.0F);
    navObject = new Runnable()
    {
      public void run()
      {
        ENInkControl.this.animateNav(false, 400);
      }
    };
    // After 800 ms the buttons are hidden through animateNav(false).
    postDelayed((Runnable)navObject, 800L);
  }

  @Override
  public synchronized void fadeOutNav()
  {
    fadedIn = false;
    animateNav(false, 400);
  }

  @Override
  public List<InkStroke> collectPages(boolean cancel)
  {
    ((PageViewController)pageController).syncPages(true);
    // Pages are synced before the strokes are read, so the returned list reflects the page
    // controller's current content.
    return pageState.getStrokes(true);
  }

  @Override
  public void addListener(ENInkPage page)
  {
    if (owner != null) {
      owner.addListener(page);
    }
  }

  @Override
  public void forwardEvent(ENInkPage page, long elapsedTime, String path, ControlListener.EndReason endReason)
  {
    if (owner != null) {
      owner.forwardEvent(page, elapsedTime, path, endReason);
    }
  }

  @Override
  public void refreshNav()
  {
    updateNavButtons();
  }

  @Override
  public boolean isBusy()
  {
    if (owner != null) {
      return owner.isBusy();
    }
    return false;
  }

  @Override
  public boolean isScrollable(int direction)
  {
    return false;
  }

  @Override
  public PageController getPageController()
  {
    return pageController;
  }

  @Override
  public synchronized void fadeInNav()
  {
    // A second call while already faded in does nothing, so a running fade is not restarted.
    if (fadedIn == true) {
      return;
    }
    fadedIn = true;
    animateNav(true, 400);
  }

  @Override
  public InkState getInkState()
  {
    return inkState;
  }

  @Override
  public void onHostStop()
  {
    if (owner != null) {
      owner.onHostStop();
    }
  }

  @Override
  public void onPageChanged(InkListener page) {}

  @Override
  public void onPagesLoaded(List<InkListener> pages) {}

  @Override
  public void onPagesReset() {}

  @Override
  public void postOnView(View view, Runnable runnable) {}

  @Override
  public boolean handleScroll(int ofs, int oldSel, int newSel, int actualOfs, int minOfs, int maxOfs)
  {
    // If there is no movement, this only refreshes the buttons and returns false.
    if (actualOfs == oldSel)
    {
      updateNavButtons();
      return false;
    } else {
      try
      {
        // With no owner this returns true, and the finally block still refreshes the buttons.
        if (owner == null)
        {
          return true;
        }
        else if (actualOfs > oldSel)
        {
          // The delta goes to the owner together with a completion flag that is set only on
          // overshoot. For example, oldSel 2, actualOfs 5 and maxOfs 4 give scrollPages(3, true).
          // The result is true only when the owner reports 0.
          if (scrollPages(actualOfs - oldSel, actualOfs > maxOfs) != 0)
          {
            return false;
          }
          else
          {
            return true;
          }
        }
        else
        {
          // Backward movement passes a negative delta, and complete is set when actualOfs is below
          // 0.
          if (scrollPages(actualOfs - oldSel, actualOfs < 0) == 0)
          {
            return true;
          }
          else
          {
            return false;
          }
        }
      }
      finally
      {
        // Runs on every return path, so the buttons match the scroll state afterwards.
        this.updateNavButtons();
      }
    }
  }

  @Override
  public void trackShapeReco(int shape)
  {
    if (gaTracker != null) {
      gaTracker.trackEvent("note", "ink", "shape_reco", shape);
    }
  }

  synchronized void animateNav(boolean show, int durationMillis)
  {
    float fromAlpha;
    if (show)
    {
      fromAlpha = 0.0F;
    } else {
      fromAlpha = 1.0F;
    }
    // Any running animation on the fader is cleared first, so a new fade never overlaps an old
    // one.
    Animation animation = fader.getAnimation();
    if (animation != null)
    {
      if (((animation instanceof FadeAnimation)))
      {
      }
      fader.clearAnimation();
    }
    // A false argument hides both buttons at zero alpha and returns before any fade animation is
    // started.
    if (!show)
    {
      upButton.setShown(false);
      downButton.setShown(false);
      upButton.setAlpha(0.0F);
      downButton.setAlpha(0.0F);
      return;
    }
    upButton.setShown(true);
    downButton.setShown(true);
    // With a showing call fromAlpha is 0, so the duration equals the full requested time, for
    // example 400 ms; a duration under 20 ms snaps both buttons straight to full alpha instead of
    // animating.
    long duration = (long)(Math.abs(1.0F - fromAlpha) * durationMillis);
    if (duration < 20L)
    {
      upButton.setAlpha(1.0F);
      downButton.setAlpha(1.0F);
      return;
    }
    Animation fadeAnimation = new FadeAnimation(fromAlpha, 1.0F);
    fadeAnimation.setDuration(duration);
    fadeAnimation.setFillAfter(false);
    fader.startAnimation(fadeAnimation);
  }

  /**
   * The page layout is created first so that a stored default size can be applied to it. The
   * PageDataModel must exist before the ControlPresenter that takes it. Sizes are rounded to the
   * nearest integer, so 718.6 becomes 719.
   */
  public void attach(ControlListener control, List<InkStroke> strokes, String externalDirPath)
    throws Exception
  {
    owner = control;
    PageLayout pageLayout = new PageLayout(getContext());
    if (defaultPageSize != null) {
      setPageSizeAndNotify((int)(defaultPageSize.x + 0.5F), (int)(defaultPageSize.y + 0.5F), pageLayout, false);
    }
    PageDataModel pageDataModel = new PageDataModel(this, strokes, externalDirPath);
    pageState = pageDataModel;
    inkManager = new ControlPresenter(this, pageDataModel);
    inkState = new InkState(this);
    gestureHandler = new GestureHandler(this);
    inkManager.initialize();
    // pageController is set last. Until this line, the methods that check pageController for null
    // act as no-ops.
    pageController = new PageControllerImpl(this, pageView, renderView, pageLayout);
  }

  @Override
  public ControlPresenter getInkManager()
  {
    return inkManager;
  }

  @Override
  public int getScrollOffsets(int[] extents)
  {
    // Without an owner, both extents and the result are 0, so updateNavButtons treats the view as
    // being at the first extent.
    if (owner != null) {
      return owner.getScrollOffsets(extents);
    }
    if (extents != null)
    {
      extents[0] = 0;
      extents[1] = 0;
    }
    return 0;
  }

  @Override
  public PUSizeF getPortraitPageSize()
  {
    // Precedence is: stored default size, then null when there is no context, then the fixed 718 x
    // 865 size, then four fifths of the display size.
    if (defaultPageSize != null) {
      return defaultPageSize;
    }
    Context context = getContext();
    if (context == null) {
      return null;
    }
    if (config.fixedPageSize) {
      return new PUSizeF(718.0F, 865.0F);
    }
    // "window" is the name of the window manager system service.
    Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
    int height = display.getHeight();
    int width = display.getWidth();
    // Raw size via reflection; on failure the display's reported size is used
    try
    {
      Method getRawWidth = Display.class.getMethod("getRawWidth");
      Method getRawHeight = Display.class.getMethod("getRawHeight");
      width = (Integer)getRawWidth.invoke(display);
      height = (Integer)getRawHeight.invoke(display);
    }
    catch (Exception e)
    {
      Logger.log("============= getPortraitPageSizeForDevice(): getRawW/H exception");
      ControlException controlException = new ControlException("getPortraitPageSizeForDevice(): getRawW/H exception", false, e);
      if (owner != null) {
        owner.reportError(controlException);
      }
    }
    // Integer arithmetic truncates. For example, a 1080 x 1920 display gives 864 x 1536.
    int i = (width * 4 / 5);
    int k = (height * 4 / 5);
    return new PUSizeF(i, k);
  }

  @Override
  public void reportError(ControlException e)
  {
    if (owner != null) {
      owner.reportError(e);
    }
  }

  @Override
  public DataModel getLayoutState()
  {
    return pageState;
  }

  @Override
  public boolean setPageSizeAndNotify(int width, int height, PageSizeCallback callback, boolean force)
  {
    // The stored size is changed in place and passed to the callback. Without a stored size, the
    // callback is not called and false is returned.
    if (defaultPageSize != null)
    {
      defaultPageSize.x = width;
      defaultPageSize.y = height;
      callback.applyPageSize(defaultPageSize, force);
      return true;
    }
    return false;
  }

  @Override
  public void onClick(View v)
  {
    // While closing, clicks only refresh the buttons.
    if (closingInProgress) {
      updateNavButtons();
      return;
    }
    try
    {
      // Returning here still goes through the finally block, so the buttons are refreshed even
      // when navigation is blocked.
      if (((PageViewController)pageController).isNavigationBlocked())
      {
        return;
      }
      int k = v.getId();
      int j;
      if (k == R.id.up_navbutton_id)
      {
        if (gaTracker != null) {
          gaTracker.trackEvent("note", "ink", "arrow_up", 0);
        }
        int[] offsets = new int[] { 0, 0 };
        // j is the owner's current offset. If it is positive, this first tries scrolling back by j
        // pages. For example, j = 2 gives scrollByPages(-2, false).
        j = getScrollOffsets(offsets);
        if (j > 0)
        {
          if (((PageViewController)pageController).scrollByPages(-j, false))
          {
            return;
          }
        }
        // On the first page, this scrolls to the first extent with complete set. scrollToTop is
        // the fallback when neither scroll succeeds.
        if ((((PageViewController)pageController).isAtFirstPage()) && (j >= 0))
        {
          if (((PageViewController)pageController).scrollByPages(offsets[0] - j, true))
          {
            return;
          }
        }
        ((PageViewController)pageController).scrollToTop(null);
      }
      else if (k == R.id.down_navbutton_id)
      {
        if (gaTracker != null) {
          gaTracker.trackEvent("note", "ink", "arrow_down", 0);
        }
        int[] offsets = new int[] { 0, 0 };
        j = getScrollOffsets(offsets);
        // A negative offset is first scrolled forward by its size.
        if (j < 0)
        {
          if (((PageViewController)pageController).scrollByPages(-j, false))
          {
            return;
          }
        }
        // On the last page, this scrolls past the upper extent by two. For example, extents {0, 3}
        // and j = 1 give scrollByPages(4, true).
        if (((PageViewController)pageController).isAtLastPage())
        {
          ((PageViewController)pageController).scrollByPages(offsets[1] - j + 2, true);
          return;
        }
        ((PageViewController)pageController).scrollToBottom(null);
      }
      else if (k == R.id.add_navbutton_id)
      {
        if (gaTracker != null) {
          gaTracker.trackEvent("note", "ink", "add_page", 0);
        }
        ((PageViewController)pageController).addPage(true, null);
        return;
      }
    }
    finally
    {
      updateNavButtons();
    }
  }

  @Override
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
  {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    // The nav update is delayed by 100 ms so that the visible rect reflects the completed layout.
    super.onLayout(changed, l, t, r, b);
    Runnable navLayoutUpdater = new Runnable()
    {
      public void run()
      {
        ENInkControl.this.updateNavLayout();
      }
    };
    postDelayed(navLayoutUpdater, 100L);
  }

  @Override
  @SuppressLint({"ClickableViewAccessibility"})
  public boolean onTouchEvent(MotionEvent event)
  {
    // Otherwise every touch is consumed.
    if (closingInProgress) {
      return false;
    }
    return true;
  }

  @Override
  public boolean hitTestNav(int x, int y, boolean click)
  {
    // A hidden down button stays hit-testable for one second after its last toggle. After that,
    // touches pass through.
    if ((!downButton.isShowing()) && (downButton.getTimeSinceToggle() > 1000L)) {
      return false;
    }
    int[] arrayOfInt = { 0, 0 };
    getLocationOnScreen(arrayOfInt);
    // The up button is tested only when it is VISIBLE (0), and the down button always. Because of
    // short-circuiting, at most one button receives the click, with the up button checked first.
    return ((upButton.getVisibility() == 0) && (hitTestAndClick(arrayOfInt, upButton, x, y, click))) || (hitTestAndClick(arrayOfInt, downButton, x, y, click));
  }

  @Override
  public int scrollPages(int direction, boolean complete)
  {
    if (owner != null)
    {
      // A nonzero result from the owner means the view moved, so the nav strip is refitted.
      int i = owner.scrollPages(direction, complete);
      if (i != 0) {
        updateNavLayout();
      }
      return i;
    }
    return 0;
  }

  public void setAutoAddEmptyPage(boolean autoAddEmptyPage)
  {
    // Does nothing before attach.
    if(pageController != null)
    {
      PageViewController controller = (PageViewController)pageController;
      controller.autoAddEmptyPage = autoAddEmptyPage;
    }
  }

  public void setClosingInProgress(boolean inProgress)
  {
    closingInProgress = inProgress;
  }

  public void setDefaultPageSize(PUSizeF pageSize)
  {
    // Stores a new PUSizeF rather than the argument itself, so the in-place writes in
    // setPageSizeAndNotify change only this instance.
    if (pageSize != null) {
      defaultPageSize = new PUSizeF(pageSize);
    } else {
      defaultPageSize = null;
    }
  }

  public void setGATracker(GATracker tracker)
  {
    gaTracker = tracker;
  }

  public void setOwner(ControlListener listener)
  {
    owner = listener;
  }

  public void setPageScrollPos(float scrollPos)
  {
    if(pageController != null)
    {
      PageViewController controller = (PageViewController)pageController;
      controller.setScrollPosition(scrollPos);
    }
  }

  public void setTargetPageSize(int width, int height)
  {
    if (pageState != null)
    {
      DataModel DataModel = pageState;
      if (DataModel == null) {
        throw null;
      }
    }
  }

  public void pauseRendering()
  {
    // Requires the render view created in initView, which every constructor builds.
    renderView.onPause();
  }

  public void resumeRendering()
  {
    renderView.onResume();
  }

  public float getPageScrollPos()
  {
    // Returns 0 before attach.
    if (pageController == null) {
      return 0.0F;
    }
    return ((PageViewController)pageController).pageScrollPos;
  }

  public void setTestRenderingMode(boolean enabled)
  {
    testRenderingMode = enabled;
  }

  @Override
  public boolean isTestMode()
  {
    return testRenderingMode;
  }

  @Override
  public void trackGestureMode(ENInkPage.GestureType gestureType)
  {
    if (gaTracker != null)
    {
      // Only Pan, ZoomIn and ZoomOut are recorded. Any other gesture type sends no event.
      if (gestureType == ENInkPage.GestureType.Pan) {
        gaTracker.trackEvent("note", "ink", "pan", 0);
        return;
      }
      if (gestureType == ENInkPage.GestureType.ZoomIn) {
        gaTracker.trackEvent("note", "ink", "zoom_in", 0);
        return;
      }
      if (gestureType == ENInkPage.GestureType.ZoomOut) {
        gaTracker.trackEvent("note", "ink", "zoom_out", 0);
        return;
      }
    }
  }

  /**
   * The animation runs on the fader, but each frame writes the computed alpha onto the two
   * buttons.
   */
  public class FadeAnimation extends Animation
  {
    float alpha;
    float fromAlpha;
    float toAlpha;

    public FadeAnimation(float startAlpha, float endAlpha)
    {
      fromAlpha = startAlpha;
      toAlpha = endAlpha;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
      super.applyTransformation(interpolatedTime, t);
      alpha = ErrorLogger.interpolate(toAlpha, fromAlpha, interpolatedTime, fromAlpha);
      // Only buttons marked as shown are updated, so a button hidden mid-fade keeps the zero alpha
      // that animateNav gave it.
      if ((upButton != null) && (upButton.isShowing())) {
        upButton.setAlpha(alpha);
      }
      if ((downButton != null) && (downButton.isShowing())) {
        downButton.setAlpha(alpha);
      }
    }
  }
}
