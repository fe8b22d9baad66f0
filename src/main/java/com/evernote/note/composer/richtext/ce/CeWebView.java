/*
 * Hosts the rich-text editor page in a WebView that reports itself as a text editor and wraps the
 * platform input connection in an EditorInputConnection. Key events go first to a listener set
 * through setOnKeyListener, then Ctrl shortcuts send list and to-do commands through a
 * CeCommandRunner or drive an UndoManager, and anything left goes to the WebView. Page zoom levels
 * pushed in through setCurrentScale give a relative scale, a target-scale check and the ratio used
 * to zoom back. Scroll callbacks are dropped for a while after markTitleFocused, and scroll
 * metrics are copied into a FakeScrollbar. The bridge, undo manager, scrollbar and listeners come
 * in through setters after construction, while the @Inject fields are filled from every
 * constructor.
 */
package com.evernote.note.composer.richtext.ce;

import android.content.ClipDescription;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evernote.android.ce.webview.WebViewBridge;
import com.evernote.client.tracker.EventTracker;
import com.evernote.help.DebouncedValue;
import com.evernote.shared.base.di.component.Components;
import logging.Logger;
import com.evernote.shared.editor.input.EditorInputConnection;
import com.evernote.shared.editor.input.helper.EditorHelper;
import com.evernote.ui.bubblefield.StretchScrollView;
import com.evernote.ui.util.EnWebView;
import com.obnevio.login.AppGlobals;
import com.evernote.util.DeviceUtil;
import com.evernote.util.ErrorReporter;
import com.evernote.util.KeyboardUtils;
import com.evernote.util.LogUtil;

import java.util.Locale;

import javax.inject.Inject;

/**
 * A webview that renders a CommonEditor editor
 *
 */
public class CeWebView extends EnWebView {

    protected static final Logger LOG = Logger.forClass(CeWebView.class);

    private CeCommandRunner bridge;
    private EditorInputConnection inputConnection;
    private ScaleChangedListener scaleChangedListener;
    private View.OnKeyListener keyListener;
    private StretchScrollView.ScrollChangedListener scrollChangedListener;
    /**
     * True while scroll events are being ignored after the title gains focus. Its timeout resets
     * it to false, and onScrollChanged pushes that timeout out by 500 ms for each scroll that
     * arrives while it is true.
     */
    private DebouncedValue<Boolean> scrollSuppressor = new DebouncedValue<Boolean>(1000L, null) {
        @Override
        protected synchronized void onTimeout() {
            setValue(false);
        }
    };

    /**
     * Zoom levels reported by the page. A value of 0 means not yet known; initialScale is taken
     * from the first setCurrentScale call made while it is still 0, and it is the base for every
     * relative scale.
     */
    float currentScale = 0f;
    float initialScale = 0f;

    /**
     * Set only when the platform returned a real input connection; it gates the keyboard reporting
     * in onDetachedFromWindow.
     */
    private boolean inputConnectionCreated = false;

    private UndoManager undoManager;
    /**
     * Set by any dispatched key other than Back and never cleared, so a single key press makes
     * isHardwareKeyboardInUse count a hardware keyboard for as long as this view lives.
     */
    private boolean keyPressed = false;

    @Inject
    WebViewBridge webViewBridge;

    @Inject
    EditorHelper editorHelper;

    /**
     * Receives the scroll metrics computed further down; the three ints hold the last values the
     * WebView reported.
     */
    private FakeScrollbar fakeScrollbar;
    private int verticalScrollOffset;
    private int verticalScrollRange;
    private int verticalScrollExtent;

    /**
     * Both must be set through setCopyPasteEventCallback before the copy and cut menu items are
     * taken over.
     */
    private boolean copyPasteEnabled = false;
    private CopyPasteListener copyPasteListener = null;

    public CeWebView(Context context) {
        super(context);
        injectDependencies(context);
    }

    public CeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectDependencies(context);
    }

    public CeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectDependencies(context);
    }

    /**
     * Fetches the CeWebViewInjector component for this context and fills webViewBridge and
     * editorHelper. Every constructor calls it, so both are set before the view is attached.
     */
    protected void injectDependencies(@NonNull Context context) {
        Object component = Components.INSTANCE.get(context, CeWebViewInjector.class);
        ((CeWebViewInjector) component).inject(this);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true makes the framework treat this view as an editable text target for the
        // input method.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The stored key listener sees every event and every action before the shortcuts. If it
        // consumes the event, nothing below runs.
        if (keyListener != null && event != null
                && keyListener.onKey(this, event.getKeyCode(), event)) {
            // If event is handled by the listener, return true
            return true;
        }
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            keyPressed = true;
        }

        // Shortcuts fire on key-up with Ctrl held. Ctrl+Shift+T, U and O insert a to-do, a
        // bulleted list and a numbered list, Ctrl+Shift+Z redoes and Ctrl+Z undoes. Other
        // Ctrl+Shift keys, or a null bridge, fall through to the WebView.
        if (event.isCtrlPressed() && event.getAction() == KeyEvent.ACTION_UP) {
            if (event.isShiftPressed()) {
                CeCommand.Builder commandBuilder = null;
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_T:
                        commandBuilder = new CeCommand.Builder(CeCommand.CommandType.INSERT_TODO);
                        break;
                    case KeyEvent.KEYCODE_U:
                        commandBuilder = new CeCommand.Builder(CeCommand.CommandType.INSERT_UNORDERED_LIST);
                        break;
                    case KeyEvent.KEYCODE_O:
                        commandBuilder = new CeCommand.Builder(CeCommand.CommandType.INSERT_ORDERED_LIST);
                        break;
                    case KeyEvent.KEYCODE_Z:
                        undoManager.redo();
                        return true;
                }

                if (bridge != null && commandBuilder != null) {
                    bridge.sendCommand(commandBuilder, true, null);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_Z) {
                undoManager.undo();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without a "Chrome/" token in the default user agent, only a warning and a toast are
        // shown and the agent stays unchanged.
        String currentUserAgent = getSettings().getUserAgentString();
        LOG.info(currentUserAgent, null);
        if (-1 == currentUserAgent.indexOf("Chrome/")) {
            LOG.warn("Not using a Chromium WebView, bugs ahoy!", null);
            Toast.makeText(getContext(), "This device probably has incomplete support for the CommonEditor", Toast.LENGTH_SHORT).show();
        } else {
            // Appends ";Android Pad" on a tablet or ";Android" otherwise. The unmodified string
            // goes to UserAgentCallback together with the bridge request.
            String uaString = currentUserAgent + ";" + (DeviceUtil.isTablet() ? "Android Pad" : "Android");
            getSettings().setUserAgentString(uaString);
            webViewBridge.getBridge().requestUserAgent(new UserAgentCallback(this, currentUserAgent));
        }
    }

    @Override
    public void onPause() {
        LOG.debug("onPause", null);
        super.onPause();
    }

    @Override
    public void onResume() {
        LOG.debug("onResume", null);
        super.onResume();
    }

    @Override
    public void onStartTemporaryDetach() {
        LOG.debug("onStartTemporaryDetach", null);
        super.onStartTemporaryDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        LOG.debug("onFinishTemporaryDetach", null);
        super.onFinishTemporaryDetach();
    }

    @Override
    public void clearFocus() {
        // Logs five frames of the caller stack so the code that took focus away can be found.
        LOG.debug("***** Clearing focus from CE" + ErrorReporter.getCallerStack(5), null);
        super.clearFocus();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        LOG.debug("onCreateInputConnection " + LogUtil.describe(outAttrs), null);
        InputConnection inscon = super.onCreateInputConnection(outAttrs);
        if (inscon == null) {
            LOG.debug("Got a null inputConnection - skipping creation of wrapper", null);
            return null;
        }
        // The wrapper replaces the WebView's connection, and the flag records that the editor
        // actually received input during this view's life.
        inputConnection = new EditorInputConnection(inscon, this, editorHelper);
        inputConnectionCreated = true;
        return inputConnection;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        // The listener is stored instead of being passed to super, so only dispatchKeyEvent above
        // consults it, ahead of the shortcut handling.
        keyListener = l;
    }

    public void setBridge(CeCommandRunner bridge, boolean useFallback) {
        this.bridge = bridge;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // A hardware keyboard is reported as OS release, manufacturer and model. Otherwise the
        // current input method is reported, and it is also stored as a report value. A failure
        // reading the IME is logged and reported and never escapes from detach.
        if (inputConnectionCreated) {
            if (isHardwareKeyboardInUse()) {
                String keyboardType = String.format(Locale.US, "%s, %s %s", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL);
                EventTracker.trackEvent("internal_android_ce", "hardware_keyboard", keyboardType, 0L);
                LOG.info("Hardware keyboard is used: " + keyboardType, null);
            } else {
                try {
                    String ime = KeyboardUtils.getCurrentInputMethod();
                    LogUtil.setReportValue("Input method", ime);
                    EventTracker.trackEvent("internal_android_ce", "keyboard", ime, 0L);
                    LOG.info("Input method: " + ime, null);
                } catch (Throwable t) {
                    LOG.error("Couldn't read IME", t);
                    ErrorReporter.report(t);
                }
            }
        }
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        // Drags with no description, or with no MIME types, go to the default handler. Otherwise
        // the drag is handled only if it offers text/plain, and returning false declines every
        // other type.
        ClipDescription clipDescription = event.getClipDescription();
        if (clipDescription == null) {
            return super.onDragEvent(event);
        }

        if (clipDescription.getMimeTypeCount() <= 0) {
            return super.onDragEvent(event);
        }

        if (event.getClipDescription().hasMimeType("text/plain")) {
            return super.onDragEvent(event);
        }

        return false;
    }

    public interface ScaleChangedListener {
        void onScaleChanged(float scale);
    }

    public interface CopyPasteListener {
        void onCopy();
        void onCut();
    }

    /**
     * Example: a first call with (1.5, 3.0) fixes initialScale at 1.5 and passes 2.0 to the
     * listener. Later calls update only currentScale.
     */
    public void setCurrentScale(float initialScale, float currentScale) {
        if (this.initialScale == 0f) {
            this.initialScale = initialScale;
        }
        this.currentScale = currentScale;
        if (scaleChangedListener != null) {
            scaleChangedListener.onScaleChanged(currentScale / this.initialScale);
        }
    }

    public void setOnScaleChangedListener(ScaleChangedListener listener) {
        scaleChangedListener = listener;
    }

    public float getRelativeScale() {
        // Returns 1 until an initial scale is known, so callers get a neutral ratio before the
        // page has reported a zoom.
        return initialScale == 0f ? 1f : currentScale / initialScale;
    }

    public boolean isHardwareKeyboardInUse() {
        // True when a keyboard is connected or a non-Back key has been seen, and hardware keyboard
        // tracking is enabled or error reporting is not restricted.
        return (KeyboardUtils.isHardwareKeyboardConnected(getContext()) || keyPressed)
                && (AppGlobals.features().isHardwareKeyboardTrackingEnabled() || !ErrorReporter.isRestricted());
    }

    public boolean isAtTargetScale() {
        // Compares the relative difference with 0.1%. Example: initial 2.0 and current 2.001 give
        // 0.0005, which counts as at target. The result is false while initialScale is unknown.
        return initialScale != 0 && Math.abs((initialScale - currentScale) / initialScale) < 0.001f;
    }

    /**
     * Zooms by the factor that takes currentScale to start, with the factor floored at 0.011. If
     * either scale is still 0, nothing happens and the callback is skipped. Once zooming is
     * attempted, the callback runs even when zoomBy throws.
     */
    private void zoomByRatio(float start, final Runnable callback) {
        if (initialScale != 0 && currentScale != 0) {
            float rel = start / currentScale;
            try {
                zoomBy(Math.max(0.011f, rel));
            } catch (Exception e) {
                LOG.error("Out of bounds zooming?", e);
            }
            if (callback != null) {
                callback.run();
            }
        }
    }

    public void resetZoom(final Runnable callback) {
        // The target is 0.011. Any current scale above 1 gives a ratio below the floor, so the
        // factor becomes 0.011 and one call zooms out as far as it can.
        zoomByRatio(0.011f, callback);
    }

    public void restoreScale(Runnable callback) {
        // Example: with initial 1.5 and current 3.0, the factor is 0.5, which brings the page back
        // to its first reported zoom.
        zoomByRatio(initialScale, callback);
    }

    public void clearNativeFocus() {
        LOG.debug("***** Removing cursor and focus from CE directly without bridge, this will hide the keyboard " + ErrorReporter.getCallerStack(5), null);
        // Runs a script straight in the page instead of going through the command bridge. The
        // script blurs the element with id en-note and clears the selection.
        loadUrl("javascript:document.getElementById('en-note').blur();window.getSelection().removeAllRanges();");
    }

    public void markTitleFocused() {
        // Turns on the scroll suppression that onScrollChanged checks. The suppressor's timeout
        // turns it off again.
        scrollSuppressor.setValue(true);
    }

    public void setOnScrollChangedListener(StretchScrollView.ScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // While suppressed, neither the WebView nor the registered listener sees the scroll, and
        // each dropped event extends the suppression.
        if (scrollSuppressor.getValue()) {
            scrollSuppressor.restartTimer(500L);
            LOG.debug("onScrollChanged(): ignoring scroll changed because title was recently focused", null);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
            if (scrollChangedListener != null) {
                scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    /**
     * Each compute hook caches the WebView's own value and forwards it to the fake scrollbar, so
     * the scrollbar shows the metrics the framework has just computed.
     */
    @Override
    public int computeVerticalScrollRange() {
        verticalScrollRange = super.computeVerticalScrollRange();
        if (fakeScrollbar != null) {
            fakeScrollbar.setRange(verticalScrollRange);
        }
        return verticalScrollRange;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        verticalScrollOffset = super.computeVerticalScrollOffset();
        if (fakeScrollbar != null) {
            fakeScrollbar.setOffset(verticalScrollOffset);
        }
        return verticalScrollOffset;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        verticalScrollExtent = super.computeVerticalScrollExtent();
        if (fakeScrollbar != null) {
            fakeScrollbar.setExtent(verticalScrollExtent);
        }
        return verticalScrollExtent;
    }

    public void setUndoManager(UndoManager manager) {
        undoManager = manager;
    }

    public void setFakeScrollbar(FakeScrollbar scrollbar) {
        fakeScrollbar = scrollbar;
    }

    private void addCopyPasteMenuListeners(final ActionMode actionMode) {
        // Does nothing unless an enabled listener is registered and both the action mode and its
        // menu exist.
        if (!copyPasteEnabled || copyPasteListener == null) {
            return;
        }

        if (actionMode == null) {
            return;
        }

        Menu menu = actionMode.getMenu();
        if (menu == null) {
            return;
        }

        MenuItem copyItem = null;
        MenuItem cutItem = null;

        // Menu items are matched by their Chinese or English title for copy and for cut. A null
        // title ends the whole method before any listener is attached.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item != null) {
                CharSequence title = item.getTitle();
                if (title == null || title.toString() == null) {
                    return;
                }
                if ("复制".equalsIgnoreCase(title.toString())
                        || "copy".equalsIgnoreCase(title.toString())) {
                    copyItem = item;
                } else {
                    if ("剪切".equalsIgnoreCase(title.toString())
                            || "cut".equalsIgnoreCase(title.toString())) {
                        cutItem = item;
                    }

                    if (copyItem != null && cutItem != null) {
                        break;
                    }
                }
            }
        }

        if (copyItem != null) {
            // The click listeners check the enabled flag and the listener again at click time,
            // because setCopyPasteEventCallback can change them later. Returning true consumes the
            // click, and false leaves it to the default handling.
            copyItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (!copyPasteEnabled || copyPasteListener == null) {
                        return false;
                    }
                    copyPasteListener.onCopy();
                    return true;
                }
            });
        }

        if (cutItem != null) {
            cutItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (!copyPasteEnabled || copyPasteListener == null) {
                        return false;
                    }
                    copyPasteListener.onCut();
                    return true;
                }
            });
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // Both startActionMode variants hook the menu only after super has created the mode, so
        // the copy and cut items can be found.
        ActionMode actionMode = super.startActionMode(callback, type);
        addCopyPasteMenuListeners(actionMode);
        return actionMode;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode actionMode = super.startActionMode(callback);
        addCopyPasteMenuListeners(actionMode);
        return actionMode;
    }

    /**
     * Register a callback to receive some copy/cut events
     * @param enable    True to enable copyPaste event callback.
     * @param listener  The callback that will run
     */
    public void setCopyPasteEventCallback(boolean enable,
                                          CopyPasteListener listener) {
        this.copyPasteEnabled = enable;
        this.copyPasteListener = listener;
    }
}
