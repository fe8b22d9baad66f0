/*
 * Hosts the common editor's web view inside the composer and talks to it only through an
 * EditorBridge: commands go out with execCommandFromBuilder or queryCommandValue, and the editor's
 * callbacks come back into the on… and open… methods, which pass them to the SuperNoteFragment
 * when one is set. setupWithFragment must run first, since it builds the bridge, registers it with
 * the page, creates the event router and loads the editor page; before that, commands are dropped
 * or report false. Actions given to runWhenReady wait until onWebViewLoaded, then run on the main
 * handler. Attachments live in a CeAttachmentStore and are turned into note attachments on
 * request.
 */
package com.obnevio.verse.editor.composer.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import com.evernote.note.composer.richtext.FindInNoteSupport;

import com.evernote.client.Account;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.editor.ce.CeCommandDispatcher;
import com.obnevio.verse.editor.ce.CeVersionListener;
import com.obnevio.verse.editor.ce.CeWebView;
import com.obnevio.verse.editor.ce.CeWebViewClient;
import com.obnevio.verse.editor.ce.ClipboardBridge;
import com.obnevio.verse.editor.ce.CommonEditorStateHolder;
import com.obnevio.verse.editor.ce.EditorBridge;
import com.obnevio.verse.editor.ce.EditorCommand;
import com.obnevio.verse.editor.ce.EditorKind;
import com.obnevio.verse.editor.ce.EditorSetupFactory;
import com.obnevio.verse.editor.ce.UndoRedoController;
import com.obnevio.verse.editor.ce.event.CeEvent;
import com.obnevio.verse.editor.ce.event.CeEventContext;
import com.obnevio.verse.editor.ce.event.CeEventRouter;
import com.obnevio.verse.editor.ce.event.CeJavascriptEventParser;
import com.obnevio.verse.editor.ce.javascript.initializers.CEInitHelper;
import com.obnevio.verse.editor.fragment.NoteStackItem;
import com.obnevio.verse.editor.fragment.SuperNoteFragment;
import com.squareup.moshi.Moshi;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import account.JsonBuilder;
import attachment.model.Attachment;
import logging.Logger;

import org.json.JSONObject;

/**
 * The note body: hosts the common editor's web view, its bridge and event router, and hands the
 * editor's notifications on to the fragment that set it up.
 */
public class RichTextComposerCe extends RichTextComposer<SuperNoteFragment> implements CeVersionListener {
    /**
     * Shared with CommandRunner; LOGGER is the same instance under a second name.
     */
    public static final Logger logger = Logger.getLogger("RichTextComposerCe");
    public static final Logger LOGGER = logger;

    /**
     * Bumped by each showSoftInput call; this class only ever increments it.
     */
    public final AtomicInteger focusRequestCount = new AtomicInteger(0);

    private final CeWebView webView;
    /**
     * Handed to the web view in the constructor and told of editor focus through onFocusChanged.
     */
    private final UndoRedoController undoManager = new UndoRedoController(this);
    /**
     * Filled from the editor's style data by onEditorUpdate; getStyleTracker and getToolbarBinder
     * both return this one object.
     */
    private final CommonEditorStateHolder styleTracker = new CommonEditorStateHolder();
    private final CeCommandDispatcher commandDispatcher;
    private SuperNoteFragment fragment;
    /**
     * Null until setupWithFragment, and every command path checks it first.
     */
    private EditorBridge ceBridge;
    /**
     * Created only when an account exists at setup; without it onCeEvent drops every event.
     */
    private CeEventRouter eventRouter;
    private String ceVersion;
    private boolean plainPaste;
    /**
     * Set by onWebViewLoaded and never cleared here, so after a reloadEditor call runWhenReady
     * posts at once instead of queueing.
     */
    private boolean loaded;
    private boolean editable;
    private boolean formatBarShowing;
    private boolean showKeyboardOnResume;
    private boolean editorFocused;
    /**
     * Read by isBusy; while LOADING, CommandRunner.refreshContent reloads only when forced.
     */
    private ContentLoadingState loadingState = ContentLoadingState.IDLE;
    private RichTextListener richTextListener;
    private FindInNoteSupport.FindResultListener findListener;
    /**
     * Empty until collectNoteStats gets an answer; a null answer is also stored as empty.
     */
    private String noteStatsHtml = "";
    private int charCount;
    /**
     * Actions waiting for the first page load; onWebViewLoaded posts them in order and empties the
     * list.
     */
    private final List<Runnable> whenReady = new ArrayList<>();
    private final CeAttachmentStore attachmentStore = new CeAttachmentStore();
    private final CommandRunner commandRunner = new CommandRunner();

    /** Told when an editability change has gone through. */
    public interface ActiveCallback {
        void onComplete();
    }

    /** Lets the note screen take over a tap that would start editing. */
    public interface RichTextListener {
        boolean interceptEdit();
    }

    /** Where loading the note's content stands. */
    public enum ContentLoadingState {
        IDLE,
        LOADING,
        CONTINUE_AFTER_INTEMEDIATE_DIALOG
    }

    /**
     * The web view fills the composer, but it has no bridge until setupWithFragment runs.
     */
    public RichTextComposerCe(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        webView = new CeWebView(context);
        webView.setUndoManager(undoManager);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        commandDispatcher = new CeCommandDispatcher(context);
    }

    @Override
    protected View.OnClickListener createClickListener() {
        // A tap anywhere on the composer asks for focus for the composer view.
        return v -> requestFocus();
    }

    @Override
    public void setRichText(CharSequence charSequence, @Nullable Map<String, Attachment> map, @Nullable RichTextOptions richTextOptions) {
        // Only the text reaches setSimpleText; the map and options are not read here.
        setSimpleText(charSequence);
    }

    @Override
    public void setupWithFragment(SuperNoteFragment superNoteFragment) {
        fragment = superNoteFragment;
        // The account may be null; the bridge is still built with it, but the event router below
        // is then skipped.
        Account account = AppGlobals.INSTANCE.getAccountStateFlow().getValue();
        CeJavascriptEventParser parser = new CeJavascriptEventParser(new Moshi.Builder().build());
        ceBridge = new EditorBridge(this, parser, mainHandler, webView, new ClipboardBridge(getContext()),
                superNoteFragment.requireActivity(), account, null);
        webView.setBridge(ceBridge, true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page's scripts reach the bridge under the name returned by ceBridge.toString().
        webView.addJavascriptInterface(ceBridge, ceBridge.toString());
        webView.setWebViewClient(new CeWebViewClient(this));
        commandDispatcher.setBridge(ceBridge);
        if (account != null) {
            eventRouter = new CeEventRouter(new CeEventContext(commandDispatcher, EditorKind.CE_PESO, account,
                    superNoteFragment, getContext(), parser, mainHandler, null, null));
        }
        // Loading comes last because interfaces added with addJavascriptInterface appear only in
        // pages loaded after the call.
        reloadEditor();
    }

    /**
     * The note as the editor holds it now. Blocks until the editor answers, so it must not run on
     * the main thread.
     */
    public final Content getContent() throws InterruptedException {
        // Uses the bridge's synchronous query, which holds the calling thread until the editor
        // answers or gives up.
        return new Content(ceBridge.queryCommandValueSynchronous(EditorCommand.CommandType.ENML, null));
    }

    /** What getContent gives: the note's ENML, null when the editor did not answer in time. */
    public static final class Content {
        public final String enml;

        public Content(String enml) {
            this.enml = enml;
        }
    }

    public final EditorBridge getCeBridge() {
        return ceBridge;
    }

    public final CeWebView getWebView() {
        return webView;
    }

    public final CeCommandDispatcher getCommandDispatcher() {
        return commandDispatcher;
    }

    public final UndoRedoController getUndoManager() {
        return undoManager;
    }

    public final CommonEditorStateHolder getStyleTracker() {
        return styleTracker;
    }

    public final CommonEditorStateHolder getToolbarBinder() {
        return styleTracker;
    }

    public final EditorKind ceConfig() {
        return EditorKind.CE_PESO;
    }

    public final String getCeVersion() {
        return ceVersion;
    }

    @Override
    public void setCEVersion(String version) {
        ceVersion = version;
    }

    public final void reloadEditor() {
        webView.loadUrl(ceConfig().getFileUrl());
    }

    /**
     * EditorBridge.initialize2 hands on the note guid, space guid and space name that
     * CeCommandDispatcher.openNote passed it.
     */
    public final String buildInitScript(String noteGuid, String spaceGuid, String spaceName, boolean needUpgrade, boolean intoChatPerm) {
        Account account = AppGlobals.INSTANCE.getAccountStateFlow().getValue();
        // With no account or before setupWithFragment, an empty script is returned.
        if (account == null || fragment == null) {
            return "";
        }
        // Of the arguments, only noteGuid and spaceGuid reach the setup; the read-only flag comes
        // from the fragment.
        return CEInitHelper.INSTANCE.getCEInitScript(EditorSetupFactory.INSTANCE.createSetup(account,
                null, noteGuid, spaceGuid, null, fragment.isReadOnly(), null, false, null));
    }

    public final void setHeaderSize(float headerHeight, float maxHeight) {
        if (ceBridge != null) {
            // JsonBuilder.put takes the value first and the key second, so setHeaderSize(120f,
            // 300f) sends SETMARGIN with top 120 and max 300; before setup nothing is sent.
            JsonBuilder margin = JsonBuilder.create();
            margin.put(headerHeight, "top");
            margin.put(maxHeight, "max");
            ceBridge.execCommandFromBuilder(new EditorCommand.CommandRequest(EditorCommand.CommandType.SETMARGIN)
                    .setObjectData(margin.build()), false, null);
        }
    }

    public final boolean undo() {
        return send(EditorCommand.CommandType.UNDO);
    }

    public final boolean redo() {
        return send(EditorCommand.CommandType.REDO);
    }

    /**
     * Returns false only when no bridge exists; true means the command was handed to the bridge,
     * not that the editor carried it out.
     */
    private boolean send(EditorCommand.CommandType command) {
        if (ceBridge == null) {
            return false;
        }
        ceBridge.execCommandFromBuilder(new EditorCommand.CommandRequest(command), true, null);
        return true;
    }

    public final void undoRemove() {
        // Same as undo; the removal is taken back through the editor's undo stack.
        undo();
    }

    public final void showSoftInput() {
        focusRequestCount.incrementAndGet();
        webView.requestFocus();
        // The service lookup may return null, in which case focus is requested but no keyboard is
        // shown.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(webView, 0);
        }
    }

    public final void updateText(String text) {
        if (fragment != null) {
            // Before setupWithFragment the text is dropped.
            fragment.getSuperNoteViewModel().updateText(text);
        }
    }

    public final void enablePlainPaste() {
        plainPaste = true;
    }

    public final boolean isPlainPaste() {
        return plainPaste;
    }

    public final String getAttachmentRoot() {
        NoteStackItem note = currentNote();
        // Gives the current note's note guid, or an empty string when there is no fragment or no
        // current note.
        return note == null ? "" : note.getNoteGuid();
    }

    public final String getAttachmentNoteId() {
        NoteStackItem note = currentNote();
        // Gives the current note's space guid, with the same empty-string fallback as
        // getAttachmentRoot.
        return note == null ? "" : note.getSpaceGuid();
    }

    public final void onCeEvent(CeEvent event) {
        if (eventRouter != null) {
            eventRouter.route(event);
        }
    }

    public final void onWebViewLoaded() {
        // Set before the queue is flushed, so runWhenReady calls made from then on post directly
        // instead of adding to the list.
        loaded = true;
        for (Runnable action : whenReady) {
            // Posted rather than run inline, so the queued actions run after this method returns,
            // each exactly once, in the order they were queued.
            mainHandler.post(action);
        }
        whenReady.clear();
        if (fragment != null) {
            // Posted after the queued actions on the same handler, so the fragment hears of the
            // load only after they have run.
            mainHandler.post(fragment::onWebViewLoaded);
        }
    }

    public final void onWebViewResized() {
        logger.debug("onWebViewResized");
    }

    public final void onFocusChanged(boolean focus) {
        // The undo controller learns whether the editor holds focus.
        undoManager.setFocusReady(focus);
    }

    public final void onResourcesChanged(JSONObject json) {
        // This callback and the two below are only logged.
        logger.debug("onResourcesChanged " + json);
    }

    public final void onLinkInsertResult(JSONObject json) {
        logger.debug("onLinkInsertResult " + json);
    }

    public final void showOptions(JSONObject json) {
        logger.debug("showOptions " + json);
    }

    public final void showFontPayWall() {
        if (fragment != null) {
            fragment.blockPayWall(null);
        }
    }

    /** LINKNOTEREFRESH */
    public final void onComposerUpdate(JSONObject data) {
        if (fragment != null) {
            fragment.onLinkNoteStateChanged(data);
        }
    }

    /** TAG_CHANGED */
    public final void onUpdate() {
        if (fragment != null) {
            fragment.getSuperNoteViewModel().loadTags();
        }
    }

    /** STYLE_CHANGED */
    public final void onEditorUpdate(JSONObject data) {
        styleTracker.updateStyles(data);
    }

    /** CLICK_LINK_NOTE */
    public final void onEditorMessage(JSONObject data) {
        if (fragment != null) {
            // optString yields an empty string when the data has no url key.
            fragment.onOpenUrl(data.optString("url"));
        }
    }

    /** ADD_LINK_NOTE */
    public final void onComposerMessage(JSONObject data) {
        if (fragment != null) {
            fragment.onAddLinkNote(data);
        }
    }

    /** YDOCCHANGED */
    public final void onEditorEvent() {
        if (fragment != null) {
            fragment.onYDocChange();
        }
    }

    /** DELETE_LINK_NOTE */
    public final void onComposerEvent(JSONObject data) {
        if (fragment != null) {
            fragment.onDeleteLinkNote(data);
        }
    }

    /** ADD_TAG */
    public final void onComposerCall(JSONObject data) {
        if (fragment != null) {
            fragment.onAddTag(data);
        }
    }

    /** TYPE_BEHIND_URL */
    public final void onLinkMessage(JSONObject data) {
        if (fragment != null) {
            fragment.onTypeBehindUrl(data);
        }
    }

    public final void openResourceLink(JSONObject data) {
        if (fragment != null) {
            // The attachment is looked up by the hash the editor sends.
            fragment.preViewAttachment(data.optString("hash"));
        }
    }

    public final void openLinkInSystem(JSONObject data) {
        if (fragment != null) {
            fragment.onOpenUrl(data.optString("url"));
        }
    }

    public final void openLinkPage(EditorBridge bridge, String noteGuid) {
        if (fragment != null) {
            // The dialog gets the bridge so it can answer the editor; noteGuid is not read.
            fragment.openLinkPageDialog(bridge);
        }
    }

    public final void openLinkEvernote(EditorBridge bridge, String noteGuid) {
        if (fragment != null) {
            fragment.openLinkEvernoteDialog(bridge);
        }
    }

    @Nullable
    public final boolean isLoaded() {
        return loaded;
    }

    public final boolean isEditorReady() {
        // Both conditions are needed: the page has loaded once and setup has built the bridge.
        return loaded && ceBridge != null;
    }

    public final boolean isBusy() {
        return loadingState == ContentLoadingState.LOADING;
    }

    public final void setLoadingState(ContentLoadingState state) {
        loadingState = state;
    }

    public final void runWhenReady(Runnable action) {
        // A null action is ignored; a non-null one never runs inline, only through the main
        // handler.
        if (action == null) {
            return;
        }
        if (loaded) {
            mainHandler.post(action);
        } else {
            whenReady.add(action);
        }
    }

    public final boolean isUnoEditor() {
        // Always false, since ceConfig always returns CE_PESO.
        return ceConfig() != EditorKind.CE_PESO;
    }

    public final boolean isInEditMode() {
        return editable;
    }

    public final void setEditable(boolean editable) {
        // The flag is recorded even without a bridge, so isInEditMode reflects the last request.
        this.editable = editable;
        if (ceBridge != null) {
            ceBridge.setEditable(editable);
        }
    }

    public final void setEditable(boolean editable, ActiveCallback callback) {
        setEditable(editable);
        if (callback != null) {
            // The callback waits only for the page load, not for the editor to confirm the change.
            runWhenReady(callback::onComplete);
        }
    }

    public final void requestEditable2(boolean editable) {
        setEditable(editable);
    }

    public final void exitEditMode(boolean keepFocus) {
        setEditable(false);
        // With keepFocus true, editability is dropped but editor focus and the editorFocused flag
        // stay as they were.
        if (!keepFocus) {
            releaseFocus();
        }
    }

    public final void finishEditing() {
        releaseFocus();
        // Ending editing also marks the format bar as hidden.
        formatBarShowing = false;
    }

    public final void requestBlur2() {
        releaseFocus();
    }

    public final void releaseFocus() {
        // Cleared first so a later restoreEditorFocusIfNeeded does not bring focus back.
        editorFocused = false;
        if (ceBridge != null) {
            ceBridge.blur();
        }
    }

    public final void requestEditorFocus() {
        // The flag is set even when send finds no bridge, so restoreEditorFocusIfNeeded can try
        // again later.
        editorFocused = true;
        send(EditorCommand.CommandType.RTE_FOCUS);
    }

    public final void requestRteFocus() {
        requestEditorFocus();
    }

    public final void requestFocusFromTitle() {
        editorFocused = true;
        // Sends FOCUS rather than RTE_FOCUS, but a later restore always uses RTE_FOCUS.
        send(EditorCommand.CommandType.FOCUS);
    }

    public final void setEditorFocused(boolean focused) {
        if (focused) {
            requestEditorFocus();
        } else {
            releaseFocus();
        }
    }

    public final void restoreEditorFocusIfNeeded() {
        // Refocuses only if the last focus request was not followed by a release.
        if (editorFocused) {
            requestEditorFocus();
        }
    }

    public final void setShowKeyboardOnResume(boolean show) {
        showKeyboardOnResume = show;
    }

    public final void stopShowKeyboard2() {
        showKeyboardOnResume = false;
    }

    public final boolean isFormatBarShowing() {
        return formatBarShowing;
    }

    public final void showFormatBar() {
        formatBarShowing = true;
    }

    public final void simplifyFormatting() {
        send(EditorCommand.CommandType.REMOVE_FORMAT);
    }

    public final void scheduleMarginUpdate() {
        send(EditorCommand.CommandType.MARGIN);
    }

    public final void scheduleMarginRefresh() {
        // Posting defers the MARGIN command to a later turn of the main loop.
        mainHandler.post(this::scheduleMarginUpdate);
    }

    public final void setiCeNoteRichTextListener(RichTextListener listener) {
        richTextListener = listener;
    }

    public final void setFindListener(FindInNoteSupport.FindResultListener listener) {
        findListener = listener;
    }

    public final void find(String text) {
        if (ceBridge == null) {
            return;
        }
        JsonBuilder data = JsonBuilder.create();
        // Sends FIND with a text field; clearFind sends the same command with empty text.
        data.put(text, "text");
        ceBridge.execCommandFromBuilder(new EditorCommand.CommandRequest(EditorCommand.CommandType.FIND)
                .setObjectData(data.build()), false, null);
    }

    public final void findNext(boolean forward) {
        if (ceBridge == null) {
            return;
        }
        JsonBuilder data = JsonBuilder.create();
        // Sends FIND with only a direction field, next or previous.
        data.put(forward ? "next" : "previous", "direction");
        ceBridge.execCommandFromBuilder(new EditorCommand.CommandRequest(EditorCommand.CommandType.FIND)
                .setObjectData(data.build()), false, null);
    }

    public final void clearFind() {
        find("");
    }

    public final void setSelection(@Nullable String selection) {
        if (selection == null) {
            // A null selection clears it with UN_SELECT; any other value is handed to
            // restoreFocus.
            send(EditorCommand.CommandType.UN_SELECT);
        } else if (ceBridge != null) {
            ceBridge.restoreFocus(selection);
        }
    }

    public final void collectNoteStats(Runnable onCollected) {
        if (ceBridge == null) {
            // Without a bridge, onCollected never runs.
            return;
        }
        ceBridge.queryCommandValue(new EditorCommand.CommandRequest(EditorCommand.CommandType.STATS), false, value -> {
            // Stored before the callback is posted, so onCollected can read the new value through
            // getNoteStatsHtml.
            noteStatsHtml = value == null ? "" : value;
            if (onCollected != null) {
                mainHandler.post(onCollected);
            }
        });
    }

    public final String getNoteStatsHtml() {
        return noteStatsHtml;
    }

    public final void postCeEvent(CeEvent event) {
        onCeEvent(event);
    }

    /** An event of the template gallery's editor model, handed to this editor as its own kind is. */
    public final void postCeEvent(com.evernote.android.ce.event.CeEvent event) {
        com.evernote.android.ce.event.CeJavascriptEventParser parser =
                new com.evernote.android.ce.event.CeJavascriptEventParser(new Moshi.Builder().build());
        // Only form-dialog responses and CE activations with a payload are handled; every other
        // event is ignored.
        if (event instanceof com.evernote.android.ce.event.FormDialogResponse) {
            commandDispatcher.resolveFormDialog(parser.toMessage(event));
        } else if (event instanceof com.evernote.android.ce.event.ActivateAppCeEvent) {
            com.evernote.android.ce.event.ActivateAppCeEvent activate = (com.evernote.android.ce.event.ActivateAppCeEvent) event;
            if (activate.getApp() == com.evernote.android.ce.binding.CeApp.CE && activate.getPayload() != null) {
                commandDispatcher.dispatch(parser.toMessage(activate.getPayload()));
            }
        }
    }

    /** The attachments this editor holds, as note attachments. */
    public final List<com.evernote.note.composer.Attachment> getInlineResources() {
        return toAttachments(false);
    }

    /** The attachments put into the note here that are not saved with it yet. */
    public final List<com.evernote.note.composer.Attachment> getUnsavedResources() {
        return toAttachments(true);
    }

    private List<com.evernote.note.composer.Attachment> toAttachments(boolean unsavedOnly) {
        List<com.evernote.note.composer.Attachment> attachments = new ArrayList<>();
        // Iterates the store's copy, so resources added meanwhile do not disturb the loop.
        for (com.evernote.note.composer.draft.DraftResource resource : attachmentStore) {
            // In unsaved mode, resources not marked dirty are skipped.
            if (unsavedOnly && !resource.mbDirty) {
                continue;
            }
            String mime = resource.mMime == null ? "" : resource.mMime;
            // The prefix picks the type: image/png gives TYPE_IMAGE, application/pdf gives
            // TYPE_FILE, and a null MIME type, read as empty, also gives TYPE_FILE.
            int type = mime.startsWith("image/") ? com.evernote.note.composer.Attachment.TYPE_IMAGE
                    : mime.startsWith("video/") ? com.evernote.note.composer.Attachment.TYPE_VIDEO
                    : mime.startsWith("audio/") ? com.evernote.note.composer.Attachment.TYPE_AUDIO
                    : com.evernote.note.composer.Attachment.TYPE_FILE;
            try {
                attachments.add(new com.evernote.note.composer.richtext.ce.AttachmentCe(getContext(), type, null, resource, unsavedOnly));
            } catch (java.io.IOException e) {
                // A resource that fails is logged and left out, and the rest are still returned.
                android.util.Log.w("RichTextComposerCe", "attachment " + resource, e);
            }
        }
        return attachments;
    }

    public final CeAttachmentStore getAttachmentStore() {
        return attachmentStore;
    }

    /** The count and size of the attachments; the same store as getAttachmentStore. */
    public final CeAttachmentStore getAttachmentTracker() {
        return attachmentStore;
    }

    @Nullable
    public final CommandRunner getCommandRunner() {
        return commandRunner;
    }

    /** Asks the editor to save the note as a template, in its template manager. */
    public final void createTemplate() {
        if (ceBridge == null) {
            return;
        }
        try {
            // The app field carries the enum constant's name, TEMPLATE_MANAGER; a JSONException
            // from put is only logged.
            ceBridge.execCommandFromBuilder(new EditorCommand.CommandRequest(EditorCommand.CommandType.ACTIVATE_APP)
                    .setObjectData(new JSONObject().put("app", com.evernote.android.ce.binding.CeApp.TEMPLATE_MANAGER.name())), true, null);
        } catch (org.json.JSONException e) {
            logger.error("createTemplate", e);
        }
    }

    /** Editor-wide commands of the note screen. */
    public final class CommandRunner {
        /** Loads the note into the editor again; [reason] goes to the log. */
        public void refreshContent(String reason, boolean reload, boolean force, boolean silent) {
            logger.debug("refreshContent: " + reason + " silent=" + silent);
            // With reload true, force false and the state LOADING, nothing happens; silent only
            // goes to the log.
            if (reload && (force || !isBusy())) {
                reloadEditor();
            }
        }
    }

    public final int getCharCount() {
        return charCount;
    }

    public final void updateCount2(Runnable onCounted) {
        if (ceBridge == null) {
            return;
        }
        ceBridge.queryCommandValue(new EditorCommand.CommandRequest(EditorCommand.CommandType.COUNT), false, value -> {
            try {
                // The trimmed answer is parsed, so " 42 " gives 42; a null or non-numeric answer
                // gives 0.
                charCount = value == null ? 0 : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                charCount = 0;
            }
            if (onCounted != null) {
                // Posted after charCount is set, so onCounted sees the new count; without a bridge
                // it never runs.
                mainHandler.post(onCounted);
            }
        });
    }

    public final Single<Boolean> verifyDirtyStateRx() {
        // Nothing is queried until subscription; without a bridge the changed flag alone decides.
        return Single.create(emitter -> {
            if (ceBridge == null) {
                emitter.onSuccess(changed);
                return;
            }
            ceBridge.queryCommandValue(new EditorCommand.CommandRequest(EditorCommand.CommandType.HAS_CHANGES), false,
                    value -> emitter.onSuccess(changed || "true".equals(value)));
        });
    }

    public final void verifyDirtyState2(com.evernote.util.async.Callback<Boolean> callback) {
        // On error the callback still gets the changed flag.
        verifyDirtyStateRx().subscribe(callback::accept, e -> callback.accept(changed));
    }

    public final void insertSummary(String summary) {
        insertText(summary);
    }

    public final boolean onDragToNote(String text) {
        // False when there is no bridge or no text; otherwise the text is inserted at the editor's
        // cursor.
        if (ceBridge == null || text == null) {
            return false;
        }
        insertText(text);
        return true;
    }

    private void insertText(String text) {
        if (ceBridge != null) {
            ceBridge.execCommandFromBuilder(new EditorCommand.CommandRequest(EditorCommand.CommandType.RTE_INSERT_TEXT)
                    .setObjectData(text), true, null);
        }
    }

    public final void loadDecryptedContent(String content) {
        if (ceBridge != null) {
            // Hands the given content to the editor with the CRYPT command; before setup it is
            // dropped.
            ceBridge.execCommandFromBuilder(new EditorCommand.CommandRequest(EditorCommand.CommandType.CRYPT)
                    .setObjectData(content), true, null);
        }
    }

    public final void prepareForAttachment() {
        // Editability is set before focus is requested.
        setEditable(true);
        requestEditorFocus();
    }

    public final Completable restoreVersion(JSONObject version, Consumer<Integer> progress) {
        // Runs at subscription; without a bridge the Completable fails with IllegalStateException,
        // otherwise it completes once the command is handed off and progress gets the bridge's
        // result.
        return Completable.fromAction(() -> {
            if (ceBridge == null) {
                throw new IllegalStateException("editor not ready");
            }
            ceBridge.execCommandFromBuilder(new EditorCommand.CommandRequest(EditorCommand.CommandType.RESTORE_VERSION)
                    .setObjectData(version), true, result -> progress.accept(result));
        });
    }

    private NoteStackItem currentNote() {
        // Null when no fragment is set; the view model's current item may itself be null, which
        // the callers above handle.
        return fragment == null ? null : fragment.getSuperNoteViewModel().currentNoteItem();
    }
}
