/*
 * Connects a JavaScript editor running in a WebView with the Android side in both directions.
 * Outgoing commands are built from requests, and each command's callback is registered under its
 * id in one of four registries before the command is submitted to a JavascriptExecutor. The page
 * later calls commandExecuted, sendData, sendState or commandEnabled with the same id to complete
 * the matching callback. Incoming events arrive through handleJavascriptEvent and are either
 * forwarded as parsed CeEvents or mapped to a notification handler that runs later on the
 * Handler's thread. initialize2 also records the bridge thread that queryCommandValueSynchronous
 * refuses to block.
 */
package com.obnevio.verse.editor.ce;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evernote.client.Account;
import com.evernote.client.tracker.EvernoteTracker;
import com.obnevio.verse.editor.ce.beans.TypeBehindUrl;
import com.obnevio.verse.editor.ce.event.CeEvent;
import com.obnevio.verse.editor.ce.event.CeJavascriptEventParser;
import com.obnevio.verse.editor.ce.event.CeNotification;
import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe;

import account.JsonBuilder;
import io.reactivex.Maybe;
import io.reactivex.functions.Consumer;
import logging.Logger;
import app.login.ClientUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class EditorBridge {

    /**
     * Shared with CeNotificationTask and CommandTimeoutPredicate, which log their failures here.
     */
    public static final Logger LOG = Logger.forClass(EditorBridge.class);

    /**
     * Typed as CeVersionListener, but most incoming callbacks cast it to RichTextComposerCe, so
     * those paths need the editor to be one.
     */
    protected final CeVersionListener editor;

    /**
     * Reads the clipboard when the page sends a paste request.
     */
    protected final ClipboardBridge pasteDispatcher;
    protected final Account account;
    protected final Activity activity;

    private final CeJavascriptEventParser eventParser;

    /**
     * Callbacks for sendData replies, keyed by command id; value queries register here.
     */
    private final CallbackRegistry<String> dataQueue;
    /**
     * Callbacks for sendState replies to queryCommandState.
     */
    private final CallbackRegistry<Boolean> stateQueue;
    /**
     * Callbacks for commandExecuted replies; each receives the id paired with the error string
     * from the page.
     */
    private final CallbackRegistry<Pair<Integer, String>> commandResults;
    /**
     * Completed by commandEnabled and flushed by clearQueues.
     */
    private final CallbackRegistry<Boolean> enabledQueue;

    /**
     * Queues commands for the WebView; initialize2 hands it the init script and onReady drives
     * runNext.
     */
    protected final JavascriptExecutor executor;

    /**
     * Thread target for notification tasks, readyRunnable and the four registries.
     */
    private final Handler handler;

    /**
     * Only null-checked, in the template analytics handler.
     */
    private final CeEditor analyticsEditor;

    /**
     * Set by the first initialize2 call to the thread it ran on; queryCommandValueSynchronous
     * refuses to block that thread.
     */
    private Thread bridgeThread = null;

    public EditorBridge(CeVersionListener editor,
                        CeJavascriptEventParser eventParser,
                        Handler handler,
                        CeWebView webView,
                        ClipboardBridge pasteDispatcher,
                        FragmentActivity activity,
                        Account account,
                        CeEditor analyticsEditor) {
        this.editor = editor;
        this.eventParser = eventParser;
        this.handler = handler;
        dataQueue = new CallbackRegistry<>(handler);
        stateQueue = new CallbackRegistry<>(handler);
        commandResults = new CallbackRegistry<>(handler);
        enabledQueue = new CallbackRegistry<>(handler);
        executor = new JavascriptExecutor(webView);
        this.pasteDispatcher = pasteDispatcher;
        this.activity = activity;
        this.account = account;
        this.analyticsEditor = analyticsEditor;
    }

    /**
     * One shared instance, posted each time the page reports ready, so runNext runs on the
     * Handler's thread rather than the WebView's JavaScript thread.
     */
    private final Runnable readyRunnable = new Runnable() {
        @Override
        public final void run() {
            executor.runNext();
        }
    };

    /**
     * Builds a new handler for each incoming notification; the router classes get either this
     * bridge or the editor plus an int whose meaning lives in those classes. Constants without a
     * case leave handler null, which is logged and returned so handleJavascriptEvent reports the
     * event as unhandled. Each handler runs later inside CeNotificationTask, which logs any
     * exception it throws.
     */
    private NotificationHandler createNotificationHandler(CeNotification notification) {
        NotificationHandler handler = null;
        switch (notification) {
            case OPEN_LINK:
                handler = new LinkMessageRouter(this, 2);
                break;
            case LINKNOTEREFRESH:
                handler = new ComposerUpdateRouter(editor, 0);
                break;
            case ADD_LINK_NOTE:
                handler = new ComposerMessageRouter(editor, 2);
                break;
            case DELETE_LINK_NOTE:
                handler = new ComposerEventRouter(editor, 1);
                break;
            case CLICK_LINK_NOTE:
                handler = new ComposerMessageRouter(this, 0);
                break;
            case YDOCCHANGED:
                handler = new ComposerEventRouter(this, 0);
                break;
            case SHOW_OPTIONS:
                handler = new NotificationHandler() {
                    @Override
                    public void handle(JSONObject json) throws Exception {
                        ((RichTextComposerCe) editor).showOptions(json);
                    }
                };
                break;
            case STYLE_CHANGED:
                handler = new ComposerUpdateRouter(this, 2);
                break;
            case NOTE_META_CHANGED:
                handler = new ComposerMessageRouter(this, 1);
                break;
            case FOCUS_CHANGED:
                handler = new NotificationHandler() {
                    @Override
                    public void handle(JSONObject json) throws Exception {
                        // A missing focus key throws here, and the task logs it instead of calling
                        // onFocusChanged.
                        boolean focus = json.getBoolean("focus");
                        if (json.has("showInput")) {
                            json.getBoolean("showInput");
                        }
                        ((RichTextComposerCe) editor).onFocusChanged(focus);
                    }
                };
                break;
            case RESOURCES_CHANGED:
                handler = new NotificationHandler() {
                    @Override
                    public void handle(JSONObject json) throws Exception {
                        ((RichTextComposerCe) editor).onResourcesChanged(json);
                    }
                };
                break;
            case PASTE_REQUESTED:
                handler = new NotificationHandler() {
                    @Override
                    public void handle(JSONObject json) throws Exception {
                        // optBoolean yields false when plain is absent, so only an explicit true
                        // switches the editor to plain paste, and that happens before
                        // pasteFromClipboard is called.
                        ClipboardBridge.ClipboardCallback callback = new PasteRequest(json, EditorBridge.this);
                        if (json.optBoolean("plain")) {
                            ((RichTextComposerCe) editor).enablePlainPaste();
                        }
                        pasteDispatcher.pasteFromClipboard(callback);
                    }
                };
                break;
            case DECRYPT:
                handler = new NotificationHandler() {
                    @Override
                    public void handle(JSONObject json) throws Exception {
                        JsonBuilder args = JsonBuilder.create();
                        args.put(json.getString("id"), "id");
                        args.put(json.optString("rev", ""), "rev");
                    }
                };
                break;
            case REQUEST_AUTH:
                handler = new NotificationHandler() {
                    @Override
                    public void handle(JSONObject json) throws Exception {
                        LOG.debug("requestAuth: " + json);
                        // serviceName, refresh and askUserForPermission are required; a missing
                        // key throws before any token request starts.
                        AuthTokenHelper.INSTANCE.getAuthToken(activity,
                                account, json.getString("serviceName"),
                                json.getBoolean("refresh"),
                                json.getBoolean("askUserForPermission"),
                                new AuthCallback() { });
                    }
                };
                break;
            case LINK_INSERT_RESULT:
                handler = new NotificationHandler() {
                    @Override
                    public void handle(JSONObject json) throws Exception {
                        ((RichTextComposerCe) editor).onLinkInsertResult(json);
                    }
                };
                break;
            case TEMPLATE_ANALYTICS:
                handler = new NotificationHandler() {
                    @Override
                    public void handle(JSONObject json) throws Exception {
                        // optString returns an empty string for a missing key, so a payload
                        // without a category is dropped, while a missing action or label is sent
                        // as an empty string.
                        String eventCategory = json.optString("category");
                        String eventAction = json.optString("action");
                        String eventLabel = json.optString("label");
                        if (TextUtils.isEmpty(eventCategory)) {
                            return;
                        }

                        if (analyticsEditor == null) {
                            EvernoteTracker.trackEvent(
                                    TextUtils.isEmpty(eventCategory) ? "" : eventCategory,
                                    TextUtils.isEmpty(eventAction) ? "" : eventAction,
                                    TextUtils.isEmpty(eventLabel) ? "" : eventLabel);
                        } else {
                            EvernoteTracker.trackEvent(
                                    TextUtils.isEmpty(eventCategory) ? "" : eventCategory,
                                    TextUtils.isEmpty(eventAction) ? "" : eventAction,
                                    TextUtils.isEmpty(eventLabel) ? "" : eventLabel);
                        }
                    }
                };
                break;
            case THIRD_PARTY_FONT_PAY_WALL:
                handler = new NotificationHandler() {
                    @Override
                    public void handle(JSONObject json) throws Exception {
                        ((RichTextComposerCe) editor).showFontPayWall();
                    }
                };
                break;
            case ADD_TAG:
                handler = new ComposerCallRouter(editor, 1);
                break;
            case TAG_CHANGED:
                handler = new ComposerUpdateRouter(editor, 1);
                break;
            case TYPE_BEHIND_URL:
                handler = new LinkMessageRouter(editor, 1);
                break;
            case SNAPSHOT_READY:
                handler = new LinkMessageRouter(editor, 0);
                break;
            case VOICE_TRANSCRIPTION_UPGRADE:
                handler = new ComposerCallRouter(this, 0);
                break;
        }

        if (handler == null) {
            LOG.info("Unhandled CE notification " + notification, null);
        }

        return handler;
    }

    /**
     * Flushes the registries in this order; an exception from one is logged and skips the
     * registries after it.
     */
    public final void clearQueues() {
        try {
            dataQueue.flushAll();
            stateQueue.flushAll();
            commandResults.flushAll();
            enabledQueue.flushAll();
        } catch (Exception e) {
            LOG.error(e, null);
        }
    }

    /**
     * Adapts the Integer completion handler, which may be null, into the Pair-typed handler that
     * execCommand2 expects, through a raw cast.
     */
    public final void execCommandFromBuilder(final EditorCommand.CommandRequest builder, boolean isCommandVisibleToAndroid, @Nullable final Consumer<Integer> completionHandler) {
        Consumer<Pair<Integer, String>> wrapCompletion = (Consumer) new ForwardingConsumer(completionHandler, 0);
        execCommand2(builder.buildExecCommand(), isCommandVisibleToAndroid, wrapCompletion);
    }

    /**
     * Called by the page on the WebView's JavaScript thread; exceptions are printed here rather
     * than thrown back into the page, as in the other reply methods.
     */
    @JavascriptInterface
    public void commandEnabled(int id, boolean enabled) {
        try {
            enabledQueue.complete(id, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The error string travels with the id, so the completion handler learns which command
     * finished.
     */
    @JavascriptInterface
    public void commandExecuted(int id, final String err) {
        LOG.debug("commandExecuted " + id);
        try {
            commandResults.complete(id, new Pair<>(id, err));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers before submitting, so the callback is already in place under this id when the page
     * reports the command executed.
     */
    public final void execCommand2(EditorCommand cmd, boolean isCommandVisibleToAndroid, Consumer<Pair<Integer, String>> completionHandler) {
        commandResults.register(cmd.getId(), isCommandVisibleToAndroid, completionHandler);
        LOG.debug("execCommand(): id:" + cmd.getId() + " ### " + cmd);
        executor.submit(cmd);
    }

    /**
     * State queries are always registered as visible to Android; the result comes back through
     * sendState.
     */
    public final void queryCommandState(final EditorCommand.CommandRequest builder, Consumer<Boolean> handler) {
        JsCommand command = builder.buildQueryStateCommand();
        stateQueue.register(command.getId(), true, handler);
        executor.submit(command);
    }

    /**
     * handler::accept narrows the wildcard Consumer to the Consumer<String> the registry expects;
     * the value comes back through sendData.
     */
    public final void queryCommandValue(final EditorCommand.CommandRequest builder, boolean isCommandVisibleToAndroid, Consumer<? super String> handler) {
        JsCommand command = builder.buildQueryValueCommand();
        dataQueue.register(command.getId(), isCommandVisibleToAndroid, handler::accept);
        executor.submit(command);
    }

    /**
     * Blocks the caller for up to 10 seconds waiting for a value query's reply. The query is
     * subscribed on the main thread and the reply arrives through the bridge, so calls from either
     * thread are rejected up front. Returns null when the page replies with null, and also on
     * timeout or any other error, because CommandTimeoutPredicate logs the error and turns it into
     * an empty completion.
     */
    public final String queryCommandValueSynchronous(final EditorCommand.CommandType command, final JSONObject args) throws IllegalStateException, InterruptedException {
        if (executor.isShutdown()) {
            throw new IllegalStateException("executor is in shutdown state!");
        }

        if (ClientUtils.isMainThread() || bridgeThread == Thread.currentThread()) {
            throw new IllegalStateException("queryCommandValueSynchronous can not be called on the main or bridge thread, because it causes a deadlock");
        }

        long queryTimeout = 10000;

        QueryCommandValueSource source = new QueryCommandValueSource(this, command, args);
        Maybe<String> commandValueQuery = Maybe
                .<String>create(source)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        // The timeout timer runs on the computation scheduler, so it still fires while the caller
        // is blocked in blockingGet.
        return (String) commandValueQuery
                .timeout(queryTimeout, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.computation())
                .onErrorComplete(new CommandTimeoutPredicate(queryTimeout, command))
                .blockingGet();
    }

    @JavascriptInterface
    public boolean handleJavascriptEvent(String json, final String params) {
        try {
            LOG.debug("event name is " + json);

            LOG.debug("event info is " + params);

            CeEvent event = eventParser.parse(json, params);
            LOG.debug("event CeEvent is " + event);

            if (event != null) {
                ((RichTextComposerCe) editor).onCeEvent(event);
                return true;
            }

            CeNotification notification = CeNotification.Companion.fromEventName(json);
            if (notification == null) {
                LOG.debug("Unhandled CE notification " + json);
                return false;
            }

            // Sensitive notifications are logged by name only, keeping their payload out of the
            // log.
            if (notification.isSensitive()) {
                LOG.debug(String.format("Received notification '%s'", json));
            } else {
                LOG.debug(String.format("Received notification '%s'with JSON payload: %s", json, params));
            }

            NotificationHandler handler = createNotificationHandler(notification);

            if (handler == null) {
                return false;
            }

            // this.handler is needed because the local handler shadows the field; the task parses
            // params and runs the notification handler on the Handler's thread, not on this
            // JavaScript thread.
            this.handler.post(new CeNotificationTask(params, handler));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only the first call records the bridge thread, and later calls keep it even when they run on
     * another thread. The editor builds the init script from these settings, and the executor
     * receives it.
     */
    public final void initialize2(String lang, boolean isEvernoteClient, boolean useXml, String userId, String shardId) {
        if (bridgeThread == null) {
            bridgeThread = Thread.currentThread();
        }
        LOG.debug("CECommandDispatcher initialize()");
        String script = ((RichTextComposerCe) editor).buildInitScript(lang, userId, shardId, isEvernoteClient, useXml);
        executor.initialize(script);
    }

    @JavascriptInterface
    public void onReady() {
        // Returns at once; the next queued command is sent from the Handler's thread.
        handler.post(readyRunnable);
    }

    @JavascriptInterface
    public void onWebViewLoaded() {
        ((RichTextComposerCe) editor).onWebViewLoaded();
    }

    @JavascriptInterface
    public void onWebViewResized() {
        ((RichTextComposerCe) editor).onWebViewResized();
    }

    /**
     * Completes the value query registered under id in dataQueue with the page's string reply.
     */
    @JavascriptInterface
    public void sendData(int id, final String data) {
        try {
            dataQueue.complete(id, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes the queryCommandState callback registered under id with the boolean the page
     * reports.
     */
    @JavascriptInterface
    public void sendState(int id, boolean enabled) {
        try {
            stateQueue.complete(id, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget helper: null data leaves the request without object data, and the command is
     * sent as visible to Android with no completion handler.
     */
    private void send(EditorCommand.CommandType command, Object data) {
        EditorCommand.CommandRequest request = new EditorCommand.CommandRequest(command);
        if (data != null) {
            request.setObjectData(data);
        }
        execCommandFromBuilder(request, true, null);
    }

    public final void setEditable(boolean editable) {
        send(EditorCommand.CommandType.EDITABLE, editable);
    }

    public final void restoreFocus(String focusJson) {
        send(EditorCommand.CommandType.FOCUS, focusJson);
    }

    public final void blur() {
        send(EditorCommand.CommandType.BLUR, null);
    }

    public final void hideMenu() {
        send(EditorCommand.CommandType.HIDE_SMART_TABLE_MENU, null);
    }

    /**
     * In this class JsonBuilder.put takes the value first and the key second, so this sends value
     * set to the text and type set to plain.
     */
    public final void pasteText(String text) {
        JsonBuilder data = JsonBuilder.create();
        data.put(text, "value");
        data.put("plain", "type");
        send(EditorCommand.CommandType.PASTE, data);
    }

    /**
     * Sends the note guid and the start and end of url's range under the REPLACE_LINKTO_LINKNOTE
     * command.
     */
    public final void insertTypeBehindUrl(TypeBehindUrl url, String noteGuid) {
        JsonBuilder data = JsonBuilder.create();
        data.put(noteGuid, "guid");
        data.put(url.getStart(), "start");
        data.put(url.getEnd(), "end");
        send(EditorCommand.CommandType.REPLACE_LINKTO_LINKNOTE, data);
    }

    /**
     * Sends pos and id under the FOCUS command, the same command that restoreFocus sends with a
     * JSON string.
     */
    public final void showBlockMenu(int pos, String id) {
        JsonBuilder data = JsonBuilder.create();
        data.put(pos, "pos");
        data.put(id, "id");
        send(EditorCommand.CommandType.FOCUS, data);
    }

    /**
     * Unlike the other senders, this passes the built JSON already converted to a string.
     */
    public final void setAiConfig(boolean enabled) {
        JsonBuilder data = JsonBuilder.create();
        data.put(enabled, "clientEnabled");
        send(EditorCommand.CommandType.AI_CLIENT_ENABLE, data.build().toString());
    }

    public final void setTableColumnTitle(int pos, int column, String name) {
        JsonBuilder data = JsonBuilder.create();
        data.put(pos, "pos");
        data.put(column, "column");
        data.put(name, "name");
        send(EditorCommand.CommandType.SMART_TABLE_COLUMN_HEADER_NAME, data);
    }

    /** The link dialogs are opened by the note screen, which inserts the picked note through this bridge. */
    public final void openLinkPage(String noteGuid) {
        ((RichTextComposerCe) editor).openLinkPage(this, noteGuid);
    }

    /**
     * Delegates to the editor and passes this bridge along with the note guid.
     */
    public final void openLinkEvernote(String noteGuid) {
        ((RichTextComposerCe) editor).openLinkEvernote(this, noteGuid);
    }

    /**
     * No cast here, so this works for any CeVersionListener.
     */
    @JavascriptInterface
    public void setVersion(String version) {
        editor.setCEVersion(version);
    }

    /**
     * Also exposed to JavaScript, so the page can call toString and gets the fixed name
     * noteEditor.
     */
    @Override
    @JavascriptInterface
    public String toString() {
        return "noteEditor";
    }

    /**
     * Implementations may throw; CeNotificationTask catches and logs the exception.
     */
    interface NotificationHandler {
        void handle(JSONObject json) throws Exception;
    }

    /**
     * Has no members and is used only as the type of analyticsEditor.
     */
    public interface CeEditor {
    }
}
