package com.obnevio.verse.editor.composer.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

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
    public static final Logger logger = Logger.getLogger("RichTextComposerCe");
    public static final Logger LOGGER = logger;

    public final AtomicInteger focusRequestCount = new AtomicInteger(0);

    private final CeWebView webView;
    private final UndoRedoController undoManager = new UndoRedoController(this);
    private final CommonEditorStateHolder styleTracker = new CommonEditorStateHolder();
    private final CeCommandDispatcher commandDispatcher;
    private SuperNoteFragment fragment;
    private EditorBridge ceBridge;
    private CeEventRouter eventRouter;
    private String ceVersion;
    private boolean plainPaste;

    public RichTextComposerCe(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        webView = new CeWebView(context);
        webView.setUndoManager(undoManager);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        commandDispatcher = new CeCommandDispatcher(context);
    }

    @Override
    protected View.OnClickListener createClickListener() {
        return v -> requestFocus();
    }

    @Override
    public void setRichText(CharSequence charSequence, @Nullable Map<String, Attachment> map, @Nullable RichTextOptions richTextOptions) {
        setSimpleText(charSequence);
    }

    @Override
    public void setupWithFragment(SuperNoteFragment superNoteFragment) {
        fragment = superNoteFragment;
        Account account = AppGlobals.INSTANCE.getAccountStateFlow().getValue();
        CeJavascriptEventParser parser = new CeJavascriptEventParser(new Moshi.Builder().build());
        ceBridge = new EditorBridge(this, parser, mainHandler, webView, new ClipboardBridge(getContext()),
                superNoteFragment.requireActivity(), account, null);
        webView.setBridge(ceBridge, true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(ceBridge, ceBridge.toString());
        webView.setWebViewClient(new CeWebViewClient(this));
        commandDispatcher.setBridge(ceBridge);
        if (account != null) {
            eventRouter = new CeEventRouter(new CeEventContext(commandDispatcher, EditorKind.CE_PESO, account,
                    superNoteFragment, getContext(), parser, mainHandler, null, null));
        }
        reloadEditor();
    }

    /**
     * The note as the editor holds it now. Blocks until the editor answers, so it must not run on
     * the main thread.
     */
    public final Content getContent() throws InterruptedException {
        return new Content(ceBridge.queryCommandValueSynchronous(EditorCommand.CommandType.ENML, null));
    }

    /** What getContent gives: the note's ENML, null when the editor did not answer in time. */
    public static final class Content {
        public final String enml;

        Content(String enml) {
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
        if (account == null || fragment == null) {
            return "";
        }
        return CEInitHelper.INSTANCE.getCEInitScript(EditorSetupFactory.INSTANCE.createSetup(account,
                null, noteGuid, spaceGuid, null, fragment.isReadOnly(), null, false, null));
    }

    public final void setHeaderSize(float headerHeight, float maxHeight) {
        if (ceBridge != null) {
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

    private boolean send(EditorCommand.CommandType command) {
        if (ceBridge == null) {
            return false;
        }
        ceBridge.execCommandFromBuilder(new EditorCommand.CommandRequest(command), true, null);
        return true;
    }

    public final void undoRemove() {
        undo();
    }

    public final void showSoftInput() {
        focusRequestCount.incrementAndGet();
        webView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(webView, 0);
        }
    }

    public final void updateText(String text) {
        if (fragment != null) {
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
        return note == null ? "" : note.getNoteGuid();
    }

    public final String getAttachmentNoteId() {
        NoteStackItem note = currentNote();
        return note == null ? "" : note.getSpaceGuid();
    }

    public final void onCeEvent(CeEvent event) {
        if (eventRouter != null) {
            eventRouter.route(event);
        }
    }

    public final void onWebViewLoaded() {
        if (fragment != null) {
            mainHandler.post(fragment::onWebViewLoaded);
        }
    }

    public final void onWebViewResized() {
        logger.debug("onWebViewResized");
    }

    public final void onFocusChanged(boolean focus) {
        undoManager.setFocusReady(focus);
    }

    public final void onResourcesChanged(JSONObject json) {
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
            fragment.openLinkPageDialog(bridge);
        }
    }

    public final void openLinkEvernote(EditorBridge bridge, String noteGuid) {
        if (fragment != null) {
            fragment.openLinkEvernoteDialog(bridge);
        }
    }

    @Nullable
    private NoteStackItem currentNote() {
        return fragment == null ? null : fragment.getSuperNoteViewModel().currentNoteItem();
    }
}
