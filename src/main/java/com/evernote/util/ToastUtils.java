/*
 * Shows toasts with a custom layout by posting messages to a main-looper handler, so callers on
 * any thread can request one. Builder holds the text, duration, gravity and offsets. Its post()
 * method filters the text and sends a "show" message (what 1) that carries the builder. The
 * handler inflates and shows the toast and keeps weak references to up to ten recent ones, so
 * cancelToast (what 2) can cancel them. The many static show overloads all lead to Builder.post().
 * As a broadcast receiver, the class also turns a TOAST intent into a text toast.
 */
package com.evernote.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import logging.Logger;

import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class ToastUtils extends BroadcastReceiver {
    public static final int NONE = 0;
    protected static final Logger log = AppGlobals.getLogger();
    /**
     * Only handleMessage reads or changes this list, and it always runs on the main thread, so no
     * locking is needed. Weak references let shown toasts be garbage-collected.
     */
    protected static final LinkedList<WeakReference<Toast>> recentToasts = new LinkedList();
    protected static final Handler handler = new ToastHandler();

    /** A toast whose message is resolved in prepare() and posted by show(). */
    public static final class ToastBuilder {
        private final CharSequence message;
        private final int resource;
        private final int duration;
        private Builder builder;

        public ToastBuilder(CharSequence message, int duration) {
            this.message = message;
            this.resource = 0;
            this.duration = duration;
        }

        public ToastBuilder(@StringRes int resource, int duration) {
            this.message = null;
            this.resource = resource;
            this.duration = duration;
        }

        public void prepare() {
            // The text constructor is used when a message exists or the resource is 0. So a
            // ToastBuilder with a null message and resource 0 ends up with a null message, which
            // post() drops. With a resource such as R.string.x, the string is resolved here rather
            // than when the ToastBuilder is constructed.
            builder = message != null || resource == 0 ? new Builder(duration, message) : new Builder(resource, duration);
        }

        public void show() {
            // Calling show() without prepare() builds the Builder lazily. Later show() calls reuse
            // it, so the text is resolved only once.
            if (builder == null) {
                prepare();
            }
            builder.post();
        }
    }

    public static final class Builder {
        int duration = 0;
        /**
         * createToast applies gravity only when it is nonzero. Setting 0 keeps the toast's own
         * placement and ignores the offsets.
         */
        int gravity = 17;
        CharSequence message;
        /**
         * When true, the handler records the shown toast so cancelToast can cancel it.
         */
        boolean track = true;
        int xOffset;
        int yOffset;

        public Builder(CharSequence message) {
            this.message = message;
            this.xOffset = 0;
            this.yOffset = 0;
        }

        public Builder(int duration, CharSequence message) {
            this.message = message;
            this.duration = duration;
            this.xOffset = 0;
            this.yOffset = 0;
        }

        public Builder(@StringRes int resource, int duration) {
            // The string is resolved at once, on the caller's thread. An unknown id throws here,
            // before anything is posted.
            this.message = AppGlobals.getAppContext().getResources().getString(resource);
            this.duration = duration;
            this.xOffset = 0;
            this.yOffset = 0;
        }

        public final Toast createToast() {
            // This is called only from the handler, so inflation and view setup happen on the main
            // thread.
            Toast toast = new Toast(AppGlobals.getAppContext());
            View inflate = LayoutInflater.from(AppGlobals.getAppContext()).inflate(R.layout.layout_toast, null);
            ((TextView) inflate.findViewById(R.id.tv_toast)).setText(this.message);
            toast.setView(inflate);
            if (this.gravity != 0) {
                toast.setGravity(this.gravity, this.xOffset, this.yOffset);
            }
            toast.setDuration(this.duration);
            return toast;
        }

        public final Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public final Builder setOffset(int xOffset, int yOffset) {
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            return this;
        }

        public final void show() {
            post();
        }

        // Messages that look like class names or exception text are not shown.
        public final void post() {
            // A null message posts nothing. The check is case-sensitive on the text form. For
            // example, "Saved" is shown, while "failed: exception" or "see com.app" is silently
            // dropped.
            if (this.message != null && !this.message.toString().contains("com.") && !this.message.toString().contains("exception")) {
                // The builder itself travels in the message. Any change made to it after post()
                // but before the handler runs still affects the toast.
                Message.obtain(ToastUtils.handler, 1, this).sendToTarget();
            }
        }
    }

    /** Cancels the toasts shown lately. */
    public static Builder makeToast(@StringRes int resource, int duration) {
        // Only creates the builder. Nothing appears until the caller calls show() or post().
        return new Builder(resource, duration);
    }

    public static void cancelToast() {
        // Handled in queue order, after show messages already waiting. So a toast posted just
        // before this call is also cancelled once it has been tracked.
        handler.sendEmptyMessage(2);
    }

    public static void showResource(@StringRes int resource, int duration) {
        Builder builder = new Builder(resource, duration);
        builder.gravity = 17;
        builder.post();
    }

    public static void showText(int duration, CharSequence charSequence) {
        new Builder(duration, charSequence).post();
    }

    public static void showText(@StringRes int resource, int duration) {
        showResource(resource, duration);
    }

    public static void showMessage(int duration, String text) {
        showText(duration, text);
    }

    public static void show(@StringRes int resource) {
        showResource(resource, Toast.LENGTH_SHORT);
    }

    public static void show(@StringRes int resource, int duration) {
        showResource(resource, duration);
    }

    public static void show(@StringRes int resource, int duration, int gravity) {
        Builder builder = new Builder(resource, duration);
        // A gravity of 0 here leaves the toast at its default position.
        builder.gravity = gravity;
        builder.post();
    }

    public static void show(CharSequence text, int duration) {
        showText(duration, text);
    }

    public static void showToast(@StringRes int resource) {
        show(resource);
    }

    public static void showToast(@StringRes int resource, int duration) {
        showResource(resource, duration);
    }

    public static void showToast(@StringRes int resource, int duration, int gravity) {
        show(resource, duration, gravity);
    }

    public static void showToastRes(@StringRes int resource, int duration) {
        showResource(resource, duration);
    }

    public static void showToastRes(@StringRes int resource, int duration, int gravity) {
        show(resource, duration, gravity);
    }

    public static void showToast(CharSequence text, int duration) {
        showText(duration, text);
    }

    public static void showToast(int duration, CharSequence text) {
        showText(duration, text);
    }

    public static void show(int duration, CharSequence text) {
        showText(duration, text);
    }

    /**
     * Same as showResource(resource, duration).
     */
    public static void a(@StringRes int resource, int duration) {
        showResource(resource, duration);
    }

    /**
     * Same as showText(duration, text).
     */
    public static void b(int duration, CharSequence text) {
        showText(duration, text);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent needs the TOAST action and a non-empty EXTRA_MSG. A null intent is ignored.
        if (intent != null && "com.evernote.util.TOAST".equals(intent.getAction()) && !TextUtils.isEmpty(intent.getStringExtra("EXTRA_MSG"))) {
            // If EXTRA_DURATION is missing, 1 is used as the duration.
            showText(intent.getIntExtra("EXTRA_DURATION", 1), intent.getStringExtra("EXTRA_MSG"));
        }
    }

    private static final class ToastHandler extends Handler {
        public ToastHandler() {
            // Binding to the main looper makes handleMessage run on the UI thread, whichever
            // thread sent the message.
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message m) {
            try {
                switch (m.what) {
                    // Show the toast described by the builder in m.obj.
                    case 1:
                        Builder builder = (Builder) m.obj;
                        Toast toast = builder.createToast();
                        toast.show();
                        if (builder.track) {
                            LinkedList linkedList = ToastUtils.recentToasts;
                            // Evicting before adding keeps at most ten entries. For example, the
                            // eleventh tracked toast pushes out the oldest, which can then no
                            // longer be cancelled.
                            if (linkedList.size() == 10) {
                                linkedList.removeFirst();
                            }
                            linkedList.add(new WeakReference(toast));
                            return;
                        }
                        // A toast with track false is shown but never cancelled by cancelToast.
                        return;
                    // Cancel all tracked toasts.
                    case 2:
                        if (ToastUtils.recentToasts.isEmpty()) {
                            return;
                        }
                        try {
                            Iterator it = ToastUtils.recentToasts.iterator();
                            while (it.hasNext()) {
                                // The reference is null once the toast has been collected, and
                                // such entries are skipped.
                                Toast trackedToast = (Toast) ((WeakReference) it.next()).get();
                                if (trackedToast != null) {
                                    trackedToast.cancel();
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.log.error("handleMessage - exception thrown: ", e);
                        }
                        // Clearing runs even when cancelling threw partway, so stale references
                        // never pile up.
                        ToastUtils.recentToasts.clear();
                        return;
                    default:
                        return;
                }
            } catch (Exception e2) {
                ToastUtils.log.error("handleMessage - exception thrown: ", e2);

            }

        }
    }
}
