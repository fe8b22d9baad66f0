/*
 * Hosts the editor page in a WebView and adds editor behaviour: Ctrl shortcuts routed to the undo
 * controller or the editor bridge, copy/cut/paste menu items rerouted to a callback, and drags
 * limited to plain text. Each vertical scroll metric the WebView computes is cached and pushed to
 * an optional FakeScrollbar, while onScrollChanged can swallow one event after
 * suppressNextScrollOnce. On attach it tags the user agent with the device form and logs the
 * WebView version; on detach it logs hardware-keyboard or input-method details from flags set
 * while attached. The bridge, undo controller, scrollbar and copy-paste callback are injected
 * through setters after construction.
 */
package com.obnevio.verse.editor.ce;

import android.content.ClipDescription;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import account.FeatureCheck;
import app.ime.ApplicationContextSource;
import timing.TimedState;
import com.evernote.ui.util.EnWebView;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.editor.ce.input.EditorContentHolder;
import com.obnevio.verse.editor.ce.webview.WebViewVersionProvider;
import com.obnevio.verse.editor.widget.StretchScrollView;
import io.reactivex.internal.observers.BiConsumerSingleObserver;
import logging.Logger;
import org.koin.java.KoinJavaComponent;
import kotlin.Lazy;

import java.util.Locale;

public class CeWebView extends EnWebView {
    private CopyPasteCallback copyPasteCallback;
    private boolean copyPasteEnabled;
    /**
     * Latest scale passed to setCurrentScale; getScaleRatio divides it by baseScale.
     */
    float currentScale;
    private EditorBridge editor;
    private FakeScrollbar fakeScrollbar;
    private View.OnKeyListener onKeyListener;
    private StretchScrollView.ScrollListener onScrollChangedListener;
    /**
     * Last values from the computeVerticalScroll* overrides, the same numbers forwarded to the
     * fake scrollbar.
     */
    private int scrollOffset;
    private int scrollRange;
    protected static final Logger LOG = Logger.forClass(CeWebView.class);
    /**
     * Supplies the context source handed to each EditorContentHolder built in
     * onCreateInputConnection.
     */
    Lazy<ApplicationContextSource> inputConnectionFactory = KoinJavaComponent.inject(ApplicationContextSource.class);
    /**
     * Asked for the WebView version on each attach to a Chromium WebView; WebViewVersionLogger
     * logs the answer.
     */
    Lazy<WebViewVersionProvider> bridgeProvider = KoinJavaComponent.inject(WebViewVersionProvider.class);
    private UndoRedoController undoManager = null;
    /**
     * Set once an input connection has been wrapped; onDetachedFromWindow logs keyboard details
     * only when it is true.
     */
    private boolean inputConnected = false;
    /**
     * Set by any key event other than Back and never cleared, so a single such key counts as
     * hardware keyboard use at detach.
     */
    private boolean hardwareKeyUsed = false;
    /**
     * True while the next scroll should be swallowed; onScrollChanged acts on it and
     * ScrollFlagTimer's onTimeout sets it back to false.
     */
    private TimedState<Boolean> scrollSuppressTimer = new ScrollFlagTimer();
    private int scrollExtent = 0;
    /**
     * Scale from the first setCurrentScale call; 0 means not yet known, which makes getScaleRatio
     * report 1.
     */
    float baseScale = 0.0f;

    /**
     * Receives copy, cut and paste picks from the selection menu in place of the WebView's own
     * handling.
     */
    public interface CopyPasteCallback {
        void onCopy();

        void onCut();

        void onPaste();
    }

    public interface ScaleChangeListener {
        void onScaleChanged();
    }

    /**
     * All three constructors leave the scale at 0 and copy-paste hooking off until the setters are
     * called.
     */
    public CeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.currentScale = 0.0f;
        this.copyPasteEnabled = false;
        this.copyPasteCallback = null;
    }

    public CeWebView(Context context) {
        super(context);
        this.currentScale = 0.0f;
        this.copyPasteEnabled = false;
        this.copyPasteCallback = null;
    }

    public CeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.currentScale = 0.0f;
        this.copyPasteEnabled = false;
        this.copyPasteCallback = null;
    }

    /**
     * The first call fixes baseScale and later calls update only currentScale, unless the first
     * passed 0, in which case the next call tries again; calls (2.0, 2.0) then (5.0, 3.0) leave
     * base 2.0 and current 3.0.
     */
    public void setCurrentScale(float scale, float currentScale) {
        if (this.baseScale == 0.0f) {
            this.baseScale = scale;
        }
        this.currentScale = currentScale;
    }

    public void setOnScaleChangedListener(ScaleChangeListener listener) {
    }

    /**
     * Notified from onScrollChanged with the new top offset, unless that scroll is suppressed.
     */
    public void setOnScrollChangedListener(StretchScrollView.ScrollListener listener) {
        this.onScrollChangedListener = listener;
    }

    /**
     * With base 2.0 and current 3.0 this returns 1.5, so isFitToScreen is false; before any base
     * is recorded it returns 1.0.
     */
    public float getScaleRatio() {
        if (this.baseScale == 0.0f) {
            return 1.0f;
        }
        return this.currentScale / this.baseScale;
    }

    /** The page is shown at its base scale, i.e. fitted to the screen width and not zoomed in. */
    public boolean isFitToScreen() {
        // A ratio of exactly 1 still counts as fitted.
        return getScaleRatio() <= 1.0f;
    }

    @Override // android.view.View
    public void clearFocus() {
        super.clearFocus();
    }

    /**
     * Optional; while null the computeVerticalScroll* overrides still return the WebView's values
     * but forward nothing.
     */
    public void setFakeScrollbar(FakeScrollbar fakeScrollbar) {
        this.fakeScrollbar = fakeScrollbar;
    }

    @Override // android.webkit.WebView, android.view.View
    protected int computeVerticalScrollExtent() {
        // Caching and forwarding here keeps the fake scrollbar in step whenever the framework asks
        // for scroll metrics.
        this.scrollExtent = super.computeVerticalScrollExtent();
        if (this.fakeScrollbar != null) {
            this.fakeScrollbar.setExtent(this.scrollExtent);
        }
        return this.scrollExtent;
    }

    @Override // android.webkit.WebView, android.view.View
    protected int computeVerticalScrollOffset() {
        this.scrollOffset = super.computeVerticalScrollOffset();
        if (this.fakeScrollbar != null) {
            this.fakeScrollbar.setOffset(this.scrollOffset);
        }
        return this.scrollOffset;
    }

    @Override // android.view.View
    public int computeVerticalScrollRange() {
        this.scrollRange = super.computeVerticalScrollRange();
        if (this.fakeScrollbar != null) {
            this.fakeScrollbar.setRange(this.scrollRange);
        }
        return this.scrollRange;
    }

    /**
     * Arms the flag so the next onScrollChanged is dropped; if no scroll comes, ScrollFlagTimer's
     * onTimeout clears it.
     */
    public void suppressNextScrollOnce() {
        this.scrollSuppressTimer.setValue(true);
    }

    /**
     * Must be set before Ctrl+Z or Ctrl+Shift+Z reaches dispatchKeyEvent, which calls it directly.
     */
    public void setUndoManager(UndoRedoController undoManager) {
        this.undoManager = undoManager;
    }

    @Override // android.view.View
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A listener set through setOnKeyListener sees every key first and consumes it by
        // returning true.
        if (this.onKeyListener != null && event != null && this.onKeyListener.onKey(this, event.getKeyCode(), event)) {
            return true;
        }
        // Key code 4 is Back; any other key marks hardware keyboard use for the detach log.
        if (event.getKeyCode() != 4) {
            this.hardwareKeyUsed = true;
        }
        // Shortcuts fire on key release (action 1, ACTION_UP) while Ctrl is held.
        if (event.isCtrlPressed() && event.getAction() == 1) {
            if (event.isShiftPressed()) {
                EditorCommand.CommandRequest builder = null;
                int keyCode = event.getKeyCode();
                // With Shift: 43 (O) inserts an ordered list, 48 (T) a to-do and 49 (U) an
                // unordered list, while 54 (Z) redoes; other keys leave builder null and fall
                // through to the WebView.
                if (keyCode == 43) {
                    builder = new EditorCommand.CommandRequest(EditorCommand.CommandType.INSERT_ORDERED_LIST);
                } else if (keyCode != 54) {
                    switch (keyCode) {
                        case 48:
                            builder = new EditorCommand.CommandRequest(EditorCommand.CommandType.INSERT_TODO);
                            break;
                        case 49:
                            builder = new EditorCommand.CommandRequest(EditorCommand.CommandType.INSERT_UNORDERED_LIST);
                            break;
                    }
                } else {
                    this.undoManager.doRedo2();
                    return true;
                }
                // List and to-do shortcuts are consumed only when a bridge is set; otherwise the
                // event goes on to the WebView.
                if (this.editor != null && builder != null) {
                    this.editor.execCommandFromBuilder(builder, true, null);
                    return true;
                }
            } else if (event.getKeyCode() == 54) {
                this.undoManager.doUndo2();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override // android.webkit.WebView
    public int getContentHeight() {
        // Returns the scroll range, the same figure the fake scrollbar gets, in place of WebView's
        // own content height.
        return computeVerticalScrollRange();
    }

    @Override // android.webkit.WebView, android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The agent is logged on every attach, before any change to it.
        String agent = getSettings().getUserAgentString();
        LOG.info(agent);
        // Without a Chromium WebView the user sees a short toast, and neither the agent tag nor
        // the version lookup happens.
        if (agent.indexOf("Chrome/") == -1) {
            LOG.warn("Not using a Chromium WebView, bugs ahoy!", null);
            Toast.makeText(getContext(), "This device probably has incomplete support for the CommonEditor", 0).show();
            return;
        }
        // Appends the device form to the user agent, unless it is already there, so the page can
        // tell a tablet from a phone.
        String formSuffix = ";" + (FeatureCheck.isTablet() ? "Android Pad" : "Android");
        // For example a phone agent ending in Mobile Safari/537.36 becomes Mobile
        // Safari/537.36;Android, and on a later attach it already ends with the suffix and stays
        // as it is.
        if (!agent.endsWith(formSuffix)) {
            getSettings().setUserAgentString(agent + formSuffix);
        }
        // The version arrives asynchronously; WebViewVersionLogger receives either the version or
        // the error.
        bridgeProvider.getValue().getVersionSingle().subscribe(new BiConsumerSingleObserver<>(new WebViewVersionLogger()));
    }

    @Override // android.webkit.WebView, android.view.View
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection result = super.onCreateInputConnection(outAttrs);
        // With no connection from the WebView there is no wrapper and inputConnected stays as it
        // was.
        if (result == null) {
            LOG.debug("Got a null inputConnection - skipping creation of wrapper");
            return null;
        }
        // The wrapper sits between the input method and the WebView's own connection.
        EditorContentHolder wrapper = new EditorContentHolder(result, this, inputConnectionFactory.getValue());
        this.inputConnected = true;
        return wrapper;
    }

    @Override // android.webkit.WebView, android.view.View
    protected void onDetachedFromWindow() {
        boolean physicalKeypad;
        super.onDetachedFromWindow();
        if (this.inputConnected) {
            // Configuration.keyboard 1 is KEYBOARD_NOKEYS, so a device reporting any keyboard, or
            // a non-Back key seen earlier, counts as a physical keyboard.
            if (getContext().getResources().getConfiguration().keyboard != 1 || this.hardwareKeyUsed) {
                // Release builds take that at face value; other builds do so only off an emulator.
                if (AppGlobals.getAppInfo().isReleaseBuild()) {
                    physicalKeypad = true;
                } else {
                    // on an emulator the input method is logged instead
                    boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || "google_sdk".equals(Build.PRODUCT);
                    physicalKeypad = !emulator;
                }
            } else {
                physicalKeypad = false;
            }
            // A physical keyboard logs the OS release, manufacturer and model; otherwise the
            // default input method from the secure settings is logged.
            if (physicalKeypad) {
                LOG.info("Hardware keyboard is used: " + String.format(Locale.US, "%s, %s %s", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL));
                return;
            }
            // Reading the setting may throw; the error is logged and detach carries on.
            try {
                String currentInputMethod = Settings.Secure.getString(AppGlobals.getApplication().getContentResolver(), "default_input_method");
                LOG.info("Input method: " + currentInputMethod);
            } catch (Throwable e) {
                LOG.error("Couldn't read IME", e);
            }
        }
    }

    @Override // android.view.View
    public boolean onDragEvent(DragEvent event) {
        // Drags with no description, or with no MIME types, get the default handling.
        ClipDescription clipDescription = event.getClipDescription();
        if (clipDescription == null) {
            return super.onDragEvent(event);
        }
        if (clipDescription.getMimeTypeCount() <= 0) {
            return super.onDragEvent(event);
        }
        // Plain text goes to the WebView; a drag that offers other types but not text/plain, such
        // as only image/png, is refused by returning false.
        if (event.getClipDescription().hasMimeType("text/plain")) {
            return super.onDragEvent(event);
        }
        return false;
    }

    @Override // android.view.View
    public boolean onCheckIsTextEditor() {
        // Reports this view as a text editor, so input methods treat it as one.
        return true;
    }

    @Override // android.webkit.WebView, android.view.View
    public void onFinishTemporaryDetach() {
        LOG.debug("onFinishTemporaryDetach");
        super.onFinishTemporaryDetach();
    }

    @Override // android.webkit.WebView
    public void onPause() {
        LOG.debug("onPause");
        super.onPause();
    }

    @Override // android.webkit.WebView
    public void onResume() {
        LOG.debug("onResume");
        super.onResume();
    }

    @Override // android.webkit.WebView, android.view.View
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // While the flag is true this scroll is dropped: neither the WebView's own handler nor the
        // listener runs, and the timer is reset.
        if (this.scrollSuppressTimer.getValue().booleanValue()) {
            this.scrollSuppressTimer.reset();
            LOG.debug("onScrollChanged(): ignoring scroll changed because title was recently focused");
            return;
        }
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (this.onScrollChangedListener != null) {
            this.onScrollChangedListener.onScrollChanged(top);
        }
    }

    @Override // android.webkit.WebView, android.view.View
    public void onStartTemporaryDetach() {
        LOG.debug("onStartTemporaryDetach");
        super.onStartTemporaryDetach();
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == 0 || ev.getAction() == 1 || ev.getAction() == 2) {
            float st_y = ev.getY();
        }
        return super.onTouchEvent(ev);
    }

    public void setBridge(EditorBridge bridge, boolean selected) {
        this.editor = bridge;
    }

    @Override // android.view.View
    public void setOnKeyListener(View.OnKeyListener listener) {
        this.onKeyListener = listener;
    }

    /**
     * startActionMode hooks the menu only when the flag is true and the callback is non-null.
     */
    public void setCopyPasteEventCallback(boolean enabled, CopyPasteCallback callBack) {
        this.copyPasteEnabled = enabled;
        this.copyPasteCallback = callBack;
    }

    /**
     * Finds the copy, cut and paste items by English or Chinese title, ignoring case, and routes
     * their clicks to the callback; if the callback is null at click time the listener returns
     * false and the item's own action runs.
     */
    private void setupCopyPasteMenu(final ActionMode mode) {
        if (this.copyPasteEnabled && this.copyPasteCallback != null && mode != null) {
            Menu menu = mode.getMenu();
            if (menu == null) {
                return;
            }
            MenuItem copyItem = null;
            MenuItem cutItem = null;
            MenuItem pasteItem = null;
            // The scan stops early once all three items are found.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item != null) {
                    CharSequence title = item.getTitle();
                    if (title == null || title.toString() == null) {
                        return;
                    }
                    if (!"复制".equalsIgnoreCase(title.toString()) && !"copy".equalsIgnoreCase(title.toString())) {
                        if ("剪切".equalsIgnoreCase(title.toString()) || "cut".equalsIgnoreCase(title.toString())) {
                            cutItem = item;
                        }
                        if ("粘贴".equalsIgnoreCase(title.toString()) || "paste".equalsIgnoreCase(title.toString())) {
                            pasteItem = item;
                        }
                        if (copyItem != null && cutItem != null && pasteItem != null) {
                            break;
                        }
                    } else {
                        copyItem = item;
                    }
                }
            }
            // Returning true consumes the click so the WebView's own action does not run, and
            // finishing the mode closes the selection menu.
            if (pasteItem != null) {
                pasteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (CeWebView.this.copyPasteCallback != null) {
                            CeWebView.this.copyPasteCallback.onPaste();
                            mode.finish();
                            return true;
                        }
                        return false;
                    }
                });
            }
            if (copyItem != null) {
                copyItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (CeWebView.this.copyPasteCallback != null) {
                            CeWebView.this.copyPasteCallback.onCopy();
                            mode.finish();
                            return true;
                        }
                        return false;
                    }
                });
            }
            if (cutItem != null) {
                cutItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (CeWebView.this.copyPasteCallback != null) {
                            CeWebView.this.copyPasteCallback.onCut();
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
    }

    @Override // android.view.View
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The menu is hooked after super.startActionMode so the items of the returned mode can be
        // found; both overloads do the same.
        ActionMode mode = super.startActionMode(callback);
        setupCopyPasteMenu(mode);
        return mode;
    }

    @Override // android.view.View
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode mode = super.startActionMode(callback, type);
        setupCopyPasteMenu(mode);
        return mode;
    }
}
