/*
 * WebView that lets a gesture handler see each touch before the default handling and reports
 * scroll changes to a listener that must be a NoteViewFragment. It also tells its client once
 * content height is known. setWebViewClient must be called with a WebViewClientBase before the
 * gesture handler and the content-height callback take effect; until then touches go straight to
 * WebView. Framework long clicks are swallowed and run only through passOnLongClick2.
 */
package com.evernote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.WebViewGestureHandler;

public class EvernoteWebView extends WebView {

  protected static final Logger2 LOG = Logger2.forClass(EvernoteWebView.class);

  private OnScrollListener scrollListener;
  private WebViewGestureHandler gestureHandler;
  /**
   * Reset before each event reaches the gesture handler. If it is true afterwards, the event
   * counts as consumed and WebView's own handling is skipped.
   */
  public boolean consumedTouch = false;
  private WebViewClientBase client;

  public EvernoteWebView(Context context) {
    super(context);
  }

  public EvernoteWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EvernoteWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean performLongClick() {
    // long clicks are suppressed here; passOnLongClick2() forwards them explicitly
    return false;
  }

  /**
   * Runs WebView's own long-click handling, which the override above blocks. Failures are logged,
   * not thrown.
   */
  public final void passOnLongClick2() {
    try {
      super.performLongClick();
    } catch (Exception e) {
      LOG.error("passOnLongClick()::error", e);
    }
  }

  @Override
  protected int computeVerticalScrollExtent() {
    // Runs on every extent computation once content has height, so the client can receive the
    // callback many times.
    if (getContentHeight() > 0 && client != null) {
      client.onContentHeightAvailable();
    }
    return super.computeVerticalScrollExtent();
  }

  @Override
  public int computeVerticalScrollRange() {
    return super.computeVerticalScrollRange();
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {

    // Negative top offsets are clamped to 0 before the listener and the superclass see them.
    if (t < 0) {
      t = 0;
    }

    if (scrollListener != null) {
      ((NoteViewFragment) scrollListener).onScrollChanged2(l, t, oldl, oldt);
    }
    super.onScrollChanged(l, t, oldl, oldt);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    try {
      consumedTouch = false;
      if (gestureHandler != null) {
        gestureHandler.onTouchEvent(event);
        if (consumedTouch) {
          return true;
        }
      }
      return super.onTouchEvent(event);
    } catch (Exception e) {
      LOG.error("onTouchEvent()::", e);
    }

    return false;
  }

  public void setOnScrollListener(OnScrollListener listener) {
    scrollListener = listener;
  }

  public void setWebViewClient(WebViewClientBase webViewClient) {
    // Each call creates a new gesture handler bound to this view. The software layer switch is
    // attempted after the client is set, and any failure is ignored.
    gestureHandler = new WebViewGestureHandler(getContext(), this);
    super.setWebViewClient(webViewClient);
    client = webViewClient;

    try {
      setLayerType(LAYER_TYPE_SOFTWARE, null);
    } catch (Throwable e) {
    }
  }


  public abstract static class WebViewClientBase extends WebClientBase {

    public abstract void onContentHeightAvailable();
  }


  public interface OnScrollListener {

  }
}
