/*
 * Hosts an ENInkControl view inside a fragment and relays control callbacks to an outer
 * ControlListener set through onInkEvent. Setters called before the view exists only store values
 * in fields. onCreateView then builds the control, overlays any saved Bundle state, pushes the
 * stored settings into it and reports it to the listener through attachControl.
 * onSaveInstanceState writes the same keys that restoreState reads, so the two must stay in step.
 * After one stroke is forwarded, closingInProgress blocks further addStroke calls until a new view
 * is created.
 */
package com.evernote.eninkcontrol;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evernote.eninkcontrol.config.InkConfig;
import com.evernote.eninkcontrol.model.InkStroke;
import com.evernote.eninkcontrol.model.PUSizeF;
import com.evernote.eninkcontrol.pageview.PageViewController;
import com.evernote.shared.base.core.logging.Logger2;

import java.util.List;

public class ENInkControlFragment extends ENInkBaseControlFragment implements ControlListener {
    ControlListener listener;
    ENInkControl inkControl;
    /**
     * Set by the first addStroke call and cleared in onCreateView; while true, addStroke returns
     * without forwarding.
     */
    boolean closingInProgress = false;
    GATracker gaTracker;
    /**
     * Null until setPageSize or a saved Bundle supplies both dimensions.
     */
    PUSizeF defaultPageSize = null;
    /**
     * Only restoreState assigns the offsets, and onCreateView applies them only when either one is
     * non-zero.
     */
    int initialOffsetX = 0;
    int initialOffsetY = 0;
    boolean autoAddEmptyPage = false;
    /**
     * Copied into the new control's closing field each time onCreateView builds a view.
     */
    public boolean closingFlag = false;
    String externalDirPath = null;
    float pageScrollPos = 0;
    /**
     * Handed to attach when the view is created; a later setItems does not reach an existing view.
     */
    List<InkStroke> pageItems = null;
    /**
     * Tool and pen values reach the page controller only when onCreateView restores from a saved
     * Bundle; on a first creation these defaults are not applied.
     */
    int currTool = 1;
    int currPenColor = 0xff222222;
    int currPenWidth = 1;
    boolean testRenderingMode = false;

    @Override
    public List<InkStroke> getItems(boolean cancel){
        // Returns null when no view has been created yet or creation failed.
        List<InkStroke> items = null;
        if(inkControl != null){
            items = inkControl.collectPages(cancel);
        }
        return items;
    }

    @Override
    public void attachControl(ENInkPage inkControl){
        // The argument is forwarded only once a view exists and a listener is set; otherwise the
        // call is dropped.
        if(this.inkControl != null && this.listener != null) {
            this.listener.attachControl(inkControl);
        }
    }

    @Override
    public PageController getInkState(){
        return this.inkControl == null ? null : this.inkControl.pageController;
    }

    @Override
    public void onCloseDone(){
        // nothing
    }

    /**
     * Missing keys keep the current field value, except the offsets, which fall back to 0, and
     * externalDirPath, which becomes null.
     */
    private void restoreState(Bundle savedInstanceState){
        externalDirPath = savedInstanceState.getString("externalDirPath");
        // Both keys are required; onSaveInstanceState writes them together only when a size was
        // set.
        if(savedInstanceState.containsKey("defaultPageWidth") && savedInstanceState.containsKey("defaultPageHeight")){
            defaultPageSize = new PUSizeF();
            defaultPageSize.x = savedInstanceState.getFloat("defaultPageWidth");
            defaultPageSize.y = savedInstanceState.getFloat("defaultPageHeight");
        }
        initialOffsetX = savedInstanceState.getInt("initialOffsetX", 0);
        initialOffsetY = savedInstanceState.getInt("initialOffsetY", 0);
        autoAddEmptyPage = savedInstanceState.getBoolean("autoAddEmptyPage", autoAddEmptyPage);
        pageScrollPos = savedInstanceState.getFloat("currPageScrollPos", pageScrollPos);
        currTool = savedInstanceState.getInt("currTool", currTool);
        currPenColor = savedInstanceState.getInt("currPenColor", currPenColor);
        currPenWidth = savedInstanceState.getInt("currPenWidth", currPenWidth);
    }

    @Override
    public void setColorIndex(int pageScrollPos){
        // The int argument is stored as the page scroll position that onCreateView passes to
        // setPageScrollPos.
        this.pageScrollPos = pageScrollPos;
    }

    @Override
    public void setScrollEnabled(boolean testRenderingMode){
        // Stored for setTestRenderingMode in onCreateView; an existing view is not updated.
        this.testRenderingMode = testRenderingMode;
    }

    @Override
    public void setPageSize(PUSizeF defaultPageSize){
        // The field gets a new PUSizeF built from the argument, and a live control is given the
        // argument itself.
        this.defaultPageSize = new PUSizeF(defaultPageSize);
        if(this.inkControl != null) {
            this.inkControl.setDefaultPageSize(defaultPageSize);
        }
    }

    @Override
    public void setPageTitle(String title){
        // The string is kept as the directory path passed to attach and saved under
        // externalDirPath.
        externalDirPath = title;
    }

    @Override
    public void setInkListener(GATracker gaTracker){
        // Stored so a view created later receives it in onCreateView, and pushed to the current
        // view if there is one.
        this.gaTracker = gaTracker;
        if(this.inkControl != null){
            this.inkControl.setGATracker(gaTracker);
        }
    }

    @Override
    public void setItems(List<InkStroke> pageItems){
        this.pageItems = pageItems;
    }

    @Override
    public void onInkEvent(ControlListener listener){
        this.listener = listener;
    }

    @Override
    public boolean isPageLocked(){
        return false;
    }

    @Override
    public int scrollPages(int direction, boolean complete){
        // Without a listener, no pages are scrolled and 0 is returned.
        if(listener != null){
            return listener.scrollPages(direction, complete);
        }
        return 0;
    }

    @Override
    public void flush(){
        // Forwards only when both a view and a listener exist.
        if(inkControl != null && listener != null) {
            listener.flush();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Uses the same lock as the synchronized addStroke, which reads and sets
        // closingInProgress.
        synchronized (this) {
            try {
                ENInkControl v = new ENInkControl(container.getContext());
                // Saved state is read before settings are pushed to the new view, so restored
                // values win over values set through the setters.
                if (savedInstanceState != null) {
                    restoreState(savedInstanceState);
                }
                v.closing = closingFlag;
                v.setDefaultPageSize(defaultPageSize);
                v.setTestRenderingMode(testRenderingMode);
                InkConfig config = InkConfig.getInstance(v.getContext());
                // The software layer is applied to the container, not to the control.
                if (config.useSoftwareLayer) {
                    container.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                // attach runs before the offset, auto-add and scroll-position steps, which all act
                // on the page controller.
                v.attach(this, pageItems, externalDirPath);
                // Example: saved offsets (0, 40) pass this test and are applied; (0, 0) skips the
                // call.
                if ((initialOffsetX != 0 || initialOffsetY != 0) && v.pageController != null) {
                    ((PageViewController) v.pageController).applyOffset(initialOffsetX, initialOffsetY);
                }
                v.setAutoAddEmptyPage(autoAddEmptyPage);

                // Color 0 is fully transparent.
                v.setBackgroundColor(0);

                v.setFocusable(true);
                v.setFocusableInTouchMode(true);

                // Resets the guard so the first stroke from this new view is forwarded.
                closingInProgress = false;

                // Key events are not consumed here.
                v.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        return false;
                    }
                });
                v.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View v, boolean hasFocus){
                        if(!hasFocus){
                            Logger2.log("=========== OnFocusChangeListener: focus lost");
                        }
                    }
                });
                v.setPageScrollPos(pageScrollPos);
                // Tool and pen values are restored only on recreation; a first creation keeps the
                // controller's own settings.
                if (savedInstanceState != null) {
                    ((PageViewController) v.pageController).setCurrTool(currTool);
                    ((PageViewController) v.pageController).setPenColor(currPenColor);
                    ((PageViewController) v.pageController).setPenWidth(currPenWidth);
                }
                // Assigned last, so a failure above leaves inkControl holding its previous value.
                inkControl = v;
            } catch (Throwable tr) {
                // Any Throwable, including errors, is wrapped and reported, and the fragment then
                // supplies no view.
                ControlException e = new ControlException("InkControl.instantiate()", false, tr);
                if (listener != null) {
                    listener.reportError(e);
                }
                return null;
            }
            // Runs outside the try, after inkControl points at the new view.
            if(inkControl != null && listener != null){
                listener.attachControl(inkControl);
            }
            if(gaTracker != null){
                inkControl.setGATracker(gaTracker);
            }

            return inkControl;
        }
    }

    @Override
    public void onPause(){
        // Rendering pauses and resumes with the fragment, after the superclass call.
        super.onPause();
        if(this.inkControl != null){
            this.inkControl.pauseRendering();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if(this.inkControl != null){
            this.inkControl.resumeRendering();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        if(this.externalDirPath != null) {
            outState.putString("externalDirPath", this.externalDirPath);
        }
        // The size keys are skipped when no size is set, so restoreState then leaves
        // defaultPageSize unchanged.
        if(this.defaultPageSize != null){
            outState.putFloat("defaultPageWidth", this.defaultPageSize.x);
            outState.putFloat("defaultPageHeight", this.defaultPageSize.y);
        }
        outState.putInt("initialOffsetX", this.initialOffsetX);
        outState.putInt("initialOffsetY", this.initialOffsetY);
        outState.putBoolean("autoAddEmptyPage", autoAddEmptyPage);
        if(this.inkControl != null){
            // Live values from the view are saved rather than the fields, so scroll, tool and pen
            // changes made in the view survive recreation.
            outState.putFloat("currPageScrollPos", this.inkControl.getPageScrollPos());
            if(this.inkControl.pageController != null){
                outState.putInt("currTool", ((PageViewController) this.inkControl.pageController).getCurrTool());
                outState.putInt("currPenColor", ((PageViewController) this.inkControl.pageController).getPenColor());
                outState.putInt("currPenWidth", ((PageViewController) this.inkControl.pageController).getPenWidth());
            }
        }
    }

    // from ControlListener:

    @Override
    public synchronized void addStroke(ENInkPage inkControl, long elapsedTime, String path, EndReason endReason){
        // Only the first call after view creation gets past this check, and it marks both the
        // fragment and the control as closing.
        if(this.closingInProgress || this.inkControl == null){
            return;
        }
        this.closingInProgress = true;
        this.inkControl.setClosingInProgress(true);

        if(this.inkControl != null && listener != null) {
            // A null page argument is replaced by this fragment's own control.
            listener.addStroke(inkControl == null ? this.inkControl : inkControl, elapsedTime, path, endReason);
        }
    }

    @Override
    public int getScrollOffset(int[] extents){
        if(listener != null) {
            return listener.getScrollOffset(extents);
        }
        // Without a listener, the first two entries are zeroed, so the array needs at least two
        // slots.
        if(extents != null) {
            extents[0] = 0;
            extents[1] = 0;
        }
        return 0;
    }

    @Override
    public void reportError(ControlException e){
        if(listener != null) {
            listener.reportError(e);
        }
    }

}
