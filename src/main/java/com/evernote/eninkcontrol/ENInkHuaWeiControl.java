/*
 * Implements ENInkPage as a RelativeLayout that fills itself with a HuaWeiParentView and routes
 * page and scroll events between that view, a page controller and an outer ControlListener. init
 * must run before the methods that use the data model or page controller. It stores the listener,
 * builds the data model, presenter, navigator and gesture handler, starts the presenter and
 * finally creates the page controller. Navigation clicks and scroll callbacks act on both the page
 * controller and the parent view, and updateNavBar posts a NavBarVisibilityTask when the computed
 * visibility differs from navBarVisible. Without a listener, queries return fixed answers such as
 * zero offsets and unlocked pages.
 */
package com.evernote.eninkcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evernote.eninkcontrol.core.ControlPresenter;
import com.evernote.eninkcontrol.core.DataModel;
import com.evernote.eninkcontrol.core.GestureHandler;
import com.evernote.eninkcontrol.core.InkState;
import com.evernote.eninkcontrol.model.InkStroke;
import com.evernote.eninkcontrol.core.PageDataModel;
import com.evernote.eninkcontrol.model.InkListener;
import com.evernote.eninkcontrol.model.PUSizeF;
import com.evernote.eninkcontrol.pageview.HuaWeiParentView;
import com.evernote.eninkcontrol.pageview.PageControllerImpl;
import com.evernote.eninkcontrol.pageview.PageLayout;
import com.evernote.eninkcontrol.pageview.PageSizeCallback;
import com.evernote.eninkcontrol.pageview.PageView;
import com.evernote.eninkcontrol.pageview.PageRenderView;
import com.evernote.eninkcontrol.pageview.PageViewController;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;

import java.lang.reflect.Method;
import java.util.List;

public class ENInkHuaWeiControl extends RelativeLayout implements ENInkPage {

    private ControlListener listener;
    public boolean ready;
    /** True until a fragment hosts the control. */
    public boolean standaloneMode = true;

    // used for calculating pageDimensions
    PUSizeF defaultPageSize = null;

    /**
     * Every constructor sets this to a HuaWeiParentView; the non-HuaWeiParentView branches below
     * run only if this public field is later replaced.
     */
    public PageRenderView parentView;
    public PageController pageController;
    public ControlPresenter controller;
    public DataModel dataModel;
    InkState navigator;
    boolean closingInProgress = false;
    boolean testRenderingMode = false;
    /**
     * Compared with the newly computed visibility in updateNavBar to decide whether a
     * NavBarVisibilityTask is posted.
     */
    boolean navBarVisible = true;

    public ENInkHuaWeiControl(Context context, AttributeSet set) {
        super(context, set);
        initParentView(context);
    }

    public ENInkHuaWeiControl(Context context, AttributeSet attr, int decor){
        super(context, attr, decor);
        initParentView(context);
    }

    public ENInkHuaWeiControl(Context context){
        super(context);
        initParentView(context);
    }

    /**
     * The boolean argument is unused; this behaves like the single-argument constructor.
     */
    public ENInkHuaWeiControl(Context context, boolean flag){
        super(context);
        initParentView(context);
    }

    private void updateNavBar(){
        if(parentView instanceof HuaWeiParentView){
            // The nav bar is shown on every page except the first.
            boolean newNavBarVisible = !((HuaWeiParentView)parentView).isFirstPage();
            if(navBarVisible != newNavBarVisible){
                // post queues the task on the view's message queue, so it runs after the current
                // callback returns.
                post(new NavBarVisibilityTask(this, newNavBarVisible));
            }

            ((HuaWeiParentView)parentView).isLastPage();
            // Each update in this branch also flushes through the listener.
            flush();

        }
        else if(pageController != null) {
            // Example: extents {0, 300} at offset 0 with the controller at its origin hide the
            // bar, offset 120 shows it, and only offset 300 calls onScrollSettled; without a
            // listener both limits are 0, so offset 0 settles every time.
            int[] limits = new int[]{0, 0};
            int ofs = getScrollOffset(limits);
            boolean newNavBarVisible = (ofs != limits[0]) || !((PageViewController)pageController).isAtScrollOrigin();
            if(navBarVisible != newNavBarVisible){
                post(new NavBarVisibilityTask(this, newNavBarVisible));
            }
            if(ofs == limits[1]){
                ((PageViewController)pageController).onScrollSettled();
            }
        }
    }

    @Override
    public boolean onFlingBy(final int delta){
        // A fling of delta scrolls the parent view by -delta, and false is always returned.
        if(parentView instanceof HuaWeiParentView){
            ((HuaWeiParentView)parentView).scrollToOffset(-delta);
        }
        return false;
    }

    private void initParentView(final Context context){
        HuaWeiParentView view = new HuaWeiParentView(context);
        // The parent view fills the whole control.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.parentView = view;
        addView(view);
    }

    @Override
    public void setPageItems(final List<InkListener> list){
        if(parentView instanceof HuaWeiParentView){
            ((HuaWeiParentView)parentView).loadPages(list);
        }
    }

    @Override
    public List<InkStroke> getPages(boolean cancel){
        ((PageViewController)getPageController()).setPaused(true);
        // Pauses the page controller before reading; the cancel flag is ignored and getStrokes
        // always receives true.
        return dataModel.getStrokes(true);
    }

    @Override
    public void attachControl(ENInkPage control){
        if(listener != null) {
            listener.attachControl(control);
        }
    }

    @Override
    public boolean onPageTap(final int x, final int y, boolean longTap){
        return false;
    }

    @Override
    public void onPageEvent(ENInkPage.PageEvent event){
        // nothing
    }

    @Override
    public void onLayoutChanged(){
        // Any layout change recomputes the nav bar state.
        updateNavBar();
    }

    @Override
    public boolean isPageLocked(){
        if(listener != null) {
            return listener.isPageLocked();
        }
        return false;
    }

    @Override
    public void onPagesLoading(){
        // nothing
    }

    @Override
    public void onPageAdded(){
        // nothing
    }

    @Override
    public void onCloseDone(){
        if(listener != null){
            listener.onCloseDone();
        }
    }

    @Override
    public void addPageItem(final InkListener item){
        if(parentView instanceof HuaWeiParentView){
            ((HuaWeiParentView)parentView).replacePage(item);
        }
    }

    @Override
    public PageController getPageController(){
        return pageController;
    }

    @Override
    public void onNavButtonClicked(final View view, final Runnable callback){
        // Clicks are ignored while closing or while the page controller is busy; the page
        // controller must already exist through init.
        if(closingInProgress || ((PageViewController)getPageController()).isBusy()){
            return;
        }
        // Each recognized button acts on both the page controller and the parent view, and any
        // other id does nothing.
        final int id = view.getId();
        if(id == R.id.up_navbutton_id){
            ((PageViewController)getPageController()).scrollUp(callback);
            if(parentView instanceof HuaWeiParentView){
                ((HuaWeiParentView) parentView).goToPreviousPage();
            }
        }
        else if(id == R.id.down_navbutton_id){
            ((PageViewController)getPageController()).scrollDown(callback);
            if(parentView instanceof HuaWeiParentView){
                ((HuaWeiParentView) parentView).goToNextPage();
            }
        }
        else if(id == R.id.add_navbutton_id){
            ((PageViewController)getPageController()).addPage(true, callback);
            if(parentView instanceof HuaWeiParentView){
                ((HuaWeiParentView) parentView).addBlankPage();
            }
        }
        return;
    }

    @Override
    public InkState getNavigator(){
        return this.navigator;
    }

    @Override
    public void flush(){
        if(listener != null) {
            listener.flush();
        }
    }

    @Override
    public boolean onScroll(int ofs, int oldSel, int newSel, int actualOfs, int minOfs, int maxOfs){
        // When actualOfs equals oldSel nothing has moved, so only the nav bar is refreshed.
        if (actualOfs == oldSel) {
            updateNavBar();
            return false;
        }
        try {
            if (listener == null) {
                // With no listener the scroll is accepted.
                return true;
            }
            // Example: oldSel 2, actualOfs 5 and maxOfs 4 ask the listener to scroll by 3 with
            // complete true, and the scroll is accepted only if scrollPages returns 0.
            if (actualOfs > oldSel) {
                return scrollPages(actualOfs - oldSel, actualOfs > maxOfs) == 0;
            }
            // Backward moves pass a negative count, with complete true only when actualOfs is
            // below 0.
            return scrollPages(actualOfs - oldSel, actualOfs < 0) == 0;
        }
        finally{
            // Runs on every exit path, after the move has been forwarded.
            updateNavBar();
        }
    }

    @Override
    public void onScrollStart(int ofs){
        // nothing
    }

    @Override
    public void close(ENInkPage control, long elapsedTime, String externalDirPath, ControlListener.EndReason endReason){
        if(listener != null) {
            // Closing is reported as addStroke on the listener, and the path argument is passed
            // through.
            listener.addStroke(control, elapsedTime, externalDirPath, endReason);
        }
    }

    /**
     * The page controller is created last, after controller.start(), so it is null while the
     * earlier objects are built.
     */
    public void init(final ControlListener listener, final List<InkStroke> pageItems, String externalDirPath) throws Exception {
        this.listener = listener;
        PageLayout pageLayout = new PageLayout(this.getContext());
        if(this.defaultPageSize != null){
            // Rounds to the nearest integer: 612.6 x 791.4 becomes 613 x 791, and
            // setPageSizeAndNotify writes the rounded values back into defaultPageSize.
            setPageSizeAndNotify((int)(this.defaultPageSize.x+0.5f), (int)(this.defaultPageSize.y+0.5f), pageLayout, false);
        }
        dataModel = new PageDataModel(this, pageItems, externalDirPath);
        controller = new ControlPresenter(this, (PageDataModel) this.dataModel);
        navigator = new InkState(this);
        // The handler is not kept in a field; its constructor receives this control.
        new GestureHandler(this);
        controller.start();
        pageController = new PageControllerImpl(this, new PageView(this.getContext()), parentView, pageLayout);
    }

    @Override
    public ControlPresenter getController(){
        return controller;
    }

    @Override
    public int getScrollOffset(int[] extents){
        if(listener != null) {
            return listener.getScrollOffset(extents);
        }
        if(extents != null) {
            extents[0] = 0;
            extents[1] = 0;
        }
        return 0;
    }

    @Override
    public PUSizeF getPortraitPageSize(){
        // A set default is returned as the same object that setPageSizeAndNotify later updates in
        // place.
        if(defaultPageSize != null){
            return defaultPageSize;
        }
        final Context context = getContext();
        if(context == null) {
            return null;
        }
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wManager.getDefaultDisplay();
        // These are the fallback values if the reflective raw-size calls fail; the failure is
        // logged and reported, and the fallback is still used.
        int dw = display.getWidth();
        int dh = display.getHeight();
        try {
            Method mGetRawW = Display.class.getMethod("getRawWidth");
            Method mGetRawH = Display.class.getMethod("getRawHeight");
            dw = (Integer) mGetRawW.invoke(display);
            dh = (Integer) mGetRawH.invoke(display);
        }
        catch(Exception e){
            Logger2.log("============= getPortraitPageSizeForDevice(): getRawW/H exception");
            ControlException ex = new ControlException("getPortraitPageSizeForDevice(): getRawW/H exception", false, e);
            if (listener != null) {
                listener.reportError(ex);
            }
        }
        // Example: a 1080 x 1920 display gives 864 x 1536, since the multiply comes before the
        // integer division.
        int x = dw * 4 / 5;
        int y = dh * 4 / 5;
        return new PUSizeF(x, y);
    }

    @Override
    public void reportError(final ControlException e){
        if(listener != null){
            listener.reportError(e);
        }
    }

    @Override
    public DataModel getDataModel(){
        return this.dataModel;
    }

    @Override
    public boolean setPageSizeAndNotify(final int x, final int y, final PageSizeCallback callback, boolean force){
        // Only an existing default size is updated; with none set, the callback is not called and
        // false is returned.
        if(this.defaultPageSize != null){
            this.defaultPageSize.x = x;
            this.defaultPageSize.y = y;
            // The callback receives the PUSizeF instance held by this control.
            callback.onPageSizeChanged(defaultPageSize, force);
            return true;
        }
        return false;
    }

    @Override
    public int scrollPages(int direction, boolean complete){
        if(listener != null){
            return listener.scrollPages(direction, complete);
        }
        return 0;
    }

    /**
     * Requires init to have created the data model.
     */
    public void setAsyncSave(){
        ((PageDataModel)this.dataModel).setAsync(true);
    }

    public void setAutoAddEmptyPage(boolean add){
        // Before init there is no page controller, and the flag is dropped.
        if(pageController != null){
            ((PageViewController)pageController).autoAddEmptyPage = add;
        }
    }

    public void setClosingInProgress(boolean closing){
        // While true, onNavButtonClicked ignores every click.
        this.closingInProgress = closing;
    }

    public void setDefaultPageSize(final PUSizeF defaultPageSize){
        // Null clears the default, so getPortraitPageSize falls back to the display size and init
        // skips the first size notification.
        if(defaultPageSize != null) {
            this.defaultPageSize = new PUSizeF(defaultPageSize);
        }
        else{
            this.defaultPageSize = null;
        }
    }

    public void setPageScrollPos(float pos){
        if(pageController != null){
            ((PageViewController)pageController).setScrollPos(pos);
        }
    }

    public void setTestRenderingMode(boolean testMode){
        this.testRenderingMode = testMode;
    }

    @Override
    public boolean isTestRenderingMode(){
        return this.testRenderingMode;
    }

}
