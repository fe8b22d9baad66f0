/*
 * Holds a note body as a vertical stack of block views and converts that stack to and from ENML,
 * saved-state bundles, draft files and an embedded ink editor. Each child view carries its
 * RichTextBlock in its tag. Focus, hints and formatting follow focusedBlock through
 * setFocussedRvg, applyFormatting and updateHints. An ink session swaps a run of resource blocks,
 * starting at container index underInkStartRvg, for a fragment hosted in inkContainer; results
 * come back through finishInk, and callers queued with SaveCallback are each told once by
 * notifyInkCallbacks. While restoreBlocks runs, the restoring flag holds back loadText,
 * runAfterRestore and attachmentAsync until notifyAll on lock releases them.
 */
package com.evernote.note.composer.richtext;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentTransaction;

import com.evernote.Evernote;
import com.evernote.client.StorageMigrationJob;
import com.evernote.client.gtm.tests.InkSharedBufferTest;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.database.type.Resource;
import com.evernote.eninkcontrol.ControlException;
import com.evernote.eninkcontrol.ControlListener;
import com.evernote.eninkcontrol.ENInkBaseControlFragment;
import com.evernote.eninkcontrol.ENInkControlFragment;
import com.evernote.eninkcontrol.ENInkHuaWeiControlFragment;
import com.evernote.eninkcontrol.ENInkPage;
import com.evernote.eninkcontrol.GATracker;
import com.evernote.eninkcontrol.InkResourceUri;
import com.evernote.eninkcontrol.PageController;
import com.evernote.eninkcontrol.items.HuaweiInkSupport;
import com.evernote.eninkcontrol.model.InkStroke;
import com.evernote.eninkcontrol.model.PUSizeF;
import com.evernote.eninkcontrol.pageview.PageViewController;
import com.evernote.eninkcontrol.model.InkSignature;
import com.evernote.eninkcontrol.surface.zerolatency.ZeroLatencyConfig;
import com.evernote.note.composer.Attachment;
import com.evernote.note.composer.NewNoteActivity;
import com.evernote.note.composer.draft.DraftFiles;
import com.evernote.note.composer.draft.DraftNoteBuilder;
import com.evernote.note.composer.draft.DraftResource;
import com.evernote.note.composer.undo.UndoHistory;
import com.evernote.note.composer.richtext.Views.BlockFactory;
import com.evernote.note.composer.richtext.Views.BulletViewGroup;
import com.evernote.note.composer.richtext.Views.EditTextViewGroup;
import com.evernote.note.composer.richtext.Views.NumBulletViewGroup;
import com.evernote.note.composer.richtext.Views.RVGSavedInstance;
import com.evernote.note.composer.richtext.Views.ResourceViewGroup;
import com.evernote.note.composer.richtext.Views.ResourceViewGroupBuilder;
import com.evernote.note.composer.richtext.Views.RichTextBlock;
import com.evernote.note.composer.richtext.Views.TableViewGroup;
import com.evernote.preferences.Prefs;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.common.editor.CeType;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.FormattingBar;
import com.evernote.ui.NewNoteFragment;
import com.evernote.ui.bubblefield.StretchScrollView;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.note.CeNoteFragment;
import com.evernote.ui.tablet.TabletMainActivity;
import com.evernote.ui.widget.EvernoteEditText;
import com.evernote.util.AppDataFactory;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ArrayUtils;
import com.evernote.util.ErrorReporter;
import account.InputMethodHelper;
import account.KeyboardUtils;
import account.ThreadUtils;
import com.evernote.util.ToastUtils;
import com.evernote.util.async.Callback;
import com.obnevio.verse.main.MainActivity;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

/**
 * EditNoteFragment is the note fragment returned by the hosting activity. It is resolved once in
 * the constructor and stays null when the context is another activity or the fragment has another
 * class.
 */
public abstract class RichTextComposer<EditNoteFragment extends NewNoteFragment<?>> extends LinearLayout {
    /**
     * Created in the static block below and named after the simple class name.
     */
    protected static final Logger2 LOGGER;

    /**
     * Set to true only as the last step of startInkEditor. While true, keyboard display is
     * skipped, focusRunnable refreshes the editor state, and setPaddingOffset leaves the padding
     * alone.
     */
    protected boolean inkEditorOpen;
    protected String textHint;
    protected String todoHint;
    /**
     * Read without locking by loadText, runAfterRestore and attachmentAsync. The last two then
     * wait on lock for at most 500 ms before they go on.
     */
    protected boolean restoring;
    /**
     * The ink toolbar popup. updateInkToolbar reads its content view, so it must be set before any
     * ink toolbar click arrives.
     */
    PopupWindow popupWindow;
    /**
     * Found lazily by findScrollView when ink starts. The ink scroll callbacks dereference it, so
     * they depend on a StretchScrollView ancestor existing.
     */
    protected StretchScrollView scrollView;
    protected RichTextBlock focusedBlock;
    protected RichViewGroupFactory viewFactory;
    /**
     * Created lazily by decryptSpan, which adds one entry for each en-media tag found in decrypted
     * text.
     */
    protected ArrayList<DraftResource> draftResources;
    protected boolean loadingBlocks;
    /**
     * Set to true by setChanged. Cleared by reset, setSimpleText and isChangedAndClear.
     */
    protected boolean changed;
    /**
     * True only when the last setChanged asked to save without forcing and auto-save is on.
     * consumePendingSave reads and clears it.
     */
    protected boolean pendingSave;
    protected ComposerWatcher richTextWatcher;
    /**
     * Set to null by startInkEditor and filled by attachControl. reportError treats null as a
     * control that never attached.
     */
    protected PageController pageController;
    protected ENInkBaseControlFragment inkFragment;
    /**
     * Built once by ensureInkContainer. Its view id is used as the fragment container id when the
     * ink fragment is added.
     */
    protected FrameLayout inkContainer;
    /**
     * Removed from the stack at the start of saveState, so it is never written into the saved
     * block list.
     */
    protected RichTextBlock resourceBlock;
    /**
     * Resource blocks covered by the ink editor. attachControl takes them out of the stack, and
     * saveState and restoreState keep them across recreation.
     */
    protected List<RichTextBlock> blocksUnderInk;
    /**
     * Maps each attachment URI to its block. startInkEditor fills it, and createInkBlock reuses
     * existing views from it instead of building new ones.
     */
    protected Map<Uri, RichTextBlock> uriBlocks;
    /**
     * Alias for this layout, so every child operation acts on the composer's own children.
     */
    protected final LinearLayout container = this;
    protected final EditorHelper editorHelper = new EditorHelper(Evernote.getAppContext());
    protected final EditorSelection selection = new EditorSelection();
    /**
     * Bound to the main looper, so every Runnable posted here touches views on the UI thread even
     * when it is posted from the ink worker threads.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected int startIndex = 0;
    protected int endIndex = 0;
    /**
     * -1 means no ink session. Any value of 0 or more is the child index where inkContainer is
     * inserted, and the stop and save methods only act on values of 0 or more. restoreState reads
     * a missing key as 0.
     */
    protected int underInkStartRvg = -1;
    /**
     * Combined with underInkStartRvg as the click offset that startInkEditor passes to
     * setColorIndex.
     */
    protected int underInkClickRvg = -1;
    /**
     * Touched only inside Runnables handed to ThreadUtils.runOnMainThread, which keeps adds and
     * the drain-and-clear on one thread.
     */
    protected List<SaveCallback> inkCallbacks = new ArrayList<>();
    protected int retryCount = 0;
    /**
     * Monitor shared by the restore waiters (wait(500)) and restoreBlocks (notifyAll).
     */
    protected final Object lock = new Object();
    /**
     * Horizontal padding applied by setPaddingFor(true). setPaddingFor(false) sets the horizontal
     * padding to 0.
     */
    protected int paddingOffset = 0;
    /**
     * Forwards ink control analytics unchanged to EventTracker2.
     */
    protected GATracker gaTracker = new GATracker() {
        @Override
        public void trackEvent(String category, String action, String label, long value) {
            EventTracker2.trackEvent(category, action, label, value);
        }
    };
    /**
     * Posted by the ink listener's flush. It refreshes the formatting state only while ink is open
     * and the fragment is still attached, because the post may run after either has changed.
     */
    protected final Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            if (RichTextComposer.this.inkEditorOpen) {
                if (!(RichTextComposer.this.noteFragment == null) && RichTextComposer.this.noteFragment.isAttachedToActivity()) {
                    RichTextComposer.this.editorHelper.refreshState();
                }
            }
        }
    };
    /**
     * Applies the trash title only while the note fragment exists and is attached to its activity.
     */
    protected final Runnable trashTitleRunnable = new Runnable() {
        @Override
        public void run() {
            if (!(RichTextComposer.this.noteFragment == null) && RichTextComposer.this.noteFragment.isAttachedToActivity()) {
                RichTextComposer.this.noteFragment.applyTrashTitle();
            }
        }
    };
    /**
     * Field initializers run after super() but before the constructor body, so createClickListener
     * is called while context, noteFragment and every subclass field are still unset.
     * Implementations must not read them at that point.
     */
    protected View.OnClickListener clickListener = this.createClickListener();
    RVGSavedInstance savedInstance = null;
    ArrayList<String> pendingIds = new ArrayList<>();
    int queuedCount = 0;
    boolean suppressed = false;
    public AtomicBoolean enabledFlag = new AtomicBoolean(true);
    /**
     * Stroke ids map to widths: stroke_one to 0, stroke_two to 1, stroke_three to 2. Each color id
     * sets its matching color resource. The casts require pageController to be a non-null
     * PageViewController, so clicks are only valid after attachControl.
     */
    View.OnClickListener inkToolbarListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.stroke_three:
                    EventTracker2.trackEvent("note", "ink", "set_size_3", 0L);
                    ((PageViewController) RichTextComposer.this.pageController).setStrokeWidth(2);
                    break;
                case R.id.stroke_two:
                    EventTracker2.trackEvent("note", "ink", "set_size_2", 0L);
                    ((PageViewController) RichTextComposer.this.pageController).setStrokeWidth(1);
                    break;
                case R.id.stroke_one:
                    EventTracker2.trackEvent("note", "ink", "set_size_1", 0L);
                    ((PageViewController) RichTextComposer.this.pageController).setStrokeWidth(0);
                    break;
                case R.id.color_four:
                    EventTracker2.trackEvent("note", "ink", "set_color_4", 0L);
                    ((PageViewController) RichTextComposer.this.pageController).setColor(RichTextComposer.this.context.getResources().getColor(R.color.ink_color_four));
                    break;
                case R.id.color_three:
                    EventTracker2.trackEvent("note", "ink", "set_color_3", 0L);
                    ((PageViewController) RichTextComposer.this.pageController).setColor(RichTextComposer.this.context.getResources().getColor(R.color.ink_color_three));
                    break;
                case R.id.color_two:
                    EventTracker2.trackEvent("note", "ink", "set_color_2", 0L);
                    ((PageViewController) RichTextComposer.this.pageController).setColor(RichTextComposer.this.context.getResources().getColor(R.color.ink_color_two));
                    break;
                case R.id.color_one:
                    EventTracker2.trackEvent("note", "ink", "set_color_1", 0L);
                    ((PageViewController) RichTextComposer.this.pageController).setColor(RichTextComposer.this.context.getResources().getColor(R.color.ink_color_one));
                    break;
                default:
                    break;
            }

            // Every click, including ids outside the switch, re-syncs the toolbar highlight and
            // the formatting bar with the controller's current values.
            RichTextComposer.this.updateInkToolbar();
            RichTextComposer.this.editorHelper.refreshState();
        }
    };
    /**
     * Null in the layout editor preview, where isInEditMode() is true. In every other case the
     * context must be an EvernoteFragmentActivity, or the cast throws.
     */
    protected final EvernoteFragmentActivity activity;
    protected final EditNoteFragment noteFragment;
    protected final Context context;
    /**
     * Start at 0. They set the ink page size and the height of the ink and resource containers.
     */
    protected int pageWidth;
    protected int pageHeight;
    protected final KeyboardUtils.KeyboardController keyboard;

    static {
        // The simple class name is passed both as the logger name and as the tag value.
        String simpleName = RichTextComposer.class.getSimpleName();
        LOGGER = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * Picks the placeholder hint, resolves the note fragment from the host activity, and sets up a
     * vertical layout without animations plus the formatting bar and style formatters.
     */
    public RichTextComposer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intent intent;
        String textHint = null;
        // Only an Activity context can carry EXTRA_TEXT_HINT. Any other context goes straight to
        // the default hint below.
        if (context instanceof Activity) {
            intent = ((Activity) context).getIntent();
            if (intent.hasExtra("EXTRA_TEXT_HINT")) {
                textHint = intent.getStringExtra("EXTRA_TEXT_HINT");
            }
        }

        // A missing or empty extra falls back to the note_content_new string. The app context is
        // used when no context was given.
        if (TextUtils.isEmpty(textHint)) {
            if (!(context == null)) {
                textHint = context.getString(R.string.note_content_new);
            } else {
                textHint = Evernote.getAppContext().getString(R.string.note_content_new);
            }
        }

        this.setHint(textHint);
        EvernoteFragment fragment = null;
        this.activity = (EvernoteFragmentActivity) (this.isInEditMode() ? null : context);

        // Only these three activity types expose a main fragment. Any other context leaves
        // fragment null, and the warning below is logged.
        if (context instanceof NewNoteActivity) {
            fragment = ((NewNoteActivity) context).getMainFragment();
        } else if (context instanceof TabletMainActivity) {
            fragment = ((TabletMainActivity) context).getMainFragment();
        } else if (context instanceof MainActivity) {
            fragment = ((MainActivity) context).getMainFragment();
        }

        EditNoteFragment noteFragment = null;
        // A successful cast breaks out of the labelled block and skips the reset to null that
        // follows it.
        resolveFragment:
        {
            if (fragment == null) {
                LOGGER.warn("RichTextComposer - context is not NewNoteActivity; cannot get the fragment", (Throwable) null);
            } else {
                try {
                    // The cast is erased to the NewNoteFragment bound, so a fragment of another
                    // class throws ClassCastException here, which is logged and reported.
                    noteFragment = (EditNoteFragment) fragment;
                    break resolveFragment;
                } catch (Exception e) {
                    LOGGER.warn("RichTextComposer - exception thrown casting to EditNoteFragment: ", e);
                    ErrorReporter.report(e);
                }
            }

            noteFragment = null;
        }

        this.noteFragment = noteFragment;
        this.context = context;
        this.pageWidth = 0;
        this.pageHeight = 0;
        this.keyboard = InputMethodHelper.getInputMethodWrapper(context);
        // The layout is made clickable so that it receives taps of its own, not only its child
        // blocks.
        if (!this.isClickable()) {
            this.setClickable(true);
        }

        // 1 is LinearLayout.VERTICAL: blocks stack top to bottom in child-index order.
        this.setOrientation(1);
        LayoutTransition layoutTransition = new LayoutTransition();
        // The five calls turn off all standard LayoutTransition types (APPEARING,
        // CHANGE_APPEARING, CHANGING, DISAPPEARING, CHANGE_DISAPPEARING). setTransitionsEnabled
        // can later turn on only the two disappearing types.
        layoutTransition.disableTransitionType(2);
        layoutTransition.disableTransitionType(0);
        layoutTransition.disableTransitionType(4);
        layoutTransition.disableTransitionType(3);
        layoutTransition.disableTransitionType(1);
        this.container.setLayoutTransition(layoutTransition);
        // A listener that does nothing on focus change.
        this.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
        // The bar is built in its CeNoteFragment variant when the note fragment is one.
        this.editorHelper.setFormattingBar(new FormattingBar(this.context, this.noteFragment instanceof CeNoteFragment));
        this.editorHelper.setOnFormatClickListener(this.clickListener);
        this.editorHelper.formattingCallback = new FormattingBarCallback(this);
        // Keys 1, 2 and 3 match the values applyFormatting collects for bold, italic and
        // underline. Key 6 is registered for its own StyleFormatter as well.
        this.selection.registerFormatter(new StyleFormatter(1), 1);
        this.selection.registerFormatter(new StyleFormatter(2), 2);
        this.selection.registerFormatter(new StyleFormatter(3), 3);
        this.selection.registerFormatter(new StyleFormatter(6), 6);
    }

    /**
     * Wraps encoded rich text in the ENML prolog, the en-note root and one div. For example, plain
     * "hi" gives the prolog, then <en-note ...><div>, then RichTextEncoder's output for "hi", then
     * </div></en-note>.
     */
    public static String toEnml(CharSequence text) {
        StringBuilder buffer = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note style=\"word-wrap: break-word; -webkit-nbsp-mode: space; -webkit-line-break: after-white-space;\">");
        buffer.append("<");
        buffer.append("div");
        buffer.append(">");
        RichTextEncoder.encode(new SpannableStringBuilder(text), buffer);
        return buffer.append("</").append("div").append(">").append("</en-note>").toString();
    }

    /**
     * Same envelope as toEnml, but the text is appended as is with no encoding, so it must already
     * be valid ENML markup.
     */
    public static String wrapEnml(String text) {
        StringBuilder buffer = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note style=\"word-wrap: break-word; -webkit-nbsp-mode: space; -webkit-line-break: after-white-space;\">");
        buffer.append("<").append("div").append(">");
        buffer.append(text);
        buffer.append("</").append("div").append(">").append("</en-note>");
        return buffer.toString();
    }

    /**
     * Inserts a new block's root view at index, then applies the formatting buttons that are
     * active so typing continues in the current style. The caret goes to offset 0. The text
     * argument is not used.
     */
    private RichTextBlock addBlock(BlockFactory blockFactory, int index, CharSequence text) {
        RichTextBlock block = blockFactory.create(this.context);
        this.container.addView(block.getRootView(), index);
        this.applyFormatting(block);
        block.getEditText().setSelection(0);
        return block;
    }

    /**
     * Builds a name such as temp_42.enml for timestamp 42. A null file from DisplayUtils becomes
     * an IOException, so buildDraft never writes to null.
     */
    private File createTempFile(long timestamp, String suffix) throws IOException {
        File destinationFile = DisplayUtils.createFile("temp_" + timestamp + "." + suffix, false);
        if (destinationFile == null) {
            throw new IOException(ErrorLogger.concat(suffix, "File is null"));
        }
        return destinationFile;
    }

    /**
     * Does nothing when canInsertInk returns false. Otherwise it tracks the action and lets the
     * subclass open the editor.
     */
    public final void insertNewInk() {
        LOGGER.debug("insertNewInk()::mIsInkEditorOpen=" + this.inkEditorOpen + " " + ErrorReporter.getCallerTrace(5), (Throwable) null);
        if (!this.canInsertInk()) {
            return;
        }
        EventTracker2.trackEvent("note", "note_editor_action", "add_ink", 0L);
        this.openInkEditor();
    }

    /**
     * prepareText is called as soon as this chain is built. Only the subscription to its
     * Completable waits for the restore. The wait runs on the IO scheduler and continues on the
     * main thread, and onErrorComplete turns an interrupted wait into normal completion.
     */
    public Completable runAfterRestore(final String text) {
        Completable prepare;
        if (this.restoring) {
            // waits briefly for the block restore to finish before preparing the text
            prepare = Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    // Re-checking restoring inside the monitor avoids a full 500 ms wait when
                    // restoreBlocks already cleared it and called notifyAll before this lock was
                    // taken.
                    synchronized (RichTextComposer.this.lock) {
                        if (RichTextComposer.this.restoring) {
                            RichTextComposer.this.lock.wait(500L);
                        }
                    }
                }
            }).onErrorComplete().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).andThen(this.prepareText(text));
        } else {
            prepare = this.prepareText(text);
        }

        return prepare;
    }

    /**
     * Atomic read-and-reset under the instance monitor. It returns the value from before the
     * reset, so two calls in a row give true and then false.
     */
    public synchronized boolean isChangedAndClear() {
        boolean changed = this.changed;
        if (this.changed) {
            LOGGER.debug("RichTextComposer.isChanged() :: mIsChanged set to false", (Throwable) null);
            this.changed = false;
        }

        return changed;
    }

    /**
     * Parses decrypted ENML into spans. When this succeeds, it swaps the encrypted span covering
     * spanStart to spanEnd for the decrypted text, marked read-only and tinted, with an unlock
     * icon in front. Content holding table tags or failing to parse shows a toast and leaves the
     * text as it was.
     */
    public void decryptSpan(final RichTextBlock block, final int spanStart, int spanEnd, String enml) throws Exception {
        HtmlToSpannedConverter converter = new HtmlToSpannedConverter();
        converter.setTableEnabled(true);
        final boolean[] success = new boolean[]{true};
        Spannable spannedEnml;

        try {
            spannedEnml = (Spannable) converter.convert(enml, new HtmlToSpannedConverter.TagHandler() {
                @Override
                public void handleTag(boolean opening, String tag, XmlPullParser parser, Editable output, Stack stack) throws SAXException {
                    // Each media reference inside the decrypted text is recorded as a draft
                    // resource. Its URI is built from the account user id, note guid, linked flag
                    // and content hash.
                    if ("en-media".equalsIgnoreCase(tag) && parser != null) {
                        String hash = parser.getAttributeValue((String) null, "hash").trim();
                        String mime = parser.getAttributeValue((String) null, "type").trim();
                        Uri resourceUri = InkResourceUri.build(RichTextComposer.this.noteFragment.getAccount().getUserId(), RichTextComposer.this.noteFragment.getNoteGuid(), RichTextComposer.this.noteFragment.isLinked(), hash);
                        DraftResource draft = new DraftResource(resourceUri, hash.getBytes(), mime);
                        if (RichTextComposer.this.draftResources == null) {
                            RichTextComposer.this.draftResources = new ArrayList<>();
                        }

                        RichTextComposer.this.draftResources.add(draft);
                    }

                    // tables cannot be shown inside decrypted text
                    if (TableViewGroup.SPECIAL_TAGS.containsKey(tag)) {
                        success[0] = false;
                    }
                }
            });
        } catch (Throwable e) {
            LOGGER.error("", e);
            success[0] = false;
            spannedEnml = null;
        }

        // success is cleared both by table tags and by a parse exception. A null spannedEnml
        // therefore never reaches the replacement code below.
        if (!success[0]) {
            ToastUtils.show(R.string.unsupport_cell_toast, 1, 17);
            EventTracker2.trackEvent("internal_android", "cannot_decrypt_complex_format", "", 0L);
        } else {
            EvernoteEditText editText = block.getEditText();
            Editable editableText = editText.getEditableText();
            // Only spans[0] is used. Its encrypted text, cipher, cipher length and hint are copied
            // into the decrypted span further down.
            EvernoteEncryptedTextSpan[] spans = editableText.getSpans(spanStart, spanEnd, EvernoteEncryptedTextSpan.class);
            if (spans != null && spans.length != 0) {
                // Detaching the block's watcher keeps the span swap below from reaching it as
                // typed edits. The watcher is attached again after the last span is set.
                TextWatcher watcher = block.getTextWatcher();
                if (watcher != null) {
                    editText.removeTextChangedListener(watcher);
                }

                editableText.removeSpan(spans[0]);
                ClickableSpan[] clickableSpans = editableText.getSpans(spanStart, spanEnd, ClickableSpan.class);
                if (clickableSpans != null && clickableSpans.length > 0) {
                    for (ClickableSpan clickableSpan : clickableSpans) {
                        editableText.removeSpan(clickableSpan);
                    }
                }

                // The read-only span is looked up one character past spanEnd, matching the extra
                // character that the replace call below also covers.
                EvernoteReadOnlySpan[] readOnlySpans = editableText.getSpans(spanEnd, spanEnd + 1, EvernoteReadOnlySpan.class);
                if (readOnlySpans != null && readOnlySpans.length > 0) {
                    for (EvernoteReadOnlySpan readOnlySpan : readOnlySpans) {
                        editableText.removeSpan(readOnlySpan);
                    }
                }

                // Marks size spans from the decrypted content as belonging to encrypted text.
                EvernoteRelativeSizeSpan[] fontSpans = spannedEnml.getSpans(0, spannedEnml.length(), EvernoteRelativeSizeSpan.class);
                if (fontSpans != null && fontSpans.length > 0) {
                    for (EvernoteRelativeSizeSpan fontSpan : fontSpans) {
                        fontSpan.mPartOfEncryptedSpan = true;
                    }
                }

                ((SpannableStringBuilder) spannedEnml).insert(0, " ");
                // A leading space is prepended to the decrypted text just before this call. The
                // replaced range includes the character at spanEnd. For example, with spanStart
                // 10, spanEnd 11 and decrypted "abc", offsets 10 to 12 become " abc".
                editableText.replace(spanStart, spanEnd + 1, spannedEnml);
                EvernoteImageSpan imageSpan = new EvernoteImageSpan(R.drawable.text_encryption_indicator_unlock);
                // 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The icon and a read-only span sit on the
                // inserted space, 10 to 11 in the example.
                editableText.setSpan(imageSpan, spanStart, spanStart + 1, 33);
                EvernoteReadOnlySpan readOnlySpanx = new EvernoteReadOnlySpan();
                editableText.setSpan(readOnlySpanx, spanStart, spanStart + 1, 33);
                EvernoteDecryptedTextSpan decryptedSpan = new EvernoteDecryptedTextSpan(spans[0].mEncryptedText, spans[0].mCipher, spans[0].mCipherLen, spans[0].mHint);
                // Decrypted, background and read-only spans cover the rest of the inserted text,
                // 11 to 14 in the example, because the length now includes the space.
                editableText.setSpan(decryptedSpan, spanStart + 1, spanStart + spannedEnml.length(), 33);
                BackgroundColorSpan bgColorSpan = new BackgroundColorSpan(EvernoteDecryptedTextSpan.BACKGROUND_COLOR);
                editableText.setSpan(bgColorSpan, spanStart + 1, spanStart + spannedEnml.length(), 33);
                EvernoteReadOnlySpan readOnlySpan1 = new EvernoteReadOnlySpan();
                editableText.setSpan(readOnlySpan1, spanStart + 1, spanStart + spannedEnml.length(), 33);
                if (watcher != null) {
                    editText.addTextChangedListener(watcher);
                }

                // XOR toggles that single input-type bit instead of setting it, so a second call
                // restores the original type.
                editText.setInputType(editText.getInputType() ^ 65536);
            } else {
                LOGGER.error("we could not find the span", (Throwable) null);
            }
        }
    }

    /**
     * Text is appended only to a splittable block. Otherwise focus moves to the last block, which
     * getOrCreateLast creates or appends when needed. It returns false only when no block ends up
     * focused.
     */
    public boolean appendText(String text) {
        if (this.focusedBlock == null || !this.focusedBlock.isSplittable()) {
            this.setFocussedRvg(this.getOrCreateLast());
        }

        if (this.focusedBlock != null) {
            this.focusedBlock.getEditText().append(text);
            return true;
        } else {
            return false;
        }
    }

    public boolean isInkOpen() {
        return this.inkEditorOpen;
    }

    /**
     * Copies the InkSharedBufferTest switch into ZeroLatencyConfig. startInkEditor calls it only
     * when it creates a new fragment.
     */
    protected void logSharedBufferMode() {
        boolean enabled = InkSharedBufferTest.isEnabled();
        LOGGER.debug("Shared buffer mode allowed ? " + enabled, (Throwable) null);
        ZeroLatencyConfig.setSharedBufferAllowed(enabled);
    }

    public boolean isInkOpenState() {
        return this.inkEditorOpen;
    }

    /**
     * Read-and-clear under the instance monitor. It returns true at most once for each setChanged
     * call that set pendingSave.
     */
    public synchronized boolean consumePendingSave() {
        if (this.pendingSave) {
            this.pendingSave = false;
            return true;
        }
        return false;
    }

    /**
     * Each callback registered through requestInkItems is called once with the same result, and
     * the list is then emptied, so later saves never call them again. Null entries are skipped.
     */
    @UiThread
    protected void notifyInkCallbacks(final boolean success) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (SaveCallback callback : RichTextComposer.this.inkCallbacks) {
                    if (callback != null) {
                        callback.onSaveComplete(success);
                    }
                }

                RichTextComposer.this.inkCallbacks.clear();
            }
        });
    }

    /**
     * An index above the child count returns null. restoreBlocks passes -1. If restoring the saved
     * state fails, a fresh empty block of the same view type is created and added at index, so the
     * stack keeps one block for each saved entry.
     */
    protected RichTextBlock createBlock(RVGSavedInstance instance, int index) {
        if (index > this.container.getChildCount()) {
            return null;
        } else {
            RichTextBlock block;
            try {
                block = viewFactory.getFactory(instance.mViewType).restore(context, instance, index);
            } catch (Exception e) {
                LOGGER.error("createAndAddRichViewGroup()::", e);
                ErrorReporter.report(e);
                block = viewFactory.getFactory(instance.mViewType).create(context);
                this.container.addView(block.getRootView(), index);
            }
            return block;
        }
    }

    /**
     * Always inserts at index 0 with the text hint. The keyboard is requested after 1000 ms, and
     * only when asked and the layout is VISIBLE (0).
     */
    protected void addInitialBlock(boolean forceKeyboard) {
        this.setFocussedRvg(this.addBlock(this.viewFactory.getDefaultFactory(), 0, null));
        this.focusedBlock.getEditText().setHint(this.textHint);
        if (forceKeyboard && this.container.getVisibility() == 0) {
            this.focusedBlock.onFocus();
            this.showKeyboardFor(this.focusedBlock.getEditText(), 1000);
        }
    }

    /**
     * Called when focus may have left the composer. It clears the formatting state and the focused
     * block, then saves any open ink with the focus-lost reason.
     */
    public void onFocusLost() {
        try {
            // Focus that moved to another child still counts as focus inside the composer, so
            // nothing is torn down.
            if (this.container == null || this.container.hasFocus()) {
                return;
            }

            this.editorHelper.onFocusLost();
            this.setFocussedRvg(null);
            this.stopInkEditorAndSaveAsync(ControlListener.EndReason.ReasonFocusLost);
        } catch (Exception e) {
            LOGGER.error("onFocusLost", e);
            ErrorReporter.report(e);
        }
    }

    /**
     * Turns ink strokes returned by the editor into resource block views. These views are not
     * added to the stack. created is set when at least one new view was built. A null or empty
     * list gives an InkBlock with a null block list.
     */
    protected RichTextComposer<EditNoteFragment>.InkBlock createInkBlock(List<InkStroke> strokes) {
        LOGGER.debug(ErrorLogger.newBuilder("createInkRVGBlockFromInkResponse(): size: ").append(strokes != null ? strokes.size() : 0).toString(), (Throwable) null);
        InkBlock inkBlock = new InkBlock();
        if (strokes != null && !strokes.isEmpty()) {
            inkBlock.blocks = new ArrayList<>();
            for (InkStroke stroke : strokes) {
                // A stroke whose URI was among the blocks under ink reuses that view, so unchanged
                // ink keeps its existing block. uriBlocks must have been filled by startInkEditor.
                ResourceViewGroup existing = (ResourceViewGroup) this.uriBlocks.get(stroke.uri);
                if (existing != null) {
                    inkBlock.blocks.add(existing);
                    continue;
                }
                try {
                    // The new attachment gets an ink signature read from its file, fresh app data
                    // and a dirty flag.
                    Attachment attachment = new Attachment(this.context, stroke.uri, 11, null, stroke.mime, -1L, null, stroke.hash);
                    attachment.mInkSignature = InkSignature.fromAttachment(this.context, attachment.getUri(), attachment.mMime);
                    attachment.mAppData = AppDataFactory.create();
                    attachment.mbDirty = true;
                    ResourceViewGroup resourceViewGroup = (ResourceViewGroup) this.viewFactory.getFactory("ResourceViewGroup").create(this.context);
                    resourceViewGroup.attachment = attachment;
                    inkBlock.blocks.add(resourceViewGroup);
                    inkBlock.created = true;
                } catch (IOException e) {
                    LOGGER.error("Failed to create Attachment", e);
                    ToastUtils.show(R.string.unknown_error, 1, 0);
                }
            }
        }
        return inkBlock;
    }

    /**
     * Reads what saveState wrote. Missing int keys come back as 0. Blocks are restored with focus.
     * Any saved ink blocks are rebuilt off-screen and, when an ink session was active, the editor
     * is restarted and reuses the retained fragment.
     */
    public void restoreState(Bundle savedInstanceState) {
        this.textHint = savedInstanceState.getString("SI_TEXT_HINT");
        this.underInkClickRvg = savedInstanceState.getInt("SI_RVG_UNDER_INK_CLICK_RVG");
        this.underInkStartRvg = savedInstanceState.getInt("SI_RVG_UNDER_INK_START_RVG");
        this.restoreBlocks(savedInstanceState.getParcelableArrayList("SI_RVG_LIST"), true);
        if (savedInstanceState.containsKey("SI_RVG_UNDER_INK_RVG_BLOCK")) {
            List<Parcelable> list = savedInstanceState.getParcelableArrayList("SI_RVG_UNDER_INK_RVG_BLOCK");
            this.loadingBlocks = true;
            if (list != null && !list.isEmpty()) {
                ResourceViewGroupBuilder builder = (ResourceViewGroupBuilder) this.viewFactory.getFactory("ResourceViewGroup");
                this.blocksUnderInk = new ArrayList<>();

                for (Parcelable instance : list) {
                    try {
                        // A block that fails to restore is reported and left out, so
                        // blocksUnderInk may hold fewer entries than were saved.
                        ResourceViewGroup block = builder.restoreResourceViewGroup(this.context, (RVGSavedInstance) instance);
                        this.blocksUnderInk.add(block);
                    } catch (Exception e) {
                        LOGGER.error("createAndAddRichViewGroup()::", e);
                        ErrorReporter.report(e);
                    }
                }

                // saveInkState true lets startInkEditor reuse the INK_CONTROL_FRAGMENT that
                // survived recreation instead of building a new one.
                if (!this.blocksUnderInk.isEmpty() && this.underInkStartRvg != -1) {
                    this.startInkEditor(this.blocksUnderInk, true);
                }
            }
        }
    }

    public void sendEvent(String eventCategory, String eventAction) {
        this.handleEvent(eventCategory, eventAction);
    }

    /**
     * Stores the hint, the ink indexes and one saved instance for each tagged child, in stack
     * order. The resource block is detached first, so it is never saved. Blocks under ink are
     * stored separately, and only when the list exists.
     */
    public void saveState(Bundle outState) {
        if (this.resourceBlock != null) {
            this.container.removeView(this.resourceBlock.getRootView());
        }

        outState.putString("SI_TEXT_HINT", this.textHint);
        ArrayList blocks = new ArrayList();
        int count = this.container.getChildCount();

        for (int i = 0; i < count; ++i) {
            View view = this.container.getChildAt(i);
            if (view != null) {
                RichTextBlock block = (RichTextBlock) view.getTag();
                if (block != null) {
                    blocks.add(block.saveInstanceState());
                }
            }
        }

        outState.putParcelableArrayList("SI_RVG_LIST", blocks);
        outState.putInt("SI_RVG_UNDER_INK_CLICK_RVG", this.underInkClickRvg);
        outState.putInt("SI_RVG_UNDER_INK_START_RVG", this.underInkStartRvg);
        if (this.blocksUnderInk != null) {
            ArrayList underInkBlocks = new ArrayList();
            for (RichTextBlock block : this.blocksUnderInk) {
                underInkBlocks.add(block.saveInstanceState());
            }

            outState.putParcelableArrayList("SI_RVG_UNDER_INK_RVG_BLOCK", underInkBlocks);
        }
    }

    /**
     * Takes the block from the currently focused child's tag and makes it the focused block.
     * Children without a RichTextBlock tag are ignored.
     */
    protected void syncFocus() {
        View focusedView = this.getFocusedChild();
        if (focusedView != null) {
            Object tag = focusedView.getTag();
            if (this.focusedBlock != focusedView && tag instanceof RichTextBlock) {
                this.setFocussedRvg((RichTextBlock) tag);
            }
        }
    }

    /**
     * Types 3 and 1 are DISAPPEARING and CHANGE_DISAPPEARING, so only removals animate. Appearing
     * and changing stay off as set in the constructor.
     */
    public void setTransitionsEnabled(boolean enable) {
        LayoutTransition transition = this.container.getLayoutTransition();
        if (enable) {
            transition.enableTransitionType(3);
            transition.enableTransitionType(1);
        } else {
            transition.disableTransitionType(3);
            transition.disableTransitionType(1);
        }

        this.container.setLayoutTransition(transition);
    }

    /**
     * Returns the block after the given one when it can take text or selection, or when it is an
     * ink resource. Otherwise, or at the end of the stack, a default text block is inserted at
     * that index and returned.
     */
    protected RichTextBlock getOrCreateNext(RichTextBlock richTextBlock) {
        int index = this.container.indexOfChild(richTextBlock.getRootView()) + 1;
        RichTextBlock nextBlock = null;
        if (index < this.container.getChildCount()) {
            View view = this.container.getChildAt(index);
            nextBlock = (RichTextBlock) view.getTag();
        }

        if (nextBlock != null) {
            if (nextBlock.isSplittable() || nextBlock.isSelectable()) {
                return nextBlock;
            }

            if (nextBlock instanceof ResourceViewGroup) {
                Resource attachment = ((ResourceViewGroup) nextBlock).attachment;
                if (attachment != null && attachment.mInkSignature != null) {
                    return nextBlock;
                }
            }
        }

        nextBlock = this.addBlock(this.viewFactory.getDefaultFactory(), index, null);
        return nextBlock;
    }

    /**
     * removeAndReplace gives back the block that should take focus, for example a default block
     * when the stack would otherwise be empty. The caret moves to the end of its text.
     */
    public void removeBlock(RichTextBlock rvg) {
        LOGGER.debug("removeRichViewGroup()::", (Throwable) null);
        if (rvg != null) {
            this.setFocussedRvg(rvg.removeAndReplace(this.context, this.container, this.viewFactory.getDefaultFactory()));
            this.focusedBlock.onFocus();
            if (this.focusedBlock.isSplittable()) {
                int textLength = this.focusedBlock.getEditText().getEditableText().length();
                if (textLength > 0) {
                    this.focusedBlock.getEditText().setSelection(textLength);
                }
            }

            // force true flushes the change at once and leaves pendingSave false.
            this.setChanged(false, true);
            this.updateHints();
        }
    }

    /**
     * ensureBlock guarantees at least one child. If the last block cannot take text, a default
     * block is appended after it.
     */
    protected RichTextBlock getOrCreateLast() {
        this.ensureBlock();
        int childCount = this.container.getChildCount();
        View view = this.container.getChildAt(childCount - 1);
        RichTextBlock rvg = (RichTextBlock) view.getTag();
        if (!rvg.isSplittable()) {
            rvg = this.addBlock(this.viewFactory.getDefaultFactory(), childCount, null);
        }

        return rvg;
    }

    /**
     * Only an empty stack gets a block, and addInitialBlock(true) may also raise the keyboard.
     */
    protected void ensureBlock() {
        if (this.container.getChildCount() == 0) {
            this.addInitialBlock(true);
        }
    }

    /**
     * Resets the formatting helper and the changed flag. The block views are left as they are.
     */
    public void reset() {
        this.editorHelper.reset();
        LOGGER.debug("RichTextComposer.reset() :: mIsChanged set to false", (Throwable) null);
        this.changed = false;
    }

    /**
     * The callback is queued on the main thread, and the items are collected on a new worker
     * thread that calls finishInk with a null reason. A null fragment passes null items. The
     * queued callbacks run later through notifyInkCallbacks.
     */
    @UiThread
    public void requestInkItems(final SaveCallback callback) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                (new Thread() {
                    @Override
                    public void run() {
                        List items = null;

                        if (RichTextComposer.this.inkFragment != null) {
                            items = RichTextComposer.this.inkFragment.getItems(true);
                        }

                        RichTextComposer.this.finishInk(items, (ControlListener.EndReason) null);
                    }
                }).start();

                if (callback != null) {
                    RichTextComposer.this.inkCallbacks.add(callback);
                }
            }
        });
    }

    /**
     * Walks up the parent chain and returns the first StretchScrollView. It returns null when none
     * is found.
     */
    protected StretchScrollView findScrollView() {
        try {
            for (View parent = (View) this.container.getParent(); parent != null; parent = (View) parent.getParent()) {
                if (parent instanceof StretchScrollView) {
                    return (StretchScrollView) parent;
                }
            }
        } catch (Exception e) {
            // a parent that is not a View ends the search
        }

        return null;
    }

    /**
     * Focuses the last child's block. An empty stack gets an initial block instead.
     */
    public void focusLastBlock() {
        try {
            int childCount = this.container.getChildCount();
            if (childCount == 0) {
                this.ensureBlock();
            } else {
                this.setFocussedRvg((RichTextBlock) this.container.getChildAt(childCount - 1).getTag());
            }
        } catch (Exception e) {
            LOGGER.error("focusLastRVG()", e);
            ErrorReporter.report(e);
        }
    }

    /**
     * The ink container is scrolled into view after the next layout pass. The condition is checked
     * again when the post runs, because ink may have closed or been hidden in between.
     */
    protected void scrollToInkLater(final boolean show) {
        if (this.inkEditorOpen && this.inkContainer.getVisibility() == 0) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (RichTextComposer.this.inkEditorOpen && RichTextComposer.this.inkContainer.getVisibility() == 0) {
                        RichTextComposer.this.inkContainer.requestLayout();
                        RichTextComposer.this.scrollToView(RichTextComposer.this.inkContainer, show);
                    }
                }
            });
        }
    }

    /**
     * Writes the run of list blocks starting at index as ul or ol HTML and returns the index of
     * the first block not consumed. Deeper indents recurse and nest inside the open li. Example:
     * bullets A (indent 0), B (1), C (0), then text give
     * <ul><li>A<ul><li>B</li></ul></li><li>C</li></ul> and return 3.
     */
    protected int appendListHtml(int index, StringBuilder html, boolean ol) {
        int count = this.container.getChildCount();
        boolean ulCreated = false;
        boolean olCreated = false;
        int firstIndent = 0;
        boolean liCreated = false;

        int i;
        for (i = index; i < count; ++i) {
            View view = this.container.getChildAt(i);
            if (view == null) {
                continue;
            }
            RichTextBlock block = (RichTextBlock) view.getTag();
            if (block == null) {
                continue;
            }

            // The first block alone decides whether the list is ol or ul. If it is neither list
            // type, nothing is written and index is returned.
            if (index == i) {
                if ("NumBulletViewGroup".equals(block.getViewType())) {
                    html.append("<").append("ol").append(">");
                    olCreated = true;
                } else if ("BulletViewGroup".equals(block.getViewType())) {
                    html.append("<").append("ul").append(">");
                    ulCreated = true;
                }

                // When ol is true the base indent is 0. When it is false, as in the recursive
                // calls, the base is the first block's own indent.
                if (ol) {
                    firstIndent = 0;
                } else {
                    firstIndent = ((BulletViewGroup) block).getIndentLevel();
                }
            }

            // A block of the other list type ends this list, just as a non-list block does.
            if (olCreated && "NumBulletViewGroup".equals(block.getViewType()) || ulCreated && "BulletViewGroup".equals(block.getViewType())) {
                int indentLevel = ((BulletViewGroup) block).getIndentLevel();
                if (indentLevel > firstIndent) {
                    // deeper items are wrapped in empty list levels and written by a nested call
                    int subIndent = indentLevel - (firstIndent + 1);

                    for (int subIndex = 0; subIndex < subIndent; ++subIndex) {
                        html.append("<");
                        if (olCreated) {
                            html.append("ol");
                        } else {
                            html.append("ul");
                        }

                        html.append(">").append("<").append("li").append(" style=\"list-style-type: none;\"").append(">");
                    }

                    // The recursive call consumes the deeper run, and i becomes the first block it
                    // did not use.
                    i = this.appendListHtml(i, html, false);

                    for (int subIndex = 0; subIndex < subIndent; ++subIndex) {
                        html.append("</").append("li").append(">").append("</");
                        if (olCreated) {
                            html.append("ol");
                        } else {
                            html.append("ul");
                        }

                        html.append(">");
                    }

                    // The loop's ++i would skip the block returned by the recursion. Stepping back
                    // makes that block the next one examined.
                    --i;
                    continue;
                }

                // A block at the base level closes the previous item and opens a new one. Anything
                // shallower falls through to the break and ends this level.
                if (indentLevel >= firstIndent) {
                    if (liCreated) {
                        html.append("</").append("li").append(">");
                    }

                    html.append("<").append("li").append(">");
                    block.appendHtml(false, html);
                    liCreated = true;
                    continue;
                }
            }
            break;
        }

        if (liCreated) {
            html.append("</").append("li").append(">");
        }

        if (ulCreated) {
            html.append("</").append("ul").append(">");
        } else if (olCreated) {
            html.append("</").append("ol").append(">");
        }

        // The caller continues from this index, so every block is written exactly once.
        return i;
    }

    /**
     * Returns the scroll view's result. It returns 0 when there is no scroll view, the view is not
     * VISIBLE, or scrolling throws.
     */
    public int scrollToView(View view, boolean center) {
        try {
            if (this.scrollView != null && view.getVisibility() == 0) {
                return this.scrollView.scrollToView(view, center);
            }
        } catch (Exception e) {
            LOGGER.error("scrollViewToTop", e);
        }

        return 0;
    }

    /**
     * Writes the ENML, and the ink document when includeInk is set, to temp files that share one
     * timestamp. It returns their URIs, with a null ink URI when includeInk is false. It is
     * synchronized, so two drafts never write at once.
     */
    public synchronized DraftFiles buildDraft(boolean includeInk) throws IOException {
        long timestamp = System.currentTimeMillis();
        File enmlFile = this.createTempFile(timestamp, "enml");
        File ydocFile = null;
        BufferedWriter enmlWriter = null;
        BufferedWriter ydocWriter = null;
        if (includeInk) {
            ydocFile = this.createTempFile(timestamp, "ydoc");
        }

        try {
            enmlWriter = new BufferedWriter(new FileWriter(enmlFile));
            if (includeInk && ydocFile != null) {
                ydocWriter = new BufferedWriter(new FileWriter(ydocFile));
            }

            this.writeContent(enmlWriter, ydocWriter);
        } catch (Throwable e) {
            if (enmlWriter != null) {
                enmlWriter.close();
            }

            if (ydocWriter != null) {
                ydocWriter.close();
            }

            throw e;
        }

        enmlWriter.close();
        if (ydocWriter != null) {
            ydocWriter.close();
        }

        return new DraftFiles(Uri.fromFile(enmlFile), ydocFile != null ? Uri.fromFile(ydocFile) : null);
    }

    /**
     * Passes skipSave as force, so with save false pendingSave always ends up false.
     */
    protected void markChanged(boolean skipSave) {
        this.setChanged(false, skipSave);
    }

    /**
     * The watcher must also implement NewNoteFragment.EncryptedSpanCallbacks, or the cast throws.
     * With force set, changes are flushed right away and the notify call gets false as its second
     * argument.
     */
    protected void setChanged(boolean save, boolean force) {
        if (this.richTextWatcher != null) {
            ((NewNoteFragment.EncryptedSpanCallbacks) this.richTextWatcher).notifyChanged(save, !force);
            if (force) {
                ((NewNoteFragment.EncryptedSpanCallbacks) this.richTextWatcher).flushChanges();
            }
        }

        ErrorLogger.log(2, ErrorLogger.newBuilder("RichTextComposer.setChanged() :: mIsChanged set to true"), LOGGER, null);
        this.changed = true;
        // Example: save true and force false with auto-save on gives a pending save. A forced
        // change never leaves one.
        this.pendingSave = this.noteFragment != null && this.noteFragment.isAutoSaveEnabled() && save && !force;
    }

    /**
     * Opens the ink editor over the given resource blocks. It pauses storage migration, hides the
     * keyboard, maps each attachment URI to its block, then adds or reuses the ink fragment and
     * inserts inkContainer at underInkStartRvg. Every given block must be a ResourceViewGroup.
     */
    protected void startInkEditor(List<RichTextBlock> richViewGroups, boolean saveInkState) {
        LOGGER.debug("startInkEditor", (Throwable) null);
        StorageMigrationJob.pauseService2();
        this.hideKeyboard();
        this.ensureInkContainer();
        if (this.uriBlocks == null) {
            this.uriBlocks = new HashMap<>();
        } else {
            this.uriBlocks.clear();
        }

        ArrayList<InkStroke> strokes = new ArrayList<>();
        for (RichTextBlock rvg : richViewGroups) {
            ResourceViewGroup resourceViewGroup = (ResourceViewGroup) rvg;
            strokes.add(new InkStroke(null, resourceViewGroup.attachment.getUri(), resourceViewGroup.attachment.mMime, resourceViewGroup.attachment.mResourceHash));
            this.uriBlocks.put(resourceViewGroup.attachment.getUri(), rvg);
        }

        // The container is detached first, so adding it again below puts it exactly at
        // underInkStartRvg even when it was already in the stack.
        this.container.removeView(this.inkContainer);
        if (this.scrollView == null) {
            this.scrollView = this.findScrollView();
        }

        this.setEditorMode("InkEditor");
        FragmentTransaction ft = this.activity.getSupportFragmentManager().beginTransaction();
        // A fragment retained by the manager is reused with its own state. If none is found, the
        // code falls back to creating a new fragment.
        if (saveInkState) {
            // reuse the fragment that survived a configuration change, if any
            this.inkFragment = (ENInkControlFragment) this.activity.getSupportFragmentManager().findFragmentByTag("INK_CONTROL_FRAGMENT");
            boolean found;
            if (this.inkFragment == null) {
                found = false;
            } else {
                found = true;
            }

            saveInkState = found;
        }

        if (!saveInkState) {
            this.logSharedBufferMode();
            if (HuaweiInkSupport.isSupported()) {
                this.inkFragment = new ENInkHuaWeiControlFragment();
                EventTracker2.trackEvent("handwriting", "open_handwriting_note", "huawei", 0L);
            } else {
                this.inkFragment = new ENInkControlFragment();
                EventTracker2.trackEvent("handwriting", "open_handwriting_note", "obnevio", 0L);
            }

            // The fragment gets the clicked block's offset from the first block under ink as its
            // color index.
            this.inkFragment.setColorIndex(this.underInkClickRvg - this.underInkStartRvg);
            this.inkFragment.setItems(strokes);
            this.inkFragment.setScrollEnabled(Prefs.INK_SCROLL_ENABLED.get());
            this.inkFragment.setPageSize(new PUSizeF(this.pageWidth, this.pageHeight));

            try {
                this.inkFragment.setPageTitle(AppGlobals.file().getInkFolder());
            } catch (FileNotFoundException e) {
                LOGGER.error("startInkEditor()::", e);
                // Returning here skips the listener, the fragment transaction and re-adding
                // inkContainer, so inkEditorOpen stays false while the editor mode has already
                // been switched.
                return;
            }
        }

        // Listeners are set on new and reused fragments alike, because a retained fragment still
        // holds the callbacks of the composer that existed before recreation.
        this.inkFragment.setInkListener(this.gaTracker);
        this.inkFragment.onInkEvent(new ControlListener() {
            @Override
            public int scrollPages(int dy, boolean isFling) {
                if (dy == 0) {
                    return 0;
                } else {
                    int scrollY = RichTextComposer.this.scrollView.getScrollY();
                    int inkOffset = this.getInkScrollOffset();
                    int limit = RichTextComposer.this.inkContainer.getHeight() / 3;
                    int diff = inkOffset - scrollY;
                    int oldDy;
                    if (dy > 0) {
                        if (isFling) {
                            oldDy = Math.min(dy, diff + limit);
                            if (oldDy <= 0) {
                                return 0;
                            }
                        } else {
                            oldDy = Math.min(dy, diff);
                            if (oldDy <= 0) {
                                return 0;
                            }
                        }
                    } else if (isFling) {
                        oldDy = Math.max(dy, diff - limit);
                        if (oldDy >= 0) {
                            return 0;
                        }
                    } else {
                        oldDy = Math.max(dy, diff);
                        if (oldDy >= 0) {
                            return 0;
                        }
                    }

                    // Returns the distance the view actually moved, which can be less than asked
                    // at the end of the scroll range.
                    RichTextComposer.this.scrollView.scrollBy(0, oldDy);
                    return RichTextComposer.this.scrollView.getScrollY() - scrollY;
                }
            }

            @Override
            public int getScrollOffset(int[] outScrollRange) {
                if (RichTextComposer.this.inkContainer != null && RichTextComposer.this.scrollView != null && RichTextComposer.this.inkContainer.getParent() != null) {
                    int inkScrollOffset = this.getInkScrollOffset();
                    int inkHeight = RichTextComposer.this.inkContainer.getHeight();
                    int height = ((View) RichTextComposer.this.inkContainer.getParent()).getHeight();
                    int scrollY = RichTextComposer.this.scrollView.getScrollY();
                    int range = inkHeight / 3;
                    // Space from the ink container's bottom edge to the bottom of its parent.
                    int padding = height - ((int) RichTextComposer.this.inkContainer.getY() + inkHeight);
                    if (outScrollRange != null) {
                        outScrollRange[0] = -Math.min(range, inkScrollOffset);
                        outScrollRange[1] = Math.min(range, padding);
                    }

                    return scrollY - inkScrollOffset;
                } else {
                    if (outScrollRange != null) {
                        outScrollRange[0] = 0;
                        outScrollRange[1] = 0;
                    }

                    return 0;
                }
            }

            // Gives the ink's top in scroll-content coordinates: the on-screen gap between the ink
            // and the scroll view, plus the current scroll. Example: scrollY 400 with the ink 250
            // px below the scroll view's top gives 650.
            private int getInkScrollOffset() {
                int[] location = new int[]{0, 0};
                RichTextComposer.this.inkContainer.getLocationOnScreen(location);
                int inkTop = location[1];
                RichTextComposer.this.scrollView.getLocationOnScreen(location);
                int relativeTop = inkTop - location[1];
                return RichTextComposer.this.scrollView.getScrollY() + relativeTop;
            }

            @Override
            public void reportError(ControlException e) {
                LOGGER.error("onInkControlException", e);
                ErrorReporter.report(e);
                if (RichTextComposer.this.pageController == null) {
                    RichTextComposer.this.finishInk(null, ControlListener.EndReason.ReasonDiscard);
                }
            }

            @Override
            public void onCloseDone() {
            }

            @Override
            public boolean isPageLocked() {
                return false;
            }

            @Override
            public void attachControl(ENInkPage controller) {
                LOGGER.debug("onInkControlInstantiated()", (Throwable) null);
                RichTextComposer.this.scrollView.setScrollable(false);
                RichTextComposer.this.pageController = RichTextComposer.this.inkFragment.getInkState();
                RichTextComposer.this.inkContainer.setVisibility(0);
                RichTextComposer.this.inkContainer.requestFocus();

                for (RichTextBlock blockUnderInk : RichTextComposer.this.blocksUnderInk) {
                    RichTextComposer.this.container.removeView(blockUnderInk.getRootView());
                }

                RichTextComposer.this.editorHelper.setInkMode(true);
                RichTextComposer.this.hideKeyboard();
            }

            @Override
            public void addStroke(ENInkPage recorderController, long pageStrokeId, String recordingFileName, ControlListener.EndReason reason) {
                LOGGER.debug("requestToCloseControl()::reason=" + reason + "::pageName=" + recordingFileName, (Throwable) null);
                List items = null;
                if (recorderController != null) {
                    items = recorderController.getPages(true);
                }

                RichTextComposer.this.finishInk(items, reason);
            }

            @Override
            public void flush() {
                if (RichTextComposer.this.noteFragment.isAttachedToActivity()) {
                    RichTextComposer.this.handler.removeCallbacks(RichTextComposer.this.focusRunnable);
                    RichTextComposer.this.handler.post(RichTextComposer.this.focusRunnable);
                } else {
                    RichTextComposer.this.handler.removeCallbacks(RichTextComposer.this.focusRunnable);
                }
            }
        });
        // Only a newly created fragment is committed and counts as a change.
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state.
        if (!saveInkState) {
            ft.add(this.inkContainer.getId(), this.inkFragment, "INK_CONTROL_FRAGMENT");
            ft.commitAllowingStateLoss();
            this.setChanged(false, false);
        }

        // Cleared so reportError and the toolbar treat the controller as absent until
        // attachControl sets it.
        this.pageController = null;
        this.container.addView(this.inkContainer, this.underInkStartRvg);
        this.inkEditorOpen = true;
        LOGGER.debug("ink is open+++++++++++++++++++", (Throwable) null);
    }

    /**
     * Moves the caret to the end of the splittable block just above. If there is none, or this is
     * the first block, a default block is inserted at this block's index. The keyboard is then
     * requested after 200 ms.
     */
    public void startTypingAbove(RichTextBlock richViewGroup) {
        LOGGER.debug("startTypingAbove", (Throwable) null);

        try {
            int index = this.container.indexOfChild(richViewGroup.getRootView());
            RichTextBlock typeAbloveBlock = null;
            if (index > 0) {
                RichTextBlock above = (RichTextBlock) this.container.getChildAt(index - 1).getTag();
                if (above.isSplittable()) {
                    typeAbloveBlock = above;
                    above.onFocus();
                    EvernoteEditText editText = above.getEditText();
                    editText.setSelection(editText.getText().length());
                }
            }

            if (typeAbloveBlock == null) {
                typeAbloveBlock = this.addBlock(this.viewFactory.getDefaultFactory(), index, null);
            }

            typeAbloveBlock.onFocus();
            this.showKeyboardFor(typeAbloveBlock.getEditText(), 200);
        } catch (Exception e) {
            LOGGER.error("startTypingAbove()", e);
            ErrorReporter.report(e);
        }
    }

    /**
     * A delay of 0 posts at once. Any other delay posts after that many milliseconds and is
     * dropped if the block left the stack in the meantime. Both paths skip the keyboard while ink
     * is open or the layout is not VISIBLE. The back listener is set right away in either case.
     */
    protected void showKeyboardFor(final EvernoteEditText editText, final int delayMs) {
        if (editText != null) {
            if (delayMs == 0) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!RichTextComposer.this.inkEditorOpen && RichTextComposer.this.container.getVisibility() == 0) {
                            editText.requestFocus();
                            RichTextComposer.this.syncFocus();
                            RichTextComposer.this.keyboard.show(1, editText);
                        }
                    }
                });
            } else {
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!RichTextComposer.this.inkEditorOpen && RichTextComposer.this.container.getVisibility() == 0) {
                                RichTextBlock block = (RichTextBlock) editText.getTag();
                                if (block == null || RichTextComposer.this.container.indexOfChild(block.getRootView()) == -1) {
                                    return;
                                }

                                LOGGER.debug("getKeyboardUp::delay=" + delayMs + "::mIsInkEditorOpen=" + RichTextComposer.this.inkEditorOpen, (Throwable) null);
                                editText.requestFocus();
                                RichTextComposer.this.syncFocus();
                                RichTextComposer.this.keyboard.show(1, editText);
                            }
                        } catch (Exception e) {
                            LOGGER.error(e, (Throwable) null);
                        }
                    }
                }, (long) delayMs);
            }

            editText.setBackListeningInterface(this.editorHelper);
        }
    }

    /**
     * Restores the horizontal padding and asks the ink fragment to end with the given reason.
     * Without an ink session it reports failure to the queued callbacks and returns false. It is
     * synchronized with the other synchronized members, so it never overlaps buildDraft.
     */
    protected synchronized boolean stopInkEditorAndSave(ControlListener.EndReason reason) {
        LOGGER.debug("stopInkEditorAndSave()", (Throwable) null);
        this.setPaddingFor(true);
        if (this.underInkStartRvg >= 0 && this.inkFragment != null) {
            if (reason == ControlListener.EndReason.ReasonFocusLost) {
                EventTracker2.trackEvent("note", "note_editor_action", "save_ink_tap_outside", 0L);
            }

            this.inkFragment.addStroke(null, 0L, null, reason);
            return true;
        } else {
            this.notifyInkCallbacks(false);
            return false;
        }
    }

    /**
     * neighbors needs at least two slots. Slot 0 gets the previous block and slot 1 the next, each
     * null at an edge. A block not in the stack has index -1, so slot 1 then gets the first child.
     */
    public void getNeighbors(RichTextBlock current, RichTextBlock neighbors[]) {
        int index = this.container.indexOfChild(current.getRootView());
        if (index > 0) {
            neighbors[0] = (RichTextBlock) this.container.getChildAt(index - 1).getTag();
        } else {
            neighbors[0] = null;
        }

        if (index < this.container.getChildCount() - 1) {
            neighbors[1] = (RichTextBlock) this.container.getChildAt(index + 1).getTag();
        } else {
            neighbors[1] = null;
        }
    }

    /**
     * Returns true when an ink session exists. A Huawei fragment is stopped on the calling thread.
     * Other fragments are stopped on a new thread, so the result may arrive after this returns.
     */
    protected boolean stopInkEditorAndSaveAsync(final ControlListener.EndReason reason) {
        LOGGER.debug(ErrorLogger.newBuilder("stopInkEditorAndSaveAsync(): offset:").append(this.underInkClickRvg).append(" fragment:").append(this.inkFragment).toString(), (Throwable) null);
        if (this.underInkStartRvg >= 0 && this.inkFragment != null) {
            if (this.inkFragment instanceof ENInkHuaWeiControlFragment) {
                this.stopInkEditorAndSave(reason);
            } else {
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RichTextComposer.this.stopInkEditorAndSave(reason);
                    }
                })).start();
            }

            return true;
        } else {
            this.notifyInkCallbacks(false);
            return false;
        }
    }

    public EditorHelper getEditorHelper() {
        return this.editorHelper;
    }

    /**
     * Only a focused splittable block has composing text to clear. The finally block still runs
     * after the early returns, and the restart plus the empty batch edit happen only when that
     * view was found.
     */
    public void stopInput() {
        EvernoteEditText stopInputView = null;

        try {
            if (this.focusedBlock != null && this.focusedBlock.isSplittable()) {
                stopInputView = this.focusedBlock.getEditText();
                stopInputView.clearComposingText();
                return;
            }

            LOGGER.debug("stopInputFromKeyboard()::text not focused: return", (Throwable) null);
            return;
        } catch (Exception e) {
            LOGGER.error("stopInputFromKeyboard()", e);
            ErrorReporter.report(e);
        } finally {
            if (stopInputView != null) {
                try {
                    this.keyboard.restartInput(stopInputView);
                    stopInputView.beginBatchEdit();
                    stopInputView.endBatchEdit();
                } catch (Exception e) {
                    LOGGER.error("stopInputFromKeyboard()", e);
                    ErrorReporter.report(e);
                }
            }
        }
    }

    public int indexOf(RichTextBlock richViewGroup) {
        return this.container.indexOfChild(richViewGroup.getRootView());
    }

    /**
     * Posted to the UI thread, because the callers include the ink worker threads. Only left and
     * right change, and top and bottom padding are kept.
     */
    protected void setPaddingFor(final boolean needPadding) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                int padding = needPadding ? RichTextComposer.this.paddingOffset : 0;
                RichTextComposer.this.container.setPadding(padding, RichTextComposer.this.container.getPaddingTop(), padding, RichTextComposer.this.container.getPaddingBottom());
            }
        });
    }

    /**
     * Indexes outside 0 to childCount - 1 give null instead of throwing.
     */
    public RichTextBlock getBlockAt(int index) {
        return index >= 0 && index < this.container.getChildCount() ? (RichTextBlock) this.container.getChildAt(index).getTag() : null;
    }

    /**
     * A placeholder shows only when the stack holds exactly one block: the text hint for a plain
     * text block, the to-do hint for a to-do block, in each case only when no hint is set yet.
     * With several blocks, the first block's hint is cleared.
     */
    protected void updateHints() {
        int count = this.container.getChildCount();
        if (count > 0) {
            View view = this.container.getChildAt(0);
            RichTextBlock block = (RichTextBlock) view.getTag();
            if (block != null && block.isSplittable()) {
                EvernoteEditText editText = block.getEditText();
                if (editText != null) {
                    if (count == 1 && "EditTextViewGroup".equals(block.getViewType())) {
                        if (TextUtils.isEmpty(editText.getHint())) {
                            editText.setHint(this.textHint);
                        }
                    } else if (count == 1 && "ToDoViewGroup".equals(block.getViewType())) {
                        if (TextUtils.isEmpty(editText.getHint())) {
                            editText.setHint(this.todoHint);
                        }
                    } else {
                        editText.setHint("");
                    }
                }
            } else {
                // When the first block cannot take text, every plain text block loses its hint.
                for (int i = 0; i < count; ++i) {
                    view = this.container.getChildAt(i);
                    block = (RichTextBlock) view.getTag();
                    if (block != null && "EditTextViewGroup".equals(block.getViewType())) {
                        block.getEditText().setHint("");
                    }
                }
            }
        }
    }

    /**
     * Returns true, so back is consumed, whenever an ink session exists. Ink is saved only when
     * the controller has attached and holds strokes, so a back press on empty ink saves nothing.
     */
    public boolean saveInkOnBack() {
        if (this.underInkStartRvg >= 0 && this.inkFragment != null) {
            if (this.pageController != null && !((PageViewController) this.pageController).isEmpty()) {
                EventTracker2.trackEvent("note", "note_editor_action", "save_ink_back", 0L);
                this.stopInkEditorAndSaveAsync(ControlListener.EndReason.ReasonSave);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * While ink is open the new offset is only stored. stopInkEditorAndSave applies it when the
     * session ends.
     */
    public void setPaddingOffset(int paddingOffset) {
        this.paddingOffset = paddingOffset;
        if (!this.inkEditorOpen) {
            this.setPaddingFor(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.inkEditorOpen) {
            this.editorHelper.setInkMode(true);

            try {
                if (this.popupWindow != null && this.popupWindow.isShowing()) {
                    this.popupWindow.dismiss();
                }
            } catch (Exception e) {
                // the popup may already be detached
            }
        }

        int count = this.container.getChildCount();

        for (int i = 0; i < count; ++i) {
            View view = this.container.getChildAt(i);
            if (view != null) {
                RichTextBlock block = (RichTextBlock) view.getTag();
                if (block != null && block instanceof ResourceViewGroup) {
                    ((ResourceViewGroup) block).reloadBitmap();
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The passed state is ignored, so the parent class gets no saved state to apply.
        super.onRestoreInstanceState(null);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // block state is kept through saveState(Bundle) instead
        super.onSaveInstanceState();
        return null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.scrollToInkLater(false);
    }

    /**
     * Uses the parent's window token, so the composer must be attached to a parent when this is
     * called.
     */
    protected void hideKeyboard() {
        LOGGER.debug("hideSoftInputFromWindow keyboard", (Throwable) null);
        this.keyboard.hide(((View) this.getParent()).getWindowToken());
    }

    /**
     * Builds the full-width container once, pageHeight tall and centered (gravity 17). Each call
     * leaves it GONE (8) until attachControl shows it.
     */
    protected void ensureInkContainer() {
        if (this.inkContainer == null) {
            this.inkContainer = new FrameLayout(this.context);
            this.inkContainer.setId(R.id.ink_editor);
            this.inkContainer.setPadding(0, 0, 0, 0);
            this.inkContainer.setFocusable(true);
            this.inkContainer.setFocusableInTouchMode(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, this.pageHeight);
            params.gravity = 17;
            this.inkContainer.setLayoutParams(params);
        }

        this.inkContainer.setVisibility(8);
    }

    /**
     * Tints the icon for the current stroke width, 0 to 2, with the pen color and clears the
     * others; any other width leaves the tints unchanged. The first color swatch whose
     * ink_selected_color_id tag equals the pen color is selected. Every swatch needs an Integer
     * tag.
     */
    protected void updateInkToolbar() {
        View rootView = this.popupWindow.getContentView();
        ImageView size1 = (ImageView) rootView.findViewById(R.id.stroke_one);
        ImageView size2 = (ImageView) rootView.findViewById(R.id.stroke_two);
        ImageView size3 = (ImageView) rootView.findViewById(R.id.stroke_three);
        ImageView color1 = (ImageView) this.popupWindow.getContentView().findViewById(R.id.color_one);
        ImageView color2 = (ImageView) this.popupWindow.getContentView().findViewById(R.id.color_two);
        ImageView color3 = (ImageView) this.popupWindow.getContentView().findViewById(R.id.color_three);
        ImageView colo4 = (ImageView) this.popupWindow.getContentView().findViewById(R.id.color_four);
        color1.setSelected(false);
        color2.setSelected(false);
        color3.setSelected(false);
        colo4.setSelected(false);
        int size = ((PageViewController) this.pageController).getStrokeWidth();
        switch (size) {
            case 0:
                size1.setColorFilter(((PageViewController) this.pageController).getColor());
                size2.setColorFilter(0);
                size3.setColorFilter(0);
                break;
            case 1:
                size1.setColorFilter(0);
                size2.setColorFilter(((PageViewController) this.pageController).getColor());
                size3.setColorFilter(0);
                break;
            case 2:
                size1.setColorFilter(0);
                size2.setColorFilter(0);
                size3.setColorFilter(((PageViewController) this.pageController).getColor());
                break;
        }

        int color = ((PageViewController) this.pageController).getColor();
        if (((Integer) color1.getTag(R.id.ink_selected_color_id)).intValue() == color) {
            color1.setSelected(true);
        } else if (((Integer) color2.getTag(R.id.ink_selected_color_id)).intValue() == color) {
            color2.setSelected(true);
        } else if (((Integer) color3.getTag(R.id.ink_selected_color_id)).intValue() == color) {
            color3.setSelected(true);
        } else if (((Integer) colo4.getTag(R.id.ink_selected_color_id)).intValue() == color) {
            colo4.setSelected(true);
        }
    }

    /**
     * applyFocus runs even when the block is unchanged, so the subclass can refresh focus state on
     * repeated calls. A null block clears focus.
     */
    public void setFocussedRvg(RichTextBlock block) {
        if (this.focusedBlock != block) {
            this.focusedBlock = block;
        }

        this.applyFocus(this.focusedBlock, false);
    }

    /**
     * Stores the hint, then re-applies it, since it only shows while the stack holds a single
     * plain text block.
     */
    public void setHint(String hint) {
        this.textHint = hint;
        this.updateHints();
    }

    public void setRichTextWatcher(ComposerWatcher watcher) {
        this.richTextWatcher = watcher;
    }

    /**
     * Only clears the changed flag. simpleText is not used here.
     */
    public void setSimpleText(CharSequence simpleText) {
        LOGGER.debug("RichTextComposer.setSimpleText() :: mIsChanged set to false", (Throwable) null);
        this.changed = false;
    }

    public void setTodoHint(String hint) {
        this.todoHint = hint;
    }

    /**
     * Active bold, italic and underline buttons become formatter keys 1, 2 and 3, in that order.
     * For example, bold plus underline gives {1, 3}. Blocks that cannot take text, or a state with
     * no button active, are left unformatted.
     */
    protected void applyFormatting(RichTextBlock richViewGroup) {
        if (richViewGroup.isSplittable()) {
            int format = 0;
            int[] formats = new int[3];
            if (this.editorHelper.boldButton.isActivated()) {
                formats[format++] = 1;
            }

            if (this.editorHelper.italicButton.isActivated()) {
                formats[format++] = 2;
            }

            if (this.editorHelper.underlineButton.isActivated()) {
                formats[format++] = 3;
            }

            if (format != 0) {
                int[] bsFormats = new int[format];
                System.arraycopy(formats, 0, bsFormats, 0, format);
                richViewGroup.applyRange(this.selection, bsFormats);
            }
        }
    }

    /**
     * Rebuilds the whole stack from saved instances. It then either schedules focus on the saved
     * or first text block after 200 ms, or focuses the first block at once, and renumbers numbered
     * bullets. A null or empty list leaves the current views in place.
     */
    protected void restoreBlocks(List<Parcelable> instances, boolean restoreFocus) {
        this.loadingBlocks = true;
        RichTextBlock lastBlock = null;
        if (instances != null && instances.size() > 0) {
            this.container.removeAllViews();
            // restoring stays true until the delayed focus task runs. If no focus task is
            // scheduled, the flag is cleared and waiters are released by notifyAll at the end.
            this.restoring = true;
            RichTextBlock focusedTextBlock = null;
            RichTextBlock firstTextBlock = null;
            int selStart = -1;
            boolean wasReplace = false;

            for (Parcelable instance : instances) {
                RVGSavedInstance rvgInstance = (RVGSavedInstance) instance;
                lastBlock = this.createBlock(rvgInstance, -1);
                // Remembered so that the keyboard is not raised in the no-focus-restore branch
                // when any restored block reports canMerge.
                if (lastBlock.canMerge()) {
                    wasReplace = true;
                }

                if (lastBlock.isSplittable()) {
                    if (firstTextBlock == null) {
                        firstTextBlock = lastBlock;
                    }

                    // The last text block saved with focus wins, and only plain text instances
                    // carry a caret position. selStart stays -1 otherwise, which puts the caret at
                    // the end.
                    if (rvgInstance.mHasFocus) {
                        if (instance instanceof EditTextViewGroup.EditTextRVGSavedInstance) {
                            selStart = ((EditTextViewGroup.EditTextRVGSavedInstance) instance).mSelectStart;
                        }

                        focusedTextBlock = lastBlock;
                    }
                }
            }

            boolean typingSet = false;
            if (restoreFocus) {
                // While an ink session is being restored no caret is placed, so the ink editor
                // keeps focus.
                if (this.underInkStartRvg < 0) {
                    EvernoteEditText focusView = null;
                    if (focusedTextBlock != null) {
                        focusView = focusedTextBlock.getEditText();
                    } else if (firstTextBlock != null) {
                        focusView = firstTextBlock.getEditText();
                    }

                    if (focusView != null) {
                        typingSet = true;
                        final int finalSelStart = selStart;
                        final EvernoteEditText thisEditText = focusView;
                        focusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                thisEditText.requestFocus();
                                if (finalSelStart == -1) {
                                    thisEditText.setSelection(thisEditText.getText().length());
                                } else {
                                    try {
                                        thisEditText.setSelection(finalSelStart);
                                    } catch (Throwable e) {
                                        RichTextComposer.LOGGER.error("", e);
                                    }
                                }

                                // Clearing the flag here, after focus and caret are set, makes
                                // waiters continue only once the restored text is focused.
                                RichTextComposer.this.restoring = false;
                                synchronized (RichTextComposer.this.lock) {
                                    RichTextComposer.this.lock.notifyAll();
                                }
                            }
                        }, 200L);
                    }
                }
            } else {
                // Without focus restore, the first block is used. A non-text first block hands
                // over to the last text block, which is created when needed.
                lastBlock = (RichTextBlock) this.container.getChildAt(0).getTag();
                if (!lastBlock.isSplittable()) {
                    lastBlock = this.getOrCreateLast();
                } else {
                    EvernoteEditText editText = lastBlock.getEditText();
                    editText.requestFocus();
                    editText.setSelection(0);
                    if (!wasReplace) {
                        this.showKeyboardFor(editText, 200);
                    }
                }
            }

            this.loadingBlocks = false;
            this.applyFocus(lastBlock, true);
            NumBulletViewGroup.renumberBullets(this.container);
            // If no delayed focus task was scheduled, nothing else would clear restoring, so
            // waiters are released here.
            if (!typingSet) {
                synchronized (this.lock) {
                    this.restoring = false;
                    this.lock.notifyAll();
                }
            }
        }
    }

    /**
     * Same wait as runAfterRestore. buildAttachment is called when the chain is built, and only
     * its subscription waits up to 500 ms for the restore to end.
     */
    public Completable attachmentAsync(Attachment attachment, String[] ignoredFiles, String[] skip) {
        Completable prepare;
        if (this.restoring) {
            // waits briefly for the block restore to finish before building the attachment
            prepare = Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    synchronized (RichTextComposer.this.lock) {
                        if (RichTextComposer.this.restoring) {
                            RichTextComposer.this.lock.wait(500L);
                        }
                    }
                }
            }).onErrorComplete().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).andThen(this.buildAttachment(attachment, ignoredFiles, skip));
        } else {
            prepare = this.buildAttachment(attachment, ignoredFiles, skip);
        }

        return prepare;
    }

    /**
     * Builds the resource block once, full width, pageHeight tall and centered. Each call detaches
     * it and appends it again, so it always ends up as the last child.
     */
    protected void ensureResourceBlock() {
        if (this.resourceBlock == null) {
            this.resourceBlock = this.viewFactory.getFactory("ResourceViewGroup").create(this.context);
            View root = this.resourceBlock.getRootView();
            root.setFocusable(true);
            root.setFocusableInTouchMode(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, this.pageHeight);
            params.gravity = 17;
            root.setLayoutParams(params);
        }

        if (this.resourceBlock.getRootView().getParent() != null) {
            this.container.removeView(this.resourceBlock.getRootView());
        }

        this.container.addView(this.resourceBlock.getRootView());
    }

    /**
     * During a restore the text goes to a PendingLoadThread instead of being loaded at once.
     * Otherwise loadTextNow runs on the calling thread.
     */
    public void loadText(String text) {
        if (this.restoring) {
            (new PendingLoadThread(this, text)).start();
            return;
        }
        this.loadTextNow(text);
    }

    /**
     * Called as soon as runAfterRestore builds its chain. Only the work behind the returned
     * Completable is delayed.
     */
    protected abstract Completable prepareText(String text);

    /**
     * Lets a subclass refuse ink insertion. insertNewInk then returns without tracking or opening
     * anything.
     */
    protected boolean canInsertInk() {
        return true;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    protected abstract void handleEvent(String eventCategory, String eventAction);

    public void onPause() {
    }

    protected abstract View.OnClickListener createClickListener();

    protected abstract void openInkEditor();

    public abstract void insertAttachment(Attachment attachment);

    /**
     * Called with restoring true once after restoreBlocks, and with false on each setFocussedRvg.
     */
    protected abstract void applyFocus(RichTextBlock block, boolean restoring);

    public abstract void updateAttachment(Attachment attachment);

    public abstract boolean replaceAttachment(Attachment oldAttachment, Attachment newAttachment);

    public abstract void clearAttachments();

    public abstract Attachment attachmentFromUri(Uri uri);

    public abstract Attachment attachmentFromPath(String path);

    public void onReady() {
    }

    /**
     * ydocWriter is null whenever buildDraft was asked not to include ink. The writers are closed
     * by buildDraft, not by implementations.
     */
    protected abstract void writeContent(BufferedWriter enmlWriter, BufferedWriter ydocWriter) throws IOException;

    public abstract void onRefresh();

    /**
     * Items may be null when there is no fragment or recorder. The reason is null for
     * requestInkItems, ReasonDiscard when the control failed before attaching, and otherwise the
     * reason the control ended with.
     */
    protected abstract void finishInk(@Nullable List<InkStroke> itemss, @Nullable ControlListener.EndReason reason);

    public void refreshView() {
    }

    public abstract List<DraftResource> getDrafts();

    public abstract void loadDrafts(Callback<List<DraftResource>> callback);

    protected abstract void setEditorMode(String name);

    public abstract String getHtml();

    public abstract boolean isEmpty();

    public abstract UndoHistory getUndoHistory();

    public abstract void reportEvent(CeType type, ComposerEvent event);

    public abstract boolean hasContent();

    public abstract void setRichText(CharSequence text, @Nullable Map<String, Attachment> attachments, @Nullable DraftNoteBuilder draftBuilder, @Nullable ComposerCallback callback);

    public void setStartInkEditor(boolean startInkEditor) {
    }

    protected abstract Completable buildAttachment(Attachment attachment, String[] ignoredFiles, String[] skip);

    protected abstract void loadTextNow(String text);

    /**
     * Result of createInkBlock. position starts at -1 and is not changed in this class.
     */
    protected class InkBlock {
        boolean created;
        List<RichTextBlock> blocks;
        int position;

        protected InkBlock() {
            this.position = -1;
        }
    }

    public interface TextCallback {
        void onText(String text);
    }

    public interface ComposerCallback {
        void onTitleChanged(String title);

        void onActivityReady();

        void onRichTextSet();

        void onRichTextError(String error);
    }

    /** Told once a card's rich text is shown. */
    public interface TextSetListener {
        void onTextSet();
    }

    /**
     * success is false when a save was requested without an ink session.
     */
    public interface SaveCallback {
        void onSaveComplete(boolean success);
    }

    /**
     * The instance set here must also implement NewNoteFragment.EncryptedSpanCallbacks, because
     * setChanged casts it to that type.
     */
    public static interface ComposerWatcher {
        boolean onAttachmentChanged(Attachment att, boolean offline);

        void onEncryptedSpanChanged(RichTextBlock richViewGroup, EvernoteEncryptedTextSpan encryptedSpan, int startIndex, int endIndex);
    }

    public interface ComposerEvent {
        void onEvent();
    }
}
