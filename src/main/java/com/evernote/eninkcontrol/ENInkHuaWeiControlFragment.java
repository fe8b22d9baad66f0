/*
 * Hosts an ENInkHuaWeiControl view inside a fragment and forwards most ink calls to a
 * ControlListener supplied through onInkEvent. Setters called before the view exists only record
 * values in fields. onCreateView then builds the control, overlays any saved Bundle values through
 * restoreState, and pushes the settings in before and after init. onSaveInstanceState writes the
 * same Bundle keys that restoreState reads, taking the live scroll position, tool and pen settings
 * from the control's PageViewController. Pause and resume are passed on to the control's
 * controller and parent view.
 */
package com.evernote.eninkcontrol;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.eninkcontrol.model.InkStroke;
import com.evernote.eninkcontrol.model.PUSizeF;
import com.evernote.eninkcontrol.pageview.PageViewController;

import java.util.List;

public class ENInkHuaWeiControlFragment extends ENInkBaseControlFragment implements ControlListener {
    /**
     * Created only in onCreateView; until then the getters return null and most forwarding methods
     * do nothing.
     */
    private ENInkHuaWeiControl control;
    /**
     * Set by onInkEvent; setPage, flush, addStroke, close and the query methods forward to it only
     * when it is non-null.
     */
    ControlListener listener;
    float scrollPos = 0.0F;
    int tool = 1;
    /**
     * Default pen color, used when no saved currPenColor exists.
     */
    int penColor = -14540254;
    int penWidth = 1;
    /**
     * Initial scroll offset; onCreateView applies it only when at least one value is non-zero and
     * both are non-negative.
     */
    int offsetX = 0;
    int offsetY = 0;
    boolean autoAddEmptyPage = false;
    String externalDirPath = null;
    List<InkStroke> pages = null;
    boolean testRenderingMode = false;
    PUSizeF defaultPageSize = null;

    private void restoreState(Bundle bundle) {
        // getString yields null when the key is absent, so a missing path clears any earlier
        // value.
        this.externalDirPath = bundle.getString("externalDirPath");
        // A page size is restored only when both dimensions were saved; otherwise any size set
        // earlier through setPageSize stays.
        if (bundle.containsKey("defaultPageWidth") && bundle.containsKey("defaultPageHeight")) {
            this.defaultPageSize = new PUSizeF();
            this.defaultPageSize.x = bundle.getFloat("defaultPageWidth");
            this.defaultPageSize.y = bundle.getFloat("defaultPageHeight");
        }

        this.offsetX = bundle.getInt("initialOffsetX", 0);
        this.offsetY = bundle.getInt("initialOffsetY", 0);
        // For these keys a missing entry keeps the current field value, while the offsets and
        // scroll position fall back to 0.
        this.autoAddEmptyPage = bundle.getBoolean("autoAddEmptyPage", this.autoAddEmptyPage);
        this.scrollPos = bundle.getFloat("currPageScrollPos", 0.0F);
        this.tool = bundle.getInt("currTool", this.tool);
        this.penColor = bundle.getInt("currPenColor", this.penColor);
        this.penWidth = bundle.getInt("currPenWidth", this.penWidth);
    }

    @Override
    public List<InkStroke> getItems(boolean flag) {
        // Returns null until onCreateView has built the control.
        return this.control != null ? this.control.getPages(flag) : null;
    }

    @Override
    public void setPage(ENInkPage page) {
        // Forwards only once both the control and a listener exist.
        if (this.control != null && this.listener != null) {
            this.listener.setPage(page);
        }

    }

    @Override
    public PageController getInkState() {
        return this.control != null ? this.control.pageController : null;
    }

    @Override
    public void setColorIndex(int value) {
        // Only stores the value as the page scroll position; it takes effect when onCreateView
        // calls setPageScrollPos and is overwritten by a saved currPageScrollPos.
        this.scrollPos = (float) value;
    }

    @Override
    public void setInkListener(GATracker tracker) {
    }

    @Override
    public void setPageSize(PUSizeF size) {
        // The field keeps its own PUSizeF built from size for saving and later view creation,
        // while a live control receives the argument itself.
        this.defaultPageSize = new PUSizeF(size);
        if (this.control != null) {
            this.control.setDefaultPageSize(size);
        }

    }

    @Override
    public void setPageTitle(String path) {
        this.externalDirPath = path;
    }

    @Override
    public void setItems(List<InkStroke> items) {
        this.pages = items;
    }

    @Override
    public void onInkEvent(ControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        // Recorded for onCreateView, which passes it to setTestRenderingMode; a control that
        // already exists is not updated.
        this.testRenderingMode = enabled;
    }

    @Override
    public void flush() {
        if (this.control != null && this.listener != null) {
            this.listener.flush();
        }

    }

    @Override
    public void addStroke(ENInkPage page, long time, String name, EndReason reason) {
        // With no control or no listener nothing happens; a null page falls back to the control
        // itself.
        if (this.control != null && this.listener != null) {
            ENInkPage target = page;
            if (page == null) {
                target = this.control;
            }

            // The control is marked as closing before the asynchronous save starts and before the
            // listener hears of the stroke.
            this.control.setClosingInProgress(true);
            if (this.control != null && this.listener != null) {
                this.control.setAsyncSave();
            }

            // A listener is known to be set here, checked at the top of this method.
            this.listener.addStroke(target, time, name, reason);
        }

    }

    @Override
    public void close() {
        if (this.listener != null) {
            this.listener.close();
        }

    }

    @Override
    public int getScrollOffset(int[] offset) {
        if (this.listener != null) {
            return this.listener.getScrollOffset(offset);
        }
        // With no listener the first two slots are zeroed, so a non-null array needs at least two
        // entries.
        if (offset != null) {
            offset[0] = 0;
            offset[1] = 0;
        }
        return 0;
    }

    @Override
    public int getPageAt(int index, boolean flag) {
        return this.listener != null ? this.listener.getPageAt(index, flag) : 0;
    }

    @Override
    public void setToolListener(ControlException callback) {
        if (this.listener != null) {
            this.listener.setToolListener(callback);
        }

    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new control is built on every view creation, replacing any earlier one.
        this.control = new ENInkHuaWeiControl(container.getContext(), true);

        try {
            // Saved values are restored before the control is configured, so they override values
            // given through the setters.
            if (savedInstanceState != null) {
                this.restoreState(savedInstanceState);
            }

            this.control.setTestRenderingMode(this.testRenderingMode);
            this.control.standaloneMode = false;
            this.control.setDefaultPageSize(this.defaultPageSize);
            this.control.setTestRenderingMode(this.testRenderingMode);
            this.control.init(this, this.pages, this.externalDirPath);
            // Example: offsets (0, 120) scroll at once; (-5, 40) fail the non-negative check; (0,
            // 0) skip the block entirely.
            if ((this.offsetX != 0 || this.offsetY != 0) && this.control != null && this.control.pageController != null) {
                PageViewController pageView = (PageViewController) this.control.pageController;
                if (this.offsetX >= 0 && this.offsetY >= 0) {
                    pageView.initialOffsetX = this.offsetX;
                    pageView.initialOffsetY = this.offsetY;
                    pageView.scrollToOffset(this.offsetX, this.offsetY, true);
                }
            }

            this.control.setAutoAddEmptyPage(this.autoAddEmptyPage);
            this.control.setBackgroundColor(0);
            this.control.setFocusable(true);
            this.control.setFocusableInTouchMode(true);
            this.control.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    return false;
                }
            });
            this.control.setPageScrollPos(this.scrollPos);
            // Tool and pen settings are applied only from saved state; a first creation keeps the
            // PageViewController's own values.
            if (savedInstanceState != null) {
                PageViewController pageView = (PageViewController) this.control.pageController;
                pageView.setTool(this.tool);
                pageView.setPenColor(this.penColor);
                pageView.setPenWidth(this.penWidth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hands the new control to the listener as its page, provided a listener is already set.
        this.setPage(this.control);
        return this.control;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.control != null) {
            // The controller pauses before the parent view; onResume runs the two steps in reverse
            // order.
            this.control.controller.pause();
            this.control.parentView.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.control != null) {
            this.control.parentView.onResume();
            this.control.controller.resume();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (this.externalDirPath != null) {
            outState.putString("externalDirPath", this.externalDirPath);
        }

        PointF pageSize = this.defaultPageSize;
        if (pageSize != null) {
            outState.putFloat("defaultPageWidth", this.defaultPageSize.x);
            outState.putFloat("defaultPageHeight", this.defaultPageSize.y);
        }

        outState.putInt("initialOffsetX", this.offsetX);
        outState.putInt("initialOffsetY", this.offsetY);
        outState.putBoolean("autoAddEmptyPage", this.autoAddEmptyPage);
        if (this.control != null) {
            PageController controller = this.control.pageController;
            // Scroll is saved as 0 when the control has no page controller, the same value
            // restoreState uses for a missing key.
            float scroll = 0.0F;
            if (controller != null) {
                scroll = ((PageViewController) controller).pageScrollPos;
            }

            outState.putFloat("currPageScrollPos", scroll);
            controller = this.control.pageController;
            // Tool and pen values are written only when a page controller exists; otherwise
            // restoreState keeps the current field values.
            if (controller != null) {
                PageViewController pageView = (PageViewController) controller;
                outState.putInt("currTool", pageView.getTool());
                outState.putInt("currPenColor", pageView.getPenColor());
                outState.putInt("currPenWidth", pageView.getPenWidth());
            }
        }

    }
}
