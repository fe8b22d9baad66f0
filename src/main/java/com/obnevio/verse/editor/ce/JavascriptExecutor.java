/*
 * Runs JavaScript commands in the editor web view one at a time. submit runs a command at once
 * only in READY, queues it in LOADING or BUSY, and logs and drops it after SHUTDOWN. Each script
 * run sets BUSY and is followed by the readyScript call; runNext then takes the next queued
 * command, or returns to READY when the queue is empty. Scripts started off the main thread are
 * posted to a main-looper handler, and reset returns to LOADING and empties the queue.
 */
package com.obnevio.verse.editor.ce;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.ui.util.EnWebView;
import com.obnevio.login.AppGlobals;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import account.StringSearchUtils;
import logging.Logger;
import app.login.ClientUtils;

public final class JavascriptExecutor implements Handler.Callback {
    protected static final Logger LOG = new Logger(JavascriptExecutor.class.getSimpleName());

    /**
     * Static, so it is shared by every instance: after one IllegalStateException from
     * evaluateJavascript, all later scripts in the process go through loadUrl.
     */
    protected static boolean forceLoadUrl = false;

    private final EnWebView webView;
    private final String readyScript;
    /**
     * Holds one of the STATE_ constants declared at the bottom; submit uses it minus 1 as an index
     * into ExecutorStateMap.
     */
    private int state = STATE_LOADING;

    private final LinkedList<JsCommand> queue = new LinkedList<>();
    /**
     * Messages to this handler carry the script in obj and are handled by handleMessage on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    public JavascriptExecutor(EnWebView webView) {
        this.webView = webView;
        this.readyScript = "noteEditor.onReady()";
    }

    // runs the command's script, or shuts the web view down for the shutdown marker
    private void execute(JsCommand command) {
        // The sentinel is compared by identity; its getScript throws, so it must never reach
        // runScript.
        if (command == SHUTDOWN_COMMAND) {
            state = STATE_SHUTDOWN;
            try {
                webView.shutdown();
            } catch (Throwable e) {
                LOG.error("Failed to shutdown webview", e);
            }
        } else {
            runScript(command.getScript());
        }
    }

    private void runScript(String scriptSource) {
        // BUSY is set before any thread hop, so commands submitted while the script waits in the
        // handler are queued.
        state = STATE_BUSY;

        if (!ClientUtils.isMainThread()) {
            LOG.debug("Posting script for execution on the main thread");
            // handleMessage calls runScript again on the main thread, which sets BUSY again and
            // then executes.
            handler.sendMessage(handler.obtainMessage(0, scriptSource));
            return;
        }

        // The built script wraps the command in try/catch so an exception is only logged to the
        // console and the ready call still runs; for example "a()" becomes
        // "try{a()}catch(ex){console.error(ex);};noteEditor.onReady();".
        LOG.debug("executing js: " + redactForLog(scriptSource));

        // Remove paragraph separators and zero-width characters, escape line separators
        String script = String.format(
                Locale.US,
                "try{%s}catch(ex){console.error(ex);};%s;",
                scriptSource,
                readyScript
        ).replaceAll("[\u2029\u200B\u200C\u200D\uFEFF]", "").replaceAll("[\u2028]", "\\\\n");
        if (forceLoadUrl) {
            LOG.debug("sForceUseLoadUrl: " + redactForLog(scriptSource));
            // Percent signs are escaped as %25 so loadUrl, which decodes javascript: URLs, keeps a
            // literal % in the script.
            webView.loadUrl("javascript:" + script.replace("%", "%25"));
        } else {
            try {
                //noinspection ConstantConditions
                webView.evaluateJavascript(script, null);
            } catch (IllegalStateException e) {
                LOG.error("evaluateJavascript failed, falling back to loadUrl", e);
                forceLoadUrl = true;
                // The retry goes through the loadUrl branch because the flag is already true, so
                // it recurses only once.
                runScript(scriptSource);
            }
        }
    }

    /**
     * Checks are made in order and the first match wins; "plainText" is matched case-sensitively
     * and the rest ignore case. For example, a script containing both "auth" and "paste" logs as
     * "auth", and "find" is redacted only in non-production builds.
     */
    private static String redactForLog(String js) {
        if (js.contains("plainText")) {
            return "********";
        } else if (StringSearchUtils.indexOfIgnoreCase(js, ".setup") != -1) {
            return "EN.setup";
        } else if (StringSearchUtils.indexOfIgnoreCase(js, "auth") != -1) {
            return "auth";
        } else if (StringSearchUtils.indexOfIgnoreCase(js, "rte.content") != -1) {
            return "rte.content";
        } else if (!AppGlobals.isProdBuild() &&
                StringSearchUtils.indexOfIgnoreCase(js, "find") != -1
        ) {
            return "find";
        } else if (StringSearchUtils.indexOfIgnoreCase(js, "paste") != -1) {
            return "paste";
        } else {
            return js;
        }
    }

    public final synchronized void submit(JsCommand command) {
        // Example: READY (2) reads index 1, which holds 1, so the command executes now; SHUTDOWN
        // (4) reads index 3, which holds 2, and is rejected.
        switch (ExecutorStateMap.STATE_MAP[state - 1]) {
            case 1:
                LOG.debug("executing directly");
                execute(command);
                break;
            case 2:
                LOG.error("Command submitted after shutdown: " + command, null);
                break;
            // LOADING and BUSY both read 0 and land here, so the command waits for runNext.
            default: queue.add(command);
        }
    }

    /**
     * The init script bypasses both the queue and the state check, and leaves the executor BUSY.
     */
    public final synchronized void initialize(String scriptworthyHtml) {
        if (scriptworthyHtml == null) {
            LOG.error("initialize received null !!", null);
            return;
        }
        LOG.debug("executing init script");
        runScript(scriptworthyHtml);
    }

    public final synchronized boolean isShutdown() { return state == STATE_SHUTDOWN; }

    /**
     * An empty queue returns the executor to READY; otherwise the next command runs, which sets
     * BUSY, or SHUTDOWN for the sentinel.
     */
    public final synchronized void runNext() {
        if (state == STATE_SHUTDOWN) {
            LOG.error("Webview is shut down, we should not be here", null);
            return;
        }
        if (queue.isEmpty()) {
            state = STATE_READY;
        } else {
            LOG.debug("executing from queue");
            JsCommand next = queue.remove();
            execute(next);
        }
    }

    @Nullable
    public final synchronized JsCommand removeById(int id) {
        Iterator<JsCommand> iterator = queue.iterator();
        while (iterator.hasNext()) {
            JsCommand next = iterator.next();
            if (next.getId() == id) {
                iterator.remove();
                return next;
            }
        }
        return null;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        runScript((String)msg.obj);
        // Returning true marks the message as handled.
        return true;
    }

    /**
     * Queued commands are discarded without running, and a shut-down executor goes back to LOADING
     * and accepts submissions again.
     */
    public final synchronized void reset() {
        state = STATE_LOADING;
        queue.clear();
    }

    /**
     * Sentinel that triggers shutdown when it reaches execute; its id is Integer.MIN_VALUE.
     */
    public static final JsCommand SHUTDOWN_COMMAND = new JsCommand(Integer.MIN_VALUE) {
        @Override
        @NonNull
        final String getScript() {
            throw new IllegalStateException("this should not get called");
        }
    };

    private static final int STATE_LOADING = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_BUSY = 3;
    private static final int STATE_SHUTDOWN = 4;
}
