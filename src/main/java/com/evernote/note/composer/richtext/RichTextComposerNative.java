package com.evernote.note.composer.richtext;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.eninkcontrol.ControlListener;
import com.evernote.eninkcontrol.model.InkStroke;
import com.evernote.eninkcontrol.pageview.PageViewController;
import com.evernote.eninkcontrol.model.InkSignature;
import com.obnevio.verse.editor.utils.PreferenceTimestamps;
import com.evernote.note.NoteIntentHelper;
import com.evernote.note.composer.Attachment;
import com.evernote.note.composer.draft.DraftNoteBuilder;
import com.evernote.note.composer.draft.DraftResource;
import com.evernote.note.composer.richtext.Views.BlockFactory;
import com.evernote.note.composer.richtext.Views.BulletViewGroup;
import com.evernote.note.composer.richtext.Views.BulletViewGroupBuilder;
import com.evernote.note.composer.richtext.Views.EditTextViewGroup;
import com.evernote.note.composer.richtext.Views.EditTextViewGroupBuilder;
import com.evernote.note.composer.richtext.Views.HorizontalRuleViewGroup;
import com.evernote.note.composer.richtext.Views.HorizontalRuleViewGroupBuilder;
import com.evernote.note.composer.richtext.Views.NumBulletViewGroup;
import com.evernote.note.composer.richtext.Views.NumBulletViewGroupBuilder;
import com.evernote.note.composer.richtext.Views.RVGSavedInstance;
import com.evernote.note.composer.richtext.Views.ResourceViewGroup;
import com.evernote.note.composer.richtext.Views.ResourceViewGroupBuilder;
import com.evernote.note.composer.richtext.Views.RichTextBlock;
import com.evernote.note.composer.richtext.Views.TableViewGroup;
import com.evernote.note.composer.richtext.Views.TableViewGroupBuilder;
import com.evernote.note.composer.richtext.Views.ToDoViewGroup;
import com.evernote.note.composer.richtext.Views.ToDoViewGroupBuilder;
import com.evernote.note.composer.undo.AddViewUndoAction;
import com.evernote.note.composer.undo.ComposerUndoAction;
import com.evernote.note.composer.undo.RemoveViewUndoAction;
import com.evernote.note.composer.undo.TextUndoAction;
import com.evernote.note.composer.undo.UndoAction;
import com.evernote.note.composer.undo.UndoHistory;
import com.evernote.note.composer.undo.UndoManager;
import com.evernote.note.composer.undo.UndoTarget;
import com.evernote.common.editor.CeType;
import logging.Logger;
import com.evernote.ui.InterceptableRelativeLayout;
import com.evernote.ui.NewNoteFragment;
import com.evernote.ui.bubblefield.StretchScrollView;
import com.evernote.ui.note.NativeEditorNoteFragment;
import com.evernote.ui.widget.EvernoteEditText;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ErrorReporter;
import com.evernote.util.async.Callback;
import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe;
import com.evernote.util.ToastUtils;

import io.reactivex.Completable;
import io.reactivex.functions.Action;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Acts as the UndoTarget of its own UndoManager. The manager calls applyUndo and applyRedo here,
 * and the addView and removeView overrides feed it view-level actions.
 */
public class RichTextComposerNative extends RichTextComposer<NativeEditorNoteFragment> implements UndoTarget {

    protected static final Logger log = Logger.forClass(RichTextComposerNative.class);

    /**
     * Tags that parseHtml's tag callback reacts to; any tag that is not a key makes the callback
     * return early. Only key presence is checked there, so the values, including the two nulls,
     * are not read by the code in this class.
     */
    protected static final Map<String, String> blockTagMap = new HashMap<String, String>();
    static {
        blockTagMap.put("div", "EditTextViewGroup");
        blockTagMap.put("p", "EditTextViewGroup");
        blockTagMap.put("li", "BulletViewGroup");
        blockTagMap.put("ul", null); // present as a key only
        blockTagMap.put("ol", null); // present as a key only
        blockTagMap.put("hr", "HorizontalRuleViewGroup");
        blockTagMap.put("en-todo", "ToDoViewGroup");
        blockTagMap.put("en-media", "ResourceViewGroup");
        blockTagMap.put("table", "TableViewGroup");
    }

    /**
     * Membership decides where parseHtml splits text. Text collected so far is flushed into a
     * block when one of these tags opens, and for every other block tag when it closes. get() on
     * this map turns the innermost open list tag into the view type of the block a new item
     * starts; ul and ol are the only tags pushed onto listTags, so "ul" gives "BulletViewGroup".
     */
    protected static final Map<String, String> listTagMap = new HashMap<String, String>();

    static {
        listTagMap.put("ul", "BulletViewGroup");
        listTagMap.put("ol", "NumBulletViewGroup");
        listTagMap.put("en-todo", "NumBulletViewGroup");
        listTagMap.put("en-media", "ResourceViewGroup");
        listTagMap.put("hr", "HorizontalRuleViewGroup");
    }

    /**
     * Convenience constructor; all setup happens in the two-argument constructor.
     */
    public RichTextComposerNative(Context context) {
        this(context, null);
    }

    /**
     * Order matters here. The base constructor must already have created container, editorHelper,
     * selection and handler before the listeners and builders below use them. undoManager is
     * assigned last, so the initial block added further down reaches addView while undoManager is
     * still null and is not recorded as an undoable insertion.
     */
    public RichTextComposerNative(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Keeps blocks shown or hidden as children are added. The block in slot 0 of the array
        // filled by getNeighbors decides the new block's own visibility, and the block in slot 1
        // is then updated to match.
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                RichTextBlock viewGroup = (RichTextBlock) child.getTag();
                if (viewGroup != null) {
                    boolean isPrevInk = false;
                    boolean isCurrInk = false;
                    RichTextBlock[] neighbors = new RichTextBlock[2];
                    getNeighbors(viewGroup, neighbors);
                    if ((neighbors[0] != null)
                            && (neighbors[0] instanceof ResourceViewGroup)) {
                        ResourceViewGroup rvg = (ResourceViewGroup) neighbors[0];
                        if (rvg.attachment != null
                                && rvg.attachment.mInkSignature != null) {
                            isPrevInk = true;
                        }
                    }

                    if (viewGroup instanceof ResourceViewGroup) {
                        ResourceViewGroup rvg = (ResourceViewGroup) viewGroup;
                        if (rvg.attachment != null
                                && rvg.attachment.mInkSignature != null) {
                            isCurrInk = true;
                        }
                    }

                    // The new block is hidden (GONE) when the slot 0 block is a text block, or
                    // when the new block and the slot 0 block both carry an ink signature.
                    // Otherwise it is shown. Example: when a second ink resource block follows an
                    // ink block, isPrevInk and isCurrInk are both true, so the second one becomes
                    // GONE.
                    if ((neighbors[0] != null)
                            && ((neighbors[0].isTextBlock()) || (isPrevInk && isCurrInk))) {
                        viewGroup.setVisibility(GONE);
                    } else {
                        viewGroup.setVisibility(VISIBLE);
                    }

                    // The slot 1 block is shown only when the new block is not a text block and is
                    // not an ink block that follows another ink block. In every other case it is
                    // hidden.
                    if (neighbors[1] != null) {
                        if (!viewGroup.isTextBlock() && (!isPrevInk || !isCurrInk)) {
                            neighbors[1].setVisibility(VISIBLE);
                        } else {
                            neighbors[1].setVisibility(GONE);
                        }
                    }
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                updateInkVisibility();
            }
        });
        // A tap on empty composer space focuses the last block (see clickListener).
        setOnClickListener(clickListener);
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press on empty space first taps near the bottom-right corner of the last
                // block's edit text, so the cursor lands at the end of its text. It then forwards
                // the long press to that edit text so its own selection handling runs. Any failure
                // is logged and reported, and false is returned so the press is not consumed.
                try {
                    View editText = getOrCreateLast().getEditText();
                    simulateTap(editText);
                    editText.performLongClick();
                    return true;
                } catch (Exception e) {
                    log.error("setOnLongClickListener", e);
                    ErrorReporter.report(e);
                }
                return false;
            }
        });

        // The text view factory and groups
        viewFactory = new RichViewGroupFactory();

        // Groups are either text or non-text: the last argument of register(...) marks the text group
        BlockFactory editTextBuilder = new EditTextViewGroupBuilder(context, container);
        // Every builder receives the same listeners, so events from any block end in this
        // composer's handlers. The text builder is its own text block factory, and every other
        // builder except the table builder creates its helper text blocks through it.
        editTextBuilder.setKeyListener(keyListener);
        editTextBuilder.setTextChangeListener(textChangeListener);
        editTextBuilder.setActionModeCallback(actionModeCallback);
        editTextBuilder.setClickListener(resourceClickListener);
        editTextBuilder.setLongClickListener(longClickListener);
        editTextBuilder.setFocusChangeListener(focusChangeListener);
        editTextBuilder.setTextWatcher(textWatcher);
        editTextBuilder.setEditorCallback(selectionListener);
        editTextBuilder.setTextBlockFactory(editTextBuilder);
        viewFactory.register(editTextBuilder, "EditTextViewGroup", true);

        // The builders do not all get the same wiring. Resource and horizontal rule builders get
        // no text change listener, action mode callback or text watcher. Only the to-do builder
        // gets viewGroupListener.
        BlockFactory groupBuilder;
        groupBuilder = new ToDoViewGroupBuilder(context, container);
        groupBuilder.setKeyListener(keyListener);
        groupBuilder.setTextChangeListener(textChangeListener);
        groupBuilder.setActionModeCallback(actionModeCallback);
        groupBuilder.setClickListener(resourceClickListener);
        groupBuilder.setLongClickListener(longClickListener);
        groupBuilder.setFocusChangeListener(focusChangeListener);
        groupBuilder.setTextWatcher(textWatcher);
        groupBuilder.setEditorCallback(selectionListener);
        groupBuilder.setChangeListener(viewGroupListener);
        groupBuilder.setTextBlockFactory(editTextBuilder);
        viewFactory.register(groupBuilder, "ToDoViewGroup", false);

        groupBuilder = new BulletViewGroupBuilder(context, container);
        groupBuilder.setKeyListener(keyListener);
        groupBuilder.setTextChangeListener(textChangeListener);
        groupBuilder.setActionModeCallback(actionModeCallback);
        groupBuilder.setClickListener(resourceClickListener);
        groupBuilder.setLongClickListener(longClickListener);
        groupBuilder.setFocusChangeListener(focusChangeListener);
        groupBuilder.setTextWatcher(textWatcher);
        groupBuilder.setEditorCallback(selectionListener);
        groupBuilder.setTextBlockFactory(editTextBuilder);
        viewFactory.register(groupBuilder, "BulletViewGroup", false);

        groupBuilder = new NumBulletViewGroupBuilder(context, container);
        groupBuilder.setKeyListener(keyListener);
        groupBuilder.setTextChangeListener(textChangeListener);
        groupBuilder.setActionModeCallback(actionModeCallback);
        groupBuilder.setClickListener(resourceClickListener);
        groupBuilder.setLongClickListener(longClickListener);
        groupBuilder.setFocusChangeListener(focusChangeListener);
        groupBuilder.setTextWatcher(textWatcher);
        groupBuilder.setEditorCallback(selectionListener);
        groupBuilder.setTextBlockFactory(editTextBuilder);
        viewFactory.register(groupBuilder, "NumBulletViewGroup", false);

        // Resource blocks are registered as "ResourceViewGroup", the name that openInkEditor and
        // buildAttachment later pass to getFactory when they insert attachments.
        groupBuilder = new ResourceViewGroupBuilder(context, container);
        groupBuilder.setKeyListener(keyListener);
        groupBuilder.setClickListener(resourceClickListener);
        groupBuilder.setLongClickListener(longClickListener);
        groupBuilder.setFocusChangeListener(focusChangeListener);
        groupBuilder.setEditorCallback(selectionListener);
        groupBuilder.setTextBlockFactory(editTextBuilder);
        viewFactory.register(groupBuilder, "ResourceViewGroup", false);

        groupBuilder = new HorizontalRuleViewGroupBuilder(context, container);
        groupBuilder.setKeyListener(keyListener);
        groupBuilder.setClickListener(resourceClickListener);
        groupBuilder.setLongClickListener(longClickListener);
        groupBuilder.setFocusChangeListener(focusChangeListener);
        groupBuilder.setEditorCallback(selectionListener);
        groupBuilder.setTextBlockFactory(editTextBuilder);
        viewFactory.register(groupBuilder, "HorizontalRuleViewGroup", false);

        // The table builder is its own text block factory. Unlike the others, it also receives
        // editorHelper and selection.
        TableViewGroupBuilder tableBuilder = new TableViewGroupBuilder(context, container);
        tableBuilder.setKeyListener(keyListener);
        tableBuilder.setTextChangeListener(textChangeListener);
        tableBuilder.setActionModeCallback(actionModeCallback);
        tableBuilder.setClickListener(resourceClickListener);
        tableBuilder.setTextWatcher(textWatcher);
        tableBuilder.setLongClickListener(longClickListener);
        tableBuilder.setFocusChangeListener(focusChangeListener);
        tableBuilder.setEditorCallback(selectionListener);
        tableBuilder.setTextBlockFactory(tableBuilder);
        tableBuilder.setEditorHelper(editorHelper);
        tableBuilder.setSelection(selection);
        viewFactory.register(tableBuilder, "TableViewGroup", false);

        // Only an empty container gets a starting block. The intent's mode decides the flag passed
        // to addInitialBlock: true for modes 0 and 4, false otherwise.
        if (container.getChildCount() == 0) {
            int mode = NoteIntentHelper.from(activity.getIntent()).getMode();
            addInitialBlock(mode == 0 || mode == 4);
        }
        // The toolbar state is synced and the editor helper unlocked before the undo manager
        // exists and starts recording.
        onRefresh();
        editorHelper.setLocked(false);
        undoManager = new UndoManager(this);
        undoManager.setEnabled(true);
    }

    /**********************************************************************************************/
    /*
    /* Life cycle hooks
    /*
    /**********************************************************************************************/

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Recording is off while the base class rebuilds the blocks, so restoring views is not
        // recorded as a user action. The saved history is then read from "SI_RVG_UNDO". When that
        // key is missing the history is cleared instead, so no action can refer to blocks from
        // before the restore.
        undoManager.setEnabled(false);
        super.restoreState(savedInstanceState);
        if (savedInstanceState.containsKey("SI_RVG_UNDO")) {
            undoManager.restoreState(savedInstanceState.getBundle("SI_RVG_UNDO"));
        } else {
            undoManager.clear();
        }
        undoManager.setEnabled(true);
    }

    /**
     * The history bundle is stored only when saveState returns one. If none is stored,
     * restoreState clears the history instead.
     */
    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        Bundle bundle = undoManager.saveState();
        if (bundle != null) {
            outState.putBundle("SI_RVG_UNDO", bundle);
        }
    }

    /**
     * The scroll view is looked up only once. If none is found, the method returns and the size
     * listener is never installed. Smooth scrolling and over-scroll are turned off before the
     * listener is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollView == null) {
            scrollView = findScrollView();
            if (scrollView == null) {
                return;
            }
            scrollView.setSmoothScrollingEnabled(false);
            scrollView.setOnScrollChangedListener(scrollChangedListener);
            scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        }
        if (scrollView != null) {
            // The cast requires the scroll view's parent to be an InterceptableRelativeLayout.
            final InterceptableRelativeLayout parent = (InterceptableRelativeLayout) scrollView.getParent();
            parent.setSizeChangedListener(new InterceptableRelativeLayout.SizeChangedListener() {
                @Override
                public void notifySizeChanged() {
                    // viewWidth and viewHeight hold the last accepted size and start at 0, so the
                    // first notification always passes the height comparison further down.
                    int w = parent.getWidth();
                    int h = parent.getHeight();
                    int oldW = viewWidth;
                    int oldH = viewHeight;
                    // Ignore height shrinks larger than the action bar height while the width is unchanged
                    if ((oldW == w && oldH - h > Evernote.getAppContext().getResources().getDimension(com.obnevio.verse.R.dimen.ab_height_tablet))) {
                        // Example: the width stays the same and the height drops from 1800 to
                        // 1000. The 800-pixel shrink is ignored whenever it exceeds the action-bar
                        // dimension, and the cached size stays at 1800.
                        return;
                    }

                    if (scrollView != null) {
                        View p = (View) scrollView.getParent();
                        int nw = p.getWidth();
                        int nh = p.getHeight();
                        // The cache is updated only when the height changes; a width-only change
                        // leaves viewWidth and viewHeight as they were. While an ink frame exists,
                        // it is resized to the new height and an ink scroll is scheduled.
                        if (viewHeight != nh) {
                            viewWidth = nw;
                            viewHeight = nh;
                            if (inkContainer != null) {
                                inkContainer.getLayoutParams().height = viewHeight;
                                scrollToInkLater(true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**********************************************************************************************/
    /*
    /* Undo
    /*
    /**********************************************************************************************/

    @Override
    public UndoHistory getUndoHistory() {
        // The manager itself serves as the history that callers query for undo and redo.
        return undoManager;
    }

    protected void markUndoPoint(String where) {
        undoManager.markPoint();
    }

    protected void flushUndo() {
        // Called before each pending-style toggle in the toolbar handler.
        undoManager.flush();
    }

    @Override
    public boolean applyUndo(UndoAction undoAction) {
        // View actions are matched by child index, and the block found there must still have the
        // kind it had when the action was recorded. A missing child, an untagged child or a
        // different kind returns false instead of applying the action to another block.
        // Composer-level actions undo themselves against this composer.
        if (undoAction.isViewAction()) {
            View child = RichTextComposerNative.this.getChildAt(undoAction.getIndex());
            if (child == null) {
                return false;
            }
            Object tag = child.getTag();
            if (tag != null) {
                RichTextBlock rvg = (RichTextBlock) tag;
                if (rvg.getKind() == undoAction.getKind()) {
                    return rvg.applyUndo(undoAction);
                }
            }
        } else if (undoAction instanceof ComposerUndoAction) {
            return ((ComposerUndoAction) undoAction).undo(this);
        }
        return false;
    }

    @Override
    public boolean applyRedo(UndoAction undoAction) {
        // Follows the same matching rules as applyUndo, but applies the action forward.
        if (undoAction.isViewAction()) {
            View child = RichTextComposerNative.this.getChildAt(undoAction.getIndex());
            if (child == null) {
                return false;
            }
            Object tag = child.getTag();
            if (tag != null) {
                RichTextBlock rvg = (RichTextBlock) tag;
                if (rvg.getKind() == undoAction.getKind()) {
                    return rvg.applyRedo(undoAction);
                }
            }
        } else if (undoAction instanceof ComposerUndoAction) {
            return ((ComposerUndoAction) undoAction).redo(this);
        }
        return false;
    }

    @Override
    public void addView(@NonNull View child, int index) {
        // The view is added first and then recorded with the index it was added at. Nothing is
        // recorded for a negative index (an append through addView(child, -1)), for resourceBlock,
        // or when the manager is not recording. An added view with no RichTextBlock tag, other
        // than the ink frame, clears the whole history instead of being recorded.
        super.addView(child, index);
        if (undoManager != null && index >= 0 && child != resourceBlock && undoManager.isRecording()) {
            boolean flush = false;
            RichTextBlock block = null;
            Object tag = child.getTag();
            if (tag != null && tag instanceof RichTextBlock) {
                block = (RichTextBlock) tag;
                undoManager.record(new AddViewUndoAction(index, block));
            } else if (child != inkContainer) {
                flush = true;
            }
            if (flush) undoManager.clear();
        }
    }

    @Override public void removeView(@NonNull View child) {
        // The index must be read before super.removeView, because indexOfChild no longer finds a
        // child once it is removed. Recording follows addView's rules, except that resourceBlock
        // is recognised by its tag and simply skipped, and any other untagged view besides the ink
        // frame clears the history.
        int index = container.indexOfChild(child);
        if (undoManager != null && index >= 0 && undoManager.isRecording()) {
            boolean flush = false;
            RichTextBlock block = null;
            Object tag = child.getTag();
            if (tag != null && tag instanceof RichTextBlock) {
                block = (RichTextBlock) tag;
                if (block != resourceBlock) {
                    undoManager.record(new RemoveViewUndoAction(index, block));
                }
            } else if (child != inkContainer) {
                flush = true;
            }
            if (flush) undoManager.clear();
        }
        super.removeView(child);
    }

    /**********************************************************************************************/
    /*
    /* View listeners
    /*
    /**********************************************************************************************/

    protected Runnable scrollSafeguard = new Runnable() {
        // Fallback that editInk posts 1500 ms after it starts scrolling toward an ink block. If
        // the scroll listener never saw the exact target position, the ink editor is opened here
        // anyway. It does nothing once the fragment is detached, once pendingScroll is back to 0,
        // while an ink session holds blocksUnderInk, or when focus is no longer on a resource
        // block.
        @Override
        public void run() {
            if (!noteFragment.isAttachedToActivity()) {
                return;
            }

            if ((pendingScroll != 0) && blocksUnderInk == null && (focusedBlock instanceof ResourceViewGroup)) {
                pendingScroll = 0;
                log.debug("launching ink from scroll safeguard", null);
                startInkEditor((ResourceViewGroup) focusedBlock);
            }
        }
    };

    private StretchScrollView.ScrollChangedListener scrollChangedListener =
        new StretchScrollView.ScrollChangedListener() {

            @Override
            public void onScrolled(int x, int newY, int oldX, int oldY) {
                // Reaching exactly the target that editInk stored opens the ink editor for the
                // focused resource block and cancels the fallback, so the editor starts once.
                // pendingScroll is zeroed first, so later scroll events do not trigger it again.
                if (pendingScroll != 0 && pendingScroll == newY && blocksUnderInk == null) {
                    pendingScroll = 0;
                    handler.removeCallbacks(scrollSafeguard);
                    if (focusedBlock instanceof ResourceViewGroup) {
                        startInkEditor((ResourceViewGroup) focusedBlock);
                    }
                }
                // On a downward scroll outside an ink session, the scroll is pulled back so that
                // the bottom of the last block never rises above the bottom of the scroll view.
                if (blocksUnderInk == null && oldY < newY && scrollView != null && getVisibility() == View.VISIBLE) {
                    int count = container.getChildCount();
                    if (count > 0) {
                        // Last view bottom
                        int[] loc = new int[]{0, 0};
                        // Screen positions compare the container's top (top) with the scroll
                        // view's top (y). The correction applies only when the container starts
                        // above the scroll view, that is, when it has been scrolled.
                        container.getLocationOnScreen(loc);
                        int top = loc[1];
                        scrollView.getLocationOnScreen(loc);
                        int y = loc[1];
                        if (top < y) { // div inside scroll
                            View view = container.getChildAt(count - 1);
                            int bottom = y + scrollView.getHeight();
                            view.getLocationOnScreen(loc);
                            // Example: a scroll view at y 100 with height 1000 has its bottom at
                            // 1100. With top at -200, scrollY at 300 and the last block ending at
                            // 900, offset is -200 and syNew is max(300 - 300, -200 + 300) = 100,
                            // so the view scrolls back by 200. The first term keeps the correction
                            // from scrolling above the container's own top.
                            int offset = loc[1] + view.getHeight() - bottom;
                            if (offset < 0) { // last view bottom is not visible
                                int sy = scrollView.getScrollY();
                                int syNew = Math.max(sy - (y - top), offset + sy);
                                if (sy != syNew)
                                    scrollView.setScrollY(syNew);
                            }
                        }
                    }
                }
            }
        };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // getOrCreateLast supplies a block to focus, and the keyboard is shown with no
                // delay.
                RichTextBlock block = getOrCreateLast();
                block.onFocus();
                showKeyboardFor(block.getEditText(), 0);
            } catch (Exception e) {
                log.error("onClick", e);
                ErrorReporter.report(e);
            }
        }
    };

    private View.OnKeyListener keyListener =
        new View.OnKeyListener() {
            @Override
            public boolean onKey(View editText, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN is acted on. The returned flag tells the edit text whether to
                // skip its own handling, so keys left unhandled still edit text normally.
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    final RichTextBlock viewBlock = (RichTextBlock) editText.getTag();
                    try {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DEL:
                                // Delete event
                                updating = true;
                                // updating stays true while onDelete merges or removes blocks, so
                                // focus callbacks fired during the change do not run applyFocus on
                                // half-updated blocks. It is cleared before the final applyFocus,
                                // which would otherwise do nothing. A null result leaves the key
                                // unhandled, so the edit text deletes the character itself.
                                RichTextBlock.ActionResult result = null;
                                RichTextBlock tagBlock = (RichTextBlock) editText.getTag();
                                if (tagBlock != null) {
                                    result = tagBlock.onDelete();
                                }
                                clearFocus();
                                if (result != null) {
                                    if (result.block != null) {
                                        applyFormatting(result.block);
                                    }
                                    updating = false;
                                    applyFocus(result.block, true);
                                    handled = result.handled;
                                } else {
                                    updating = false;
                                }
                                break;
                            case KeyEvent.KEYCODE_TAB:
                                // Tab and Shift+Tab press the indent buttons through the base
                                // class's clickListener. The qualified super access is needed
                                // because this class declares its own private clickListener field
                                // with the same name.
                                if (keyEvent.isShiftPressed()) {
                                    RichTextComposerNative.super.clickListener.onClick(editorHelper.indentLeftButton);
                                } else {
                                    RichTextComposerNative.super.clickListener.onClick(editorHelper.indentRightButton);
                                }
                                handled = true;
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                            case KeyEvent.KEYCODE_DPAD_UP:
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Plain arrow keys are left to the edit text, and focus is
                                // re-applied 20 ms later so the toolbar reflects the cursor after
                                // the edit text has moved it. A Shift+arrow does something through
                                // handleCtrlKey only when Ctrl or Meta is also held.
                                if (keyEvent.isShiftPressed()) {
                                    handled = handleCtrlKey(keyEvent);
                                } else {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            applyFocus(viewBlock, true);
                                        }
                                    }, 20);
                                }
                                break;
                            case KeyEvent.KEYCODE_ENTER:
                                // Enter lets the focused block split or continue itself, and any
                                // new text block comes from the default factory. The same
                                // updating-then-focus sequence as for delete follows.
                                updating = true;
                                result = viewBlock.onEnter(viewFactory.getDefaultFactory());
                                if (result != null) {
                                    if (result.block != null) {
                                        applyFormatting(result.block);
                                    }
                                    updating = false;
                                    applyFocus(result.block, true);
                                    handled = result.handled;
                                } else {
                                    updating = false;
                                }
                                break;
                            default:
                                handled = handleCtrlKey(keyEvent);
                                break;
                        }
                    } catch (Exception e) {
                        // After a failure, updating is reset so later focus changes run applyFocus
                        // again, and focus is re-applied to the block that got the key. The key
                        // counts as handled only if a case had already set handled before the
                        // error.
                        log.error("mKeyListener()::Error=", e);
                        ErrorReporter.report(e);
                        updating = false;
                        if (viewBlock != null) {
                            applyFocus(viewBlock, true);
                        }
                    }
                }
                return handled;
            }
        };

    protected boolean handleCtrlKey(KeyEvent keyEvent) {
        if (keyEvent.isCtrlPressed() || keyEvent.isMetaPressed()) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_B:
                    RichTextComposerNative.super.clickListener.onClick(editorHelper.boldButton);
                    return true;
                case KeyEvent.KEYCODE_I:
                    RichTextComposerNative.super.clickListener.onClick(editorHelper.italicButton);
                    return true;
                case KeyEvent.KEYCODE_U:
                    if (keyEvent.isShiftPressed()) {
                        RichTextComposerNative.super.clickListener.onClick(editorHelper.bulletButton);
                    } else {
                        RichTextComposerNative.super.clickListener.onClick(editorHelper.underlineButton);
                    }
                    return true;
                case KeyEvent.KEYCODE_S:
                    // The watcher is cast to NewNoteFragment.EncryptedSpanCallbacks here and in
                    // the other handlers, so any watcher set on this composer must implement that
                    // interface.
                    if (richTextWatcher != null) {
                        ((NewNoteFragment.EncryptedSpanCallbacks) richTextWatcher).onSaveShortcut();
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_W:
                    if (richTextWatcher != null) {
                        ((NewNoteFragment.EncryptedSpanCallbacks) richTextWatcher).onCloseShortcut();
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_O:
                    if (keyEvent.isShiftPressed()) {
                        RichTextComposerNative.super.clickListener.onClick(editorHelper.numberedBulletButton);
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_T:
                    if (keyEvent.isShiftPressed()) {
                        RichTextComposerNative.super.clickListener.onClick(editorHelper.checkboxButton);
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_Z:
                    // Undo and redo are posted to the handler, so they run after the key event has
                    // finished dispatching, not inside it.
                    if (keyEvent.isShiftPressed()) {
                        handler.post(new RedoTask(this));
                    } else {
                        handler.post(new UndoTask(this));
                    }
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    private EvernoteEditText.TextChangeListener textChangeListener = new EvernoteEditText.TextChangeListener() {
        @Override
        public void onSelectionChanged(View v, int selStart, int selEnd) {
            // Only a non-empty selection triggers this. It re-syncs the toolbar with the focused
            // block without a refresh.
            if (selStart != selEnd) {
                applyFocus(focusedBlock, false);
            }
        }
    };

    /**
     * Action modes for text selection are handled by an ActionModeHandler bound to the same
     * editorHelper.
     */
    private ActionMode.Callback actionModeCallback = new ActionModeHandler(editorHelper);

    private View.OnClickListener resourceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while a scroll toward an ink block is pending, so a second tap
            // during that scroll does not call editInk again.
            if (pendingScroll != 0) {
                return;
            }
            RichTextBlock viewBlock = (RichTextBlock) v.getTag();
            // The tapped block becomes focused before any ink session is stopped. If
            // stopInkEditorAndSaveAsync returns true, the tap ends there and the tapped block is
            // not opened as well.
            setFocussedRvg(viewBlock);
            if (stopInkEditorAndSaveAsync(ControlListener.EndReason.ReasonFocusLost)) {
                return;
            }
            if (focusedBlock != null) {
                applyFocus(focusedBlock, false);
            }
            // canMerge marks resource blocks here, and the cast to ResourceViewGroup depends on
            // that. Ink opens the ink editor. Other attachments are opened through the richTextWatcher.
            if (focusedBlock != null && focusedBlock.canMerge()) {
                // A resource block whose attachment is null does nothing on tap.
                ResourceViewGroup rvgInk = (ResourceViewGroup) focusedBlock;
                Attachment attachment = rvgInk.attachment;
                if (attachment != null) {
                    if (attachment.mInkSignature != null) {
                        log.debug("onClick()::ink", null);
                        editInk(rvgInk);
                    } else if (richTextWatcher != null) {
                        ((NewNoteFragment.EncryptedSpanCallbacks) richTextWatcher).openAttachment(attachment, false);
                    }
                }
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // A long press always stops any open ink session with ReasonFocusLost. On a resource
            // block the press is consumed (true) even when no watcher is set. On a text block the
            // keyboard is shown and false is returned, so the edit text still runs its own
            // long-press handling.
            RichTextBlock viewBlock = (RichTextBlock) v.getTag();
            setFocussedRvg(viewBlock);
            stopInkEditorAndSaveAsync(ControlListener.EndReason.ReasonFocusLost);
            if (focusedBlock != null) {
                if (focusedBlock.canMerge()) {
                    if (richTextWatcher != null) {
                        ResourceViewGroup rvgInk = (ResourceViewGroup) focusedBlock;
                        if (rvgInk.attachment != null) {
                            ((NewNoteFragment.EncryptedSpanCallbacks) richTextWatcher).onAttachmentLongClick(rvgInk.attachment);
                        }
                    }
                    return true;
                } else if (focusedBlock.isTextBlock()) {
                    showKeyboardFor(focusedBlock.getEditText(), 0);
                }
            }
            return false;
        }
    };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus is ignored. Focus that lands on resourceBlock is passed to the block
            // after it, which getOrCreateNext supplies, and that block gets the keyboard.
            if (hasFocus) {
                RichTextBlock viewBlock = (RichTextBlock) v.getTag();
                if (resourceBlock != null && viewBlock == resourceBlock) {
                    viewBlock = getOrCreateNext(resourceBlock);
                    viewBlock.onFocus();
                    showKeyboardFor(viewBlock.getEditText(), 0);
                } else {
                    setFocussedRvg(viewBlock);
                }

                // Focus that moves to a block outside the blocks being inked ends the ink session
                // as focus lost. Focus that moves between those blocks leaves the session open.
                if (inkEditorOpen && underInkStartRvg >= 0) {
                    if (inkFragment != null && (blocksUnderInk != null)) {
                        if (!blocksUnderInk.contains(focusedBlock)) {
                            stopInkEditorAndSaveAsync(ControlListener.EndReason.ReasonFocusLost);
                        }
                    }
                }

                if (focusedBlock != null) {
                    applyFocus(focusedBlock, true);
                }
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // SpanRecord spans are placeholders that carry lists of spans with their start and end
            // offsets. Each placeholder is removed, and its recorded spans are set back at those
            // ranges as exclusive-exclusive spans. Only an edit that left no placeholder marks the
            // note changed, so putting spans back is not reported as a change.
            SpanRecord[] records = editable.getSpans(0, editable.length(), SpanRecord.class);
            if (records != null && records.length > 0) {
                for (SpanRecord record : records) {
                    int size = record.spans.size();
                    editable.removeSpan(record);
                    for (int i = 0; i < size; i++) {
                        editable.setSpan(record.spans.get(i), record.starts.get(i), record.ends.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                setChanged(false, false);
            }
        }
    };

    /**
     * A single callback instance, bound to this composer, is shared by every builder.
     */
    private final EditorCallback selectionListener = new EditorCallback(this);

    private RichTextBlock.ChangeListener viewGroupListener =
        new RichTextBlock.ChangeListener() {
            @Override
            public void onChanged(RichTextBlock viewBlock) {
                // Wired only into the to-do builder, so every onChanged from a to-do block marks
                // the note changed even when no text changed.
                setChanged(false, false);
            }
        };

    /**
     * Scratch buffer reused to escape each attribute value in readTableContent. It is created on
     * first use and reset with setLength(0) for each attribute.
     */
    private StringBuilder attributeBuilder;

    /**
     * Builds the toolbar handler. Each button's activated state is flipped first, so inside the
     * switch isActivated() already holds the state the user asked for: activated applies a style
     * or list, not activated removes it.
     */
    @Override
    protected View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh runs 200 ms later, so button states are read again after this click
                // has changed the blocks.
                scheduleRefresh();
                int id = view.getId();
                if (id == com.obnevio.verse.R.id.attach) {
                    noteFragment.showAttachmentMenu();
                    return;
                }
                // If nothing is focused, the last block is focused first, so focusedBlock is not
                // null from here on.
                if (focusedBlock == null) {
                    RichTextBlock block = getOrCreateLast();
                    block.onFocus();
                    setFocussedRvg(block);
                }
                toggleActivated(view);
                RichTextBlock newBlock = null;
                Spannable spannable = null;
                EvernoteEditText editText = null;
                int selStart = 0;
                int selEnd = 0;
                // Only text blocks and tables have an edit text whose selection can be styled. For
                // other blocks spannable stays null, and the style cases below do nothing.
                if (focusedBlock.isTextBlock() || focusedBlock instanceof TableViewGroup) {
                    editText = focusedBlock.getEditText();
                    if (editText == null) {
                        return;
                    }
                    spannable = editText.getText();
                    selEnd = editText.getSelectionEnd();
                    selStart = editText.getSelectionStart();
                    // Styling is refused when the selection touches a read-only span: the button
                    // flip is undone and the click ends. A collapsed cursor exactly at the start
                    // or end of the first such span is still allowed. Example: with a span over
                    // 5..10, a cursor at 10 passes and a cursor at 7 is refused.
                    if (SpanUtils.hasReadOnlySpan(spannable, selStart, selEnd)) {
                        // A cursor at the edge of a read-only span may still be styled
                        boolean atSpanEdge = false;
                        if (selStart == selEnd) {
                            EvernoteReadOnlySpan[] spans = spannable.getSpans(selStart, selEnd,
                                    EvernoteReadOnlySpan.class);
                            if (spans != null && spans.length > 0) {
                                int spanEnd = spannable.getSpanEnd(spans[0]);
                                int spanStart = spannable.getSpanStart(spans[0]);
                                atSpanEdge = spanEnd == selEnd || spanStart == selStart;
                            }
                        }
                        if (!atSpanEdge) {
                            toggleActivated(view);
                            return;
                        }
                    }
                    // A real selection is styled directly by handleSelectedText. The cases below
                    // handle only a collapsed cursor.
                    if (selStart != selEnd) {
                        handleSelectedText(view, editText, selStart, selEnd, focusedBlock);
                        return;
                    }
                }
                try {
                    editorHelper.onButtonClick(view);
                    int indent = -1;
                    switch (id) {
                        // For a collapsed cursor, activating a style registers a pending style in
                        // selection at the cursor, and deactivating removes that style at the
                        // cursor. Both calls use selEnd as start and end.
                        case com.obnevio.verse.R.id.bold:
                            if (spannable == null) {
                                break;
                            }
                            flushUndo();
                            if (editorHelper.boldButton.isActivated()) {
                                EventTracker2.trackEvent("note", "note_editor_action", "bold", 0L);
                                selection.setPendingStyle(1, spannable, selEnd, selEnd);
                            } else {
                                SpanUtils.removeBold(spannable, selEnd, selEnd);
                            }
                            break;
                        // The list starts at the line that holds the character before the cursor,
                        // found with getLineOffset on selectionEnd - 1, or at 0 for empty text.
                        // When the current block is already a bullet or numbered list, its indent
                        // level is carried over to the new block.
                        case com.obnevio.verse.R.id.bullet: {
                            PreferenceTimestamps.recordTimestamp(context, "fd_markup_list");
                            RichTextBlock listBlock;
                            if (editorHelper.bulletButton.isActivated()) {
                                EventTracker2.trackEvent("note", "note_editor_action", "bulleted_list", 0L);
                                updating = true;
                                selection.clear();
                                Spannable content;
                                int offset;
                                if (editText != null && (content = editText.getText()).length() > 0) {
                                    offset = SpanUtils.getLineOffset(content, editText.getSelectionEnd() - 1);
                                } else {
                                    offset = 0;
                                }
                                if (focusedBlock != null && isListGroup(focusedBlock)) {
                                    indent = ((BulletViewGroup) focusedBlock).getIndentLevel();
                                }
                                listBlock = focusedBlock.createBlock(context, container,
                                        viewFactory.getFactory("BulletViewGroup"), offset);
                                if (indent > 0) {
                                    ((BulletViewGroup) listBlock).setIndentLevel(indent);
                                }
                                applyFormatting(listBlock);
                                updating = false;
                            } else {
                                // Turning the button off converts the block back to a default text
                                // block only when it is already a bullet block. Otherwise
                                // listBlock takes newBlock, which is still null, and focus stays
                                // on the current block.
                                updating = true;
                                listBlock = "BulletViewGroup".equals(focusedBlock.getViewType())
                                        ? focusedBlock.createBlockAt(context, container, viewFactory.getDefaultFactory())
                                        : newBlock;
                                updating = false;
                            }
                            applyFocus(listBlock, true);
                            setFocussedRvg(listBlock == null ? focusedBlock : listBlock);
                            break;
                        }
                        // Checkbox lists start at the raw cursor position selStart instead of a
                        // line offset, and no indent level is carried over.
                        case androidx.appcompat.R.id.checkbox: {
                            PreferenceTimestamps.recordTimestamp(context, "fd_markup_list");
                            RichTextBlock listBlock;
                            if (editorHelper.checkboxButton.isActivated()) {
                                EventTracker2.trackEvent("note", "note_editor_action", "checkbox", 0L);
                                updating = true;
                                listBlock = focusedBlock.createBlock(context, container,
                                        viewFactory.getFactory("ToDoViewGroup"), selStart);
                                applyFormatting(listBlock);
                                updating = false;
                            } else {
                                updating = true;
                                listBlock = "ToDoViewGroup".equals(focusedBlock.getViewType())
                                        ? focusedBlock.createBlockAt(context, container, viewFactory.getDefaultFactory())
                                        : newBlock;
                                updating = false;
                            }
                            applyFocus(listBlock, true);
                            setFocussedRvg(listBlock == null ? focusedBlock : listBlock);
                            break;
                        }
                        case com.obnevio.verse.R.id.highlight:
                            if (spannable == null) {
                                break;
                            }
                            flushUndo();
                            if (editorHelper.highlightButton.isActivated()) {
                                EventTracker2.trackEvent("note", "note_editor_action", "highlighter", 0L);
                                selection.setPendingStyle(6, spannable, selEnd, selEnd);
                            } else {
                                SpanUtils.removeHighlight(spannable, selEnd, selEnd);
                            }
                            break;
                        // After every indent action, numbered bullets are renumbered across the
                        // whole container, and the block returned by the action becomes the
                        // focused block.
                        case com.obnevio.verse.R.id.indent_left: {
                            PreferenceTimestamps.recordTimestamp(context, "fd_sublists");
                            EventTracker2.trackEvent("note", "note_editor_action", "indent_left", 0L);
                            updating = true;
                            RichTextBlock.ActionResult result = focusedBlock.indentLeft(viewFactory.getDefaultFactory());
                            NumBulletViewGroup.renumberBullets(container);
                            updating = false;
                            if (result != null) {
                                setFocussedRvg(result.block);
                                applyFocus(focusedBlock, true);
                            }
                            break;
                        }
                        case com.obnevio.verse.R.id.indent_right: {
                            PreferenceTimestamps.recordTimestamp(context, "fd_sublists");
                            EventTracker2.trackEvent("note", "note_editor_action", "indent_right", 0L);
                            updating = true;
                            RichTextBlock.ActionResult result = focusedBlock.indentRight(viewFactory.getDefaultFactory());
                            NumBulletViewGroup.renumberBullets(container);
                            updating = false;
                            if (result != null) {
                                setFocussedRvg(result.block);
                                applyFocus(focusedBlock, true);
                            }
                            break;
                        }
                        case androidx.core.R.id.italic:
                            if (spannable == null) {
                                break;
                            }
                            flushUndo();
                            if (editorHelper.italicButton.isActivated()) {
                                EventTracker2.trackEvent("note", "note_editor_action", "italic", 0L);
                                selection.setPendingStyle(2, spannable, selEnd, selEnd);
                            } else {
                                SpanUtils.removeItalic(spannable, selEnd, selEnd);
                            }
                            break;
                        case com.obnevio.verse.R.id.numbered_bullet: {
                            PreferenceTimestamps.recordTimestamp(context, "fd_markup_list");
                            RichTextBlock listBlock;
                            if (editorHelper.numberedBulletButton.isActivated()) {
                                EventTracker2.trackEvent("note", "note_editor_action", "numbered_list", 0L);
                                updating = true;
                                selection.clear();
                                Spannable content;
                                int offset;
                                if (editText != null && (content = editText.getText()).length() > 0) {
                                    offset = SpanUtils.getLineOffset(content, editText.getSelectionEnd() - 1);
                                } else {
                                    offset = 0;
                                }
                                if (focusedBlock != null && isListGroup(focusedBlock)) {
                                    indent = ((BulletViewGroup) focusedBlock).getIndentLevel();
                                }
                                listBlock = focusedBlock.createBlock(context, container,
                                        viewFactory.getFactory("NumBulletViewGroup"), offset);
                                if (indent > 0) {
                                    ((BulletViewGroup) listBlock).setIndentLevel(indent);
                                }
                                applyFormatting(listBlock);
                                updating = false;
                            } else {
                                updating = true;
                                listBlock = "NumBulletViewGroup".equals(focusedBlock.getViewType())
                                        ? focusedBlock.createBlockAt(context, container, viewFactory.getDefaultFactory())
                                        : newBlock;
                                updating = false;
                            }
                            applyFocus(listBlock, true);
                            setFocussedRvg(listBlock == null ? focusedBlock : listBlock);
                            break;
                        }
                        case com.obnevio.verse.R.id.underline:
                            if (spannable == null) {
                                break;
                            }
                            // Unlike the other style cases, underline toggling runs with updating
                            // set, so focus changes it causes do not run applyFocus before the
                            // finally block.
                            updating = true;
                            flushUndo();
                            if (editorHelper.underlineButton.isActivated()) {
                                EventTracker2.trackEvent("note", "note_editor_action", "underline", 0L);
                                selection.setPendingStyle(3, spannable, selEnd, selEnd);
                            } else {
                                SpanUtils.removeUnderline(spannable, selEnd, selEnd);
                            }
                            updating = false;
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    log.error("mBtnClickListener()::Error=", e);
                    ErrorReporter.report(e);
                    updating = false;
                } finally {
                    // Runs after every case and after errors, re-syncing the toolbar with
                    // whichever block ended up focused.
                    applyFocus(focusedBlock, true);
                }
            }
        };
    }

    /**
     * Writes the table element the parser is positioned on back out as markup text and stores it
     * as a TableRVGSavedInstance with mXml set. The parser must sit on the table's START_TAG.
     * depth counts nested table tags, and the loop stops once the matching closing tag brings it
     * back to 0, leaving the parser on that end tag.
     */
    protected void readTableContent(XmlPullParser parser, List<Parcelable> contentList) throws Exception {
        final int[] range = new int[2];
        StringBuilder builder = new StringBuilder();

        int depth = 0;
        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            String tag;

            // Example: <table><tr><td><table></table></td></tr></table> takes depth to 1, 2, 1 and
            // finally 0, so the loop ends on the outer closing tag, not the inner one.
            switch (event) {
                case XmlPullParser.START_TAG:
                    // Tag names are lowercased, and attribute values and text are escaped through
                    // RichTextEncoder.appendEscaped before they are written. Comments, CDATA
                    // sections, processing instructions and other token types fall to default and
                    // are dropped.
                    tag = parser.getName().toLowerCase();
                    if ("table".equalsIgnoreCase(tag)) {
                        depth++;
                    }
                    builder.append("<");
                    builder.append(tag);

                    int nAttrs = parser.getAttributeCount();
                    if (attributeBuilder == null) {
                        attributeBuilder = new StringBuilder();
                    }
                    for (int ii = 0; ii < nAttrs; ii++) {
                        String name = parser.getAttributeName(ii);
                        String value = parser.getAttributeValue(ii);
                        attributeBuilder.setLength(0);
                        char[] valueChars = value.toCharArray();
                        RichTextEncoder.appendEscaped(attributeBuilder, null, 0, valueChars.length, valueChars);
                        builder.append(" ");
                        builder.append(name);
                        builder.append("=\"");
                        builder.append(attributeBuilder.toString());
                        builder.append("\"");
                    }
                    builder.append(">");
                    break;

                case XmlPullParser.ENTITY_REF:
                    char[] entity = parser.getText().toCharArray();
                    RichTextEncoder.appendEscaped(builder, null, 0, entity.length, entity);
                    break;

                case XmlPullParser.TEXT:
                    // getTextCharacters fills range with the start offset and the length of the
                    // text within the returned array, so only that slice is escaped.
                    char[] value = parser.getTextCharacters(range);
                    RichTextEncoder.appendEscaped(builder, null, range[0], range[1], value);
                    break;

                case XmlPullParser.END_TAG:
                    tag = parser.getName().toLowerCase();
                    if ("table".equalsIgnoreCase(tag)) {
                        depth--;
                    }
                    builder.append("</");
                    builder.append(tag);
                    builder.append(">");
                    break;

                default:
                    break;
            }

            // The check comes after the event is handled, so the closing table tag itself is
            // written before the loop stops.
            if (depth == 0) {
                break;
            }

            event = parser.nextToken();
        }

        // The collected markup is the only content of the saved table instance, which gets id 0
        // and false like every other instance created during parsing.
        TableViewGroup.TableRVGSavedInstance svi = new TableViewGroup.TableRVGSavedInstance((long) 0, false);
        svi.mXml = builder.toString();
        contentList.add(svi);
    }

    /**********************************************************************************************/
    /*
    /* View group management
    /*
    /**********************************************************************************************/

    public void collectViewGroups(List<RichTextBlock> viewBlocks) {
        // Fills the caller's list with the blocks in display order, skipping untagged views and
        // resourceBlock. The list is cleared first, so anything already in it is lost.
        viewBlocks.clear();
        int count = container.getChildCount();
        View child;
        for (int ii = 0; ii < count; ii++) {
            child = container.getChildAt(ii);
            RichTextBlock viewGroup = (RichTextBlock) container.getChildAt(ii).getTag();
            if (viewGroup != null && viewGroup != resourceBlock) {
                viewBlocks.add(viewGroup);
            }
        }
    }

    public RichTextBlock getBlockAt(int index) {
        // Returns null both for an index outside the children and for an untagged child.
        View child = container.getChildAt(index);
        if (child != null) {
            return (RichTextBlock) child.getTag();
        }
        return null;
    }

    public boolean insertSavedBlock(RVGSavedInstance instance, int index) {
        // createBlock from the base class inserts the block at index. A numbered bullet triggers a
        // renumbering of the container, and the new block takes focus. Returns false when no block
        // could be created.
        RichTextBlock block = createBlock(instance, index);
        if (block != null) {
            if (block instanceof NumBulletViewGroup) {
                NumBulletViewGroup.renumberBullets(container);
            }
            setChanged(false, true);
            block.onFocus();
        }
        return block != null;
    }

    public boolean removeBlockAt(int index) {
        View child = container.getChildAt(index);
        if (child == null) {
            return false;
        }
        // The removal goes through this class's removeView, so it is recorded while the manager is
        // recording. Focus then moves to the block before the removed one, or, for index 0, to the
        // block that has moved into slot 0.
        removeView(child);
        Object tag = child.getTag();
        if (tag != null && tag instanceof NumBulletViewGroup) {
            NumBulletViewGroup.renumberBullets(container);
        }
        View previous = container.getChildAt(index > 0 ? index - 1 : index);
        if (previous != null) {
            Object previousTag = previous.getTag();
            if (previousTag instanceof RichTextBlock) {
                ((RichTextBlock) previousTag).onFocus();
            }
        }
        setChanged(false, true);
        return true;
    }

    @Override
    protected void applyFocus(RichTextBlock viewBlock, boolean doRefresh) {
        // Does nothing while updating is set or for a null block, so internal rearrangements can
        // call it freely. Tables show the table buttons and bind the selection, other non-text
        // blocks only show the text buttons, and text blocks copy their applied styles into
        // editorHelper and refresh when asked.
        if (!updating && viewBlock != null) {
            if (!viewBlock.isTextBlock()) {
                if (viewBlock instanceof TableViewGroup) {
                    editorHelper.showTableButtons();
                    editorHelper.hideTextButtons();
                    // Tables get removeSpans and bind like text blocks, but applyStyle is not
                    // called and no refresh follows.
                    viewBlock.removeSpans(selection);
                    selection.bind(editorHelper);
                } else {
                    editorHelper.showTextButtons();
                }
            } else {
                // Transfer to editor helper state of the applied styles in the block
                editorHelper.showBlockButtons();
                viewBlock.removeSpans(selection);
                selection.bind(editorHelper);
                viewBlock.applyStyle(editorHelper);
                if (doRefresh) {
                    onRefresh();
                }
            }

            updateChangeState();

            // Count toDos when the content changes
            if (richTextWatcher != null) {
                int oldToDoCount = toDoCount;
                try {
                    int count = container.getChildCount();
                    if (count <= 1 || count != lastChildCount) {
                        lastChildCount = count;
                        int newToDoCount = 0;
                        for (int ii = 0; ii < count; ii++) {
                            RichTextBlock viewGroup = (RichTextBlock) container.getChildAt(ii).getTag();
                            if (viewGroup != null) {
                                if ("ToDoViewGroup".equals(viewGroup.getViewType())) {
                                    newToDoCount++;
                                }
                            }
                        }
                        toDoCount = newToDoCount;
                    }
                } catch (Exception e) {
                    log.error("getToDoCount()::error=", e);
                    ErrorReporter.report(e);
                }
                if (oldToDoCount != toDoCount) {
                    if (toDoCount < oldToDoCount) {
                        ((NewNoteFragment.EncryptedSpanCallbacks) richTextWatcher).onToDoRemoved();
                    } else {
                        ((NewNoteFragment.EncryptedSpanCallbacks) richTextWatcher).onToDoAdded();
                    }
                }
            }
        }
    }

    public void notifyNoteUpdated() {
        // Does nothing once the fragment is detached from its activity.
        if (noteFragment != null && noteFragment.isAttachedToActivity()) {
            noteFragment.onRichTextUpdated();
            setChanged(false, false);
        }
    }

    protected void toggleActivated(View view) {
        // Only TextView buttons are flipped; any other view keeps its state.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setActivated(!textView.isActivated());
        }
    }

    protected void simulateTap(View view) {
        // Sends a down event and an up event 5 pixels inside the bottom-right corner of the view's
        // on-screen bounds, with no meta state. Example: a 1000x200 view at screen position (0,
        // 300) is tapped at (995, 495).
        int[] loc = {0, 0};
        view.getLocationOnScreen(loc);
        int right = view.getWidth() + loc[0];
        int bottom = view.getHeight() + loc[1];
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        float x = right - 5;
        float y = bottom - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    protected void handleSelectedText(View view, EvernoteEditText editText, int selStart, int selEnd, RichTextBlock block) {
        try {
            int start;
            int end;
            // A backward selection has selStart after selEnd. Example: a selection dragged from 12
            // back to 4 is styled as 4..12.
            if (selStart > selEnd) {
                start = selEnd;
                end = selStart;
            } else {
                start = selStart;
                end = selEnd;
            }
            Spannable text = editText.getText();
            // before holds the range as it was prior to styling. Unknown buttons set it back to
            // null, so only a style change produces an undo action.
            Spannable before = (Spannable) (start == end ? null : text.subSequence(start, end));
            switch (view.getId()) {
                case com.obnevio.verse.R.id.bold:
                    if (editorHelper.boldButton.isActivated()) {
                        EventTracker2.trackEvent("note", "note_editor_action", "bold", 0L);
                        SpanUtils.applySpan(text, new StyleSpan(1), start, end, 33);
                        break;
                    }
                    SpanUtils.removeBold(text, start, end);
                    break;
                case com.obnevio.verse.R.id.highlight:
                    if (editorHelper.highlightButton.isActivated()) {
                        EventTracker2.trackEvent("note", "note_editor_action", "highlighter", 0L);
                        SpanUtils.applySpan(text, SpanUtils.createHighlightSpan(), start, end, 33);
                        break;
                    }
                    SpanUtils.removeHighlight(text, start, end);
                    break;
                case androidx.core.R.id.italic:
                    undoManager.flush();
                    if (editorHelper.italicButton.isActivated()) {
                        EventTracker2.trackEvent("note", "note_editor_action", "italic", 0L);
                        SpanUtils.applySpan(text, new StyleSpan(2), start, end, 33);
                        break;
                    }
                    SpanUtils.removeItalic(text, start, end);
                    break;
                case com.obnevio.verse.R.id.underline:
                    if (editorHelper.underlineButton.isActivated()) {
                        EventTracker2.trackEvent("note", "note_editor_action", "underline", 0L);
                        SpanUtils.applySpan(text, new UnderlineSpan(), start, end, 33);
                        break;
                    }
                    SpanUtils.removeUnderline(text, start, end);
                    break;
                default:
                    before = null;
                    break;
            }
            // Plain blocks record a TextUndoAction with the text of the range before and after
            // styling, the end of each version (start plus its length) and the start, and only
            // while the manager is recording. Tables record the change through their own
            // recordTextChange instead.
            if (!(block instanceof TableViewGroup)) {
                editorHelper.setHasSelection(editText.getSelectionStart() != editText.getSelectionEnd());
                if (before != null) {
                    Spannable after = (Spannable) text.subSequence(start, end);
                    UndoManager manager = undoManager;
                    if (manager != null && manager.isRecording()) {
                        int index = container.indexOfChild(block.getRootView());
                        int beforeLength = before.length();
                        int afterLength = after != null ? after.length() : 0;
                        manager.record(new TextUndoAction(block, index, before, after,
                                start + beforeLength, start + afterLength, start, false));
                    }
                }
            } else {
                ((TableViewGroup) block).recordTextChange(editText, before, start, end);
            }
        } catch (Exception e) {
            // After a failure, updating is reset and focus re-applied. The finally block marks the
            // note changed whether or not the styling succeeded.
            log.error("handleSelectedText()::Error=", e);
            ErrorReporter.report(e);
            updating = false;
            applyFocus(focusedBlock, true);
        } finally {
            setChanged(false, false);
        }
    }

    /**********************************************************************************************/
    /*
    /* Attachment management
    /*
    /**********************************************************************************************/

    @Override
    protected void openInkEditor() {
        // A second call while an ink session is open does nothing.
        if (inkEditorOpen) {
            return;
        }

        if (focusedBlock == null) {
            focusLastBlock();
        }
        // The new ink block goes at the cursor of a focused text block, or at offset 0 next to a
        // non-text block. markPoint is paired with a commit on both the success path and the
        // attachment-failure path.
        int offset = focusedBlock.isTextBlock() ? focusedBlock.getEditText().getSelectionStart() : 0;
        undoManager.markPoint();
        setFocussedRvg(focusedBlock.createBlock(context, container, viewFactory.getFactory("ResourceViewGroup"), offset));
        ResourceViewGroup rvgInk = (ResourceViewGroup) focusedBlock;

        try {
            // The ink block starts with an Attachment built from nulls and zeros. If creating it
            // throws, an error toast is shown and the ink editor is not started.
            rvgInk.setAttachment(new Attachment(context, null, 0, null, null, 0L, null, null), false);
        } catch (IOException e) {
            log.error("Failed to create Attachment", e);
            ToastUtils.show(com.obnevio.verse.R.string.unknown_error, Toast.LENGTH_LONG, 0);
            undoManager.commit();
            return;
        }
        stopInput();
        startInkEditor(rvgInk);
        undoManager.commit();
    }

    @Override
    protected Completable buildAttachment(Attachment attachment, String[] attrNames, String[] attrValues) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                // The body runs only when the Completable is subscribed, and a test preference can
                // delay it by 3 seconds.
                if (AppSettings.TestPrefs.DELAY_ATTACHMENTS.isEnabled()) {
                    SystemClock.sleep(3000);
                }
                EventTracker2.trackEvent("note", "note_editor_action", "attachment", 0L);
                if (focusedBlock == null) {
                    focusLastBlock();
                }
                // Uses the same insertion rule as openInkEditor: at the cursor of a text block,
                // otherwise at offset 0. The new resource block becomes focused and gets the
                // attachment and its attribute pairs. The block after it, supplied by
                // getOrCreateNext, then takes focus.
                int offset = focusedBlock.isTextBlock() ? focusedBlock.getEditText().getSelectionStart() : 0;
                undoManager.markPoint();
                setFocussedRvg(focusedBlock.createBlock(context, container, viewFactory.getFactory("ResourceViewGroup"), offset));
                ((ResourceViewGroup) focusedBlock).setAttachment(attachment, true);
                ((ResourceViewGroup) focusedBlock).setAttributes(attrNames, attrValues);
                getOrCreateNext(focusedBlock).onFocus();
                setChanged(false, true);
                updateChangeState();
                undoManager.commit();
            }
        });
    }

    @Override
    public void updateAttachment(Attachment attachment) {
        // Only the first resource block whose attachment equals the argument is opened in the ink
        // editor; any later match is ignored.
        int count = container.getChildCount();
        for (int ii = 0; ii < count; ii++) {
            RichTextBlock viewGroup = (RichTextBlock) container.getChildAt(ii).getTag();
            if (viewGroup != null) {
                if (viewGroup.canMerge()) {
                    ResourceViewGroup rvgInk = (ResourceViewGroup) viewGroup;
                    if (attachment.equals(rvgInk.attachment)) {
                        editInk(rvgInk);
                        break;
                    }
                }
            }
        }
    }

    public void removeAttachment(Attachment attachment) {
        // Removes the first resource block whose attachment equals the argument through the base
        // class's removeBlock. Nothing happens when no block matches.
        log.debug("removeAttachment()::" + attachment.getUri(), null);
        int count = container.getChildCount();
        for (int ii = 0; ii < count; ii++) {
            RichTextBlock viewGroup = (RichTextBlock) container.getChildAt(ii).getTag();
            if (viewGroup != null) {
                if (viewGroup.canMerge()) {
                    ResourceViewGroup rvgInk = (ResourceViewGroup) viewGroup;
                    if (attachment.equals(rvgInk.attachment)) {
                        removeBlock(viewGroup);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean replaceAttachment(Attachment outdatedAtt, Attachment newAtt) {
        log.debug("replaceAttachment()::" + outdatedAtt.getUri() + "::newUri=" + outdatedAtt.getUri(), null);
        // Matches by the outdated attachment's URI, not by equals. The first match gets the new
        // attachment, is focused and marked changed, and true is returned. False means no block
        // held that URI.
        int count = container.getChildCount();
        for (int ii = 0; ii < count; ii++) {
            RichTextBlock viewGroup = (RichTextBlock) container.getChildAt(ii).getTag();
            if (viewGroup != null) {
                if (viewGroup.canMerge()) {
                    ResourceViewGroup rvgInk = (ResourceViewGroup) viewGroup;
                    if (rvgInk.attachment != null
                        && outdatedAtt.getUri().equals(rvgInk.attachment.getUri())) {
                        rvgInk.setAttachment(newAtt, true);
                        viewGroup.onFocus();
                        setChanged(false, true);
                        updateChangeState();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public Attachment attachmentFromPath(String fileName) {
        // A null name returns null without scanning. Otherwise the result is the attachment of the
        // first resource block whose file name equals the name.
        if (fileName != null) {
            RichTextBlock viewGroup;
            int count = container.getChildCount();
            for (int ii = 0; ii < count; ii++) {
                viewGroup = (RichTextBlock) container.getChildAt(ii).getTag();
                if (viewGroup != null) {
                    if (viewGroup.canMerge()) {
                        ResourceViewGroup rvgInk = (ResourceViewGroup) viewGroup;
                        if (rvgInk.attachment != null
                                && fileName.equals(rvgInk.attachment.mFileName)) {
                            return rvgInk.attachment;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Attachment attachmentFromUri(Uri uri) {
        // Same scan as attachmentFromPath but comparing URIs; a null URI returns null.
        if (uri != null) {
            int count = container.getChildCount();
            for (int ii = 0; ii < count; ii++) {
                RichTextBlock viewGroup = (RichTextBlock) container.getChildAt(ii).getTag();
                if (viewGroup != null) {
                    if (viewGroup.canMerge()) {
                        ResourceViewGroup rvgInk = (ResourceViewGroup) viewGroup;
                        if ((rvgInk.attachment != null)
                                && uri.equals(rvgInk.attachment.getUri())) {
                            return rvgInk.attachment;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public List<DraftResource> getDrafts() {
        List<RichTextBlock> viewGroupBlocks = null;
        List<DraftResource> resources = new ArrayList<DraftResource>();

        // Add attachments in the list of view groups
        int count = container.getChildCount();
        // The list is built in this order: attachments of resource blocks and resources of tables
        // as they occur in display order, then those of an open ink session, then draftResources.
        RichTextBlock viewGroup;
        for (int ii = 0; ii < count; ii++) {
            viewGroup =
                (RichTextBlock) container.getChildAt(ii).getTag();

            if (viewGroup != null) {
                if (viewGroup.canMerge()) {
                    Attachment attachment = ((ResourceViewGroup) viewGroup).getAttachment();
                    if (attachment != null) {
                        resources.add(attachment);
                    }
                } else if (viewGroup instanceof TableViewGroup) {
                    List<DraftResource> resxs = ((TableViewGroup) viewGroup).getDraftResources();
                    if (resxs != null && resxs.size() > 0) {
                        resources.addAll(resxs);
                    }
                }
            }
        }
        // The blocks of an open ink session exist only in the ink noteFragment. They are built here
        // and also stored on the container tag, so writeEnml can write them at the ink frame's
        // position.
        log.debug("saveRunningInkSilently(): offset:" + underInkClickRvg + " noteFragment:" + inkFragment, null);
        // writeContent reads the stashed blocks and clears the tag, so getDrafts must run before
        // writeContent for the ink frame's content to be written.
        if (underInkStartRvg >= 0 && inkFragment != null) {
            viewGroupBlocks = createInkBlock(inkFragment.getItems(true)).blocks;
        }
        if ((viewGroupBlocks != null) && !viewGroupBlocks.isEmpty()) {
            container.setTag(com.obnevio.verse.R.id.under_ink_id, viewGroupBlocks);
            for (RichTextBlock block : viewGroupBlocks) {
                if (block.canMerge()) {
                    Attachment attachment = ((ResourceViewGroup) block).getAttachment();
                    if (attachment != null) {
                        resources.add(attachment);
                    }
                }
            }
        }

        if (draftResources != null && draftResources.size() > 0) {
            resources.addAll(draftResources);
        }
        return resources;
    }

    @Override
    public void loadDrafts(Callback<List<DraftResource>> callback) {
        // The callback runs synchronously on the caller's thread with the list that getDrafts
        // returns.
        callback.accept(getDrafts());
    }

    /**********************************************************************************************/
    /*
    /* Compositional helper methods
    /*
    /**********************************************************************************************/

    @Override
    protected synchronized void writeContent(BufferedWriter writer, BufferedWriter unusedWriter) throws IOException {
        // Synchronized and run with updating set, so focus callbacks fired while the blocks
        // serialize themselves do not run applyFocus.
        try {
            updating = true;
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note style=\"word-wrap: break-word; -webkit-nbsp-mode: space; -webkit-line-break: after-white-space;\">");
            // getDrafts stashes these blocks when an ink session is open; otherwise the tag is
            // null.
            ArrayList underInkBlocks = (ArrayList) container.getTag(com.obnevio.verse.R.id.under_ink_id);
            int count = container.getChildCount();
            for (int ii = 0; ii < count; ii++) {
                View childView = container.getChildAt(ii);
                if (childView != null) {
                    StringBuilder builder = new StringBuilder("");
                    RichTextBlock viewGroup = (RichTextBlock) childView.getTag();
                    if (viewGroup != null) {
                        // Plain text blocks are written with true and other non-list blocks with
                        // false. A run of bullet or numbered blocks is written as one list by
                        // appendListHtml, and the loop continues at the index it returns. Example:
                        // if it returns 6, ii becomes 5, and the loop's increment moves on to
                        // child 6.
                        if ("EditTextViewGroup".equals(viewGroup.getViewType())) {
                            viewGroup.appendHtml(true, builder);
                        } else if (!"BulletViewGroup".equals(viewGroup.getViewType())
                                && !"NumBulletViewGroup".equals(viewGroup.getViewType())) {
                            viewGroup.appendHtml(false, builder);
                        } else {
                            ii = appendListHtml(ii, builder, true) - 1;
                        }
                    } else if (ii == underInkStartRvg && underInkBlocks != null) {
                        // Blocks under the running ink editor
                        for (RichTextBlock block : (ArrayList<RichTextBlock>) underInkBlocks) {
                            block.appendHtml(true, builder);
                        }
                    }
                    writer.append(builder.toString());
                }
            }
            writer.append("</en-note>");
            writer.flush();
        } finally {
            // The tag is cleared even after a write error, so stashed blocks are never written by
            // a later call.
            updating = false;
            container.setTag(com.obnevio.verse.R.id.under_ink_id, null);
        }
    }

    /**
     * Turns note markup into saved block instances in display order. Null or empty input returns
     * null, and input longer than 524228 characters throws IOException before any parsing. The
     * converter calls the lambda for each start and end tag, and the lambda cuts the collected
     * span text into blocks. pendingInstance holds the block a tag has opened, while listTags and
     * indentDepth track the enclosing lists; all three are fields of this object.
     */
    protected List<Parcelable> parseHtml(CharSequence content, Map<String, Attachment> atts) throws Exception {
        if (content == null) {
            return null;
        }
        if (content.length() == 0) {
            return null;
        }
        if (!(content.length() <= 524228)) {
            throw new IOException();
        }
        ArrayList<Parcelable> contentList = new ArrayList<Parcelable>();
        updating = true;

        Spannable spannable;

        HtmlToSpannedConverter converter = new HtmlToSpannedConverter();
        try {
        spannable = (Spannable) converter.convert(content.toString(),
            (opening, tag, xml, output, tagStack) -> {
                // Example: "<div>Hello</div><ul><li>a</li></ul>". Opening div creates a pending
                // text instance, and closing div flushes "Hello" into it. Opening ul flushes
                // nothing and pushes "ul" with indentDepth 1. Opening li creates a pending bullet
                // with indent 0, closing li flushes "a", and closing ul pops the list. The result
                // is one text block and one bullet.
                if (!blockTagMap.containsKey(tag)) {
                    return;
                }

                // Text collected before a table becomes its own text block, either filling the
                // pending instance or, when non-empty, as a new text instance. readTableContent
                // then consumes the table from the same parser. A failure there is rethrown as a
                // RuntimeException, which ends the whole parse.
                if ("table".equalsIgnoreCase(tag)) {
                    SpannableStringBuilder span = new SpannableStringBuilder(output);
                    output.clear();
                    if (pendingInstance != null) {
                        EditTextViewGroup.EditTextRVGSavedInstance svi = (EditTextViewGroup.EditTextRVGSavedInstance) pendingInstance;
                        svi.mSpanText = span;
                        contentList.add(svi);
                        pendingInstance = null;
                    } else if (span.length() > 0) {
                        contentList.add(new EditTextViewGroup.EditTextRVGSavedInstance((long) 0, false, span, 0));
                    }

                    try {
                        readTableContent(xml, contentList);
                    } catch (Exception ex) {
                        log.error("parseTable", ex);
                        throw new RuntimeException(ex);
                    }

                    return;
                }
                boolean isListGrp = listTagMap.containsKey(tag);
                if (opening && isListGrp || !opening && !isListGrp) {
                    // The text so far is taken out and output is cleared. The start of every open
                    // element except the last one on tagStack is then reset to 0, since their
                    // spans are now measured from the start of the emptied output.
                    CharSequence subSequence = output.subSequence(0, output.length());
                    SpanUtils.clearFrom(output, 0);
                    int lastIndex = tagStack.size();
                    if (lastIndex > 1) {
                        // 0 indexed. Hence the -2 rather than -1.
                        lastIndex -= 2;
                        for (int ii = lastIndex; ii >= 0; ii--) {
                            HtmlToSpannedConverter.OpenElement element = (HtmlToSpannedConverter.OpenElement) tagStack.get(ii);
                            if (element != null) {
                                element.start = 0;
                            }
                        }
                    }

                    // A pending instance receives the text even when it is empty. Without one,
                    // non-empty text becomes a numbered bullet inside "ol", a bullet inside "ul",
                    // or a text block otherwise, with indent indentDepth - 1, so a top-level list
                    // item gets indent 0.
                    if (pendingInstance != null) {
                        EditTextViewGroup.EditTextRVGSavedInstance svi = (EditTextViewGroup.EditTextRVGSavedInstance) pendingInstance;
                        svi.mSpanText = subSequence;
                        contentList.add(svi);
                        pendingInstance = null;
                    } else if ((subSequence != null) && (subSequence.length() > 0)) {
                        String hierTag = null;
                        lastIndex = listTags.size() - 1;
                        if (lastIndex >= 0) {
                            hierTag = listTags.get(lastIndex);
                        }

                        if ("ol".equals(hierTag)) {
                            if (subSequence.length() > 0) {
                                NumBulletViewGroup.NumBulletRVGSavedInstance svi;
                                svi = new NumBulletViewGroup.NumBulletRVGSavedInstance((long) 0, false, subSequence, 0, indentDepth - 1, 0);
                                contentList.add(svi);
                            }
                        } else if ("ul".equals(hierTag)) {
                            if (subSequence.length() > 0) {
                                BulletViewGroup.BulletRVGSavedInstance svi;
                                svi = new BulletViewGroup.BulletRVGSavedInstance((long) 0, false, subSequence, 0, indentDepth - 1);
                                contentList.add(svi);
                            }
                        } else {
                            if (subSequence.length() > 0) {
                                EditTextViewGroup.EditTextRVGSavedInstance svi = new EditTextViewGroup.EditTextRVGSavedInstance((long) 0, false, subSequence, 0);
                                contentList.add(svi);
                            }
                        }
                    }
                }

                if (opening) {
                    if (!isListGrp) {
                        // A tag with a style attribute opens no pending instance, so its text is
                        // typed at flush time from the enclosing list. Without a style, the tag
                        // opens an instance typed by the innermost list tag when it sits inside a
                        // list, or a text instance otherwise.
                        String style = xml.getAttributeValue(null, "style");
                        if (style == null) {
                            if (!listTags.isEmpty()) {
                                String hierTag = listTagMap.get(listTags.get(listTags.size() - 1));
                                if ("ToDoViewGroup".equals(hierTag)) {
                                    pendingInstance = new ToDoViewGroup.ToDoRVGSavedInstance((long) 0, false, null, 0, false);
                                } else if ("BulletViewGroup".equals(hierTag)) {
                                    pendingInstance = new BulletViewGroup.BulletRVGSavedInstance((long) 0, false, null, 0, indentDepth - 1);
                                } else if ("NumBulletViewGroup".equals(hierTag)) {
                                    pendingInstance = new NumBulletViewGroup.NumBulletRVGSavedInstance((long) 0, false, null, 0, indentDepth - 1, 0);
                                }
                            } else {
                                pendingInstance = new EditTextViewGroup.EditTextRVGSavedInstance((long) 0, false, null, 0);
                            }
                        }
                    } else if ("en-todo".equalsIgnoreCase(tag)) {
                        // The checked attribute goes through Boolean.parseBoolean, so only a
                        // case-insensitive "true" checks the to-do, and a missing attribute leaves
                        // it unchecked.
                        boolean toDoChecked = false;
                        if (xml != null) {
                            try {
                                String v = xml.getAttributeValue(null, "checked");
                                toDoChecked = Boolean.parseBoolean(v);
                            } catch (Exception e) {
                                ErrorReporter.report(e);
                                log.error("handleTag()", e);
                                toDoChecked = false;
                            }
                        }
                        pendingInstance = new ToDoViewGroup.ToDoRVGSavedInstance((long) 0, false, null, 0, toDoChecked);
                    } else if ("en-media".equalsIgnoreCase(tag)) {
                        if (xml != null) {
                            // The hash is trimmed and lowercased before the lookup in atts, so
                            // that map must be keyed by lowercase hashes. Both hash and type must
                            // be non-empty. A div below en-media on tagStack supplies its
                            // attributes as container attributes, or a one-element array holding
                            // an empty string when it has none; any other parent gives null. A
                            // hash missing from atts stores a null attachment.
                            final String hash = xml.getAttributeValue(null, "hash").trim().toLowerCase();
                            String type = xml.getAttributeValue(null, "type");
                            type = type.trim();
                            if (!TextUtils.isEmpty(hash) && !TextUtils.isEmpty(type)) {
                                String[] contTos = null;
                                HtmlToSpannedConverter.OpenElement element = (HtmlToSpannedConverter.OpenElement) tagStack.get(tagStack.size() - 2);
                                if (element != null && "div".equalsIgnoreCase(element.tag)) {
                                    contTos = element.attributes;
                                    if (contTos == null) {
                                        contTos = new String[]{""};
                                    }
                                }
                                Attachment att = atts.get(hash);
                                ResourceViewGroup.ResRVGSavedInstance svi = new ResourceViewGroup.ResRVGSavedInstance((long) 0, false, att, HtmlToSpannedConverter.getAttributeStrings(xml), contTos);
                                contentList.add(svi);
                            }
                        }
                    } else if ("hr".equalsIgnoreCase(tag)) {
                        HorizontalRuleViewGroup.HorizontalRuleRVGSavedInstance svi = new HorizontalRuleViewGroup.HorizontalRuleRVGSavedInstance((long) 0, false);
                        contentList.add(svi);
                    } else {
                        // Only ul and ol reach this branch, as the remaining keys of listTagMap.
                        // Each opening adds one nesting level and is pushed onto listTags.
                        indentDepth++;
                        listTags.add(tag);
                    }
                } else if (!"en-todo".equalsIgnoreCase(tag)
                        && !"en-media".equalsIgnoreCase(tag)
                        && !"hr".equalsIgnoreCase(tag)
                        && isListGrp) {
                    // Only ul and ol closings pop a level. To-do, media and rule tags open no
                    // level, so they close none.
                    indentDepth--;
                    int lastIndex = listTags.size() - 1;
                    if (lastIndex >= 0) {
                        listTags.remove(lastIndex);
                    }
                }
            });
        } catch (Exception e) {
            // On failure the parse state is reset so the next parse starts clean, and the
            // exception propagates to setRichText.
            updating = false;
            pendingInstance = null;
            listTags.clear();
            indentDepth = 0;
            throw e;
        }

        // Text left over after the last tag goes into a pending instance, or into a new text block
        // when it is non-empty.
        if (pendingInstance != null) {
            EditTextViewGroup.EditTextRVGSavedInstance esvi = (EditTextViewGroup.EditTextRVGSavedInstance) pendingInstance;
            esvi.mSpanText = spannable;
            contentList.add(esvi);
            pendingInstance = null;
        } else if ((spannable != null) && (spannable.length() > 0)) {
            contentList.add(new EditTextViewGroup.EditTextRVGSavedInstance((long) 0, false, spannable, 0));
            pendingInstance = null;
        }

        // Make sure lists and other non-text types end with a text block
        if (contentList.size() == 0) {
            contentList.add(new EditTextViewGroup.EditTextRVGSavedInstance((long) 0, false, null, 0));
        } else {
            // Example: content made only of an image parses to a resource instance followed by an
            // empty text instance.
            RVGSavedInstance last = (RVGSavedInstance) contentList.get(contentList.size() - 1);
            if (!(last instanceof BulletViewGroup.BulletRVGSavedInstance)
                    && !(last instanceof NumBulletViewGroup.NumBulletRVGSavedInstance)
                    && !(last instanceof EditTextViewGroup.EditTextRVGSavedInstance)
                    && !(last instanceof ToDoViewGroup.ToDoRVGSavedInstance)) {
                contentList.add(new EditTextViewGroup.EditTextRVGSavedInstance((long) 0, false, null, 0));
            }
        }
        // This line clears updating only on success; the failure path clears it in the catch
        // above.
        updating = false;
        return contentList;
    }

    @Override
    public void reportEvent(CeType type, RichTextComposer.ComposerEvent content) {

    }

    /**
     * True only for bullet and numbered bullet blocks; to-dos do not count as list groups here.
     */
    protected boolean isListGroup(RichTextBlock viewBlock) {
        String viewType = viewBlock.getViewType();
        return "NumBulletViewGroup".equals(viewType)
            || "BulletViewGroup".equals(viewType);
    }

    protected void updateInkVisibility() {
        // Applies the hierarchy listener's own-visibility rule to every tagged child. neighbors[0]
        // is reset before each call, so one child's neighbour cannot carry over to the next.
        int count = container.getChildCount();
        RichTextBlock[] neighbors = new RichTextBlock[2];
        for (int ii = 0; ii < count; ii++) {
            RichTextBlock viewGrp = (RichTextBlock) container.getChildAt(ii).getTag();
            if (viewGrp != null) {
                boolean isPrevInk = false;
                boolean isCurrInk = false;
                neighbors[0] = null;
                getNeighbors(viewGrp, neighbors);
                if ((neighbors[0] != null)
                        && (neighbors[0] instanceof ResourceViewGroup)) {
                    ResourceViewGroup rvg = (ResourceViewGroup) neighbors[0];
                    if (rvg.attachment != null
                            && rvg.attachment.mInkSignature != null) {
                        isPrevInk = true;
                    }
                }

                if (viewGrp instanceof ResourceViewGroup) {
                    ResourceViewGroup rvg = (ResourceViewGroup) viewGrp;
                    if (rvg.attachment != null
                            && rvg.attachment.mInkSignature != null) {
                        isCurrInk = true;
                    }
                }

                if ((neighbors[0] != null)
                        && ((neighbors[0].isTextBlock()) || (isPrevInk && isCurrInk))) {
                    viewGrp.setVisibility(GONE);
                } else {
                    viewGrp.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Puts the blocks returned by the ink editor back at the ink frame's index and ends the ink
     * session state. Only blocks with an ink signature are inserted, each at the next index, so
     * their order is kept. Example: with the frame at index 4, three returned blocks go to 4, 5
     * and 6, and the frame moves to 7.
     */
    protected void addInkBlocksToRoot(RichTextComposer<NativeEditorNoteFragment>.InkBlock response, boolean updateFocus) {
        List<RichTextBlock> inkResponseBlocks = response.blocks;
        ResourceViewGroup last = null;

        // The session fields are reset before any insertion, so the scroll and focus listeners
        // stop treating the session as open.
        underInkStartRvg = -1;
        underInkClickRvg = -1;
        uriBlocks.clear();
        blocksUnderInk = null;
        int offset = container.indexOfChild(inkContainer);
        if (inkResponseBlocks != null && !inkResponseBlocks.isEmpty()) {
            int count = inkResponseBlocks.size();
            ResourceViewGroup block;
            for (int ii = 0; ii < count; ii++) {
                block = (ResourceViewGroup) inkResponseBlocks.get(ii);
                Attachment attachment = block.attachment;
                if (attachment != null && attachment.mInkSignature != null) {
                    // When focus is to be updated, only the block at response.position stays
                    // focusable. The image views of the others are made non-focusable.
                    boolean focus = updateFocus && (response.position != -1 && ii == response.position);
                    if (!focus) {
                        block.getImageView().setFocusable(false);
                        block.getImageView().setFocusableInTouchMode(false);
                    } else {
                        last = block;
                    }
                    block.setAttachment(block.attachment, false);
                    container.addView(block.getRootView(), offset);
                    offset++;
                }
            }
        }
        // The frame is hidden here. It is removed later in the posted runnable, or right away when
        // no block is to be focused.
        inkContainer.setVisibility(INVISIBLE);

        if (last != null) {
            if (updateFocus) {
                // The focused block's root is made focusable in touch mode just long enough for
                // onFocus to take effect. The posted runnable later calls getOrCreateNext on the
                // last returned block, so a block follows the ink.
                final RichTextBlock layoutFocusHack = inkResponseBlocks.get(inkResponseBlocks.size() - 1);
                setFocussedRvg(last);
                scrollToView(last.getImageView(), false);
                last.getRootView().setFocusableInTouchMode(true);
                last.onFocus();
                last.getRootView().setFocusableInTouchMode(false);
                undoManager.markPoint();
                final ResourceViewGroup finalLast = last;
                // Removing the frame and the final scroll wait a frame so layout can settle. The
                // undo commit runs even when the noteFragment is detached.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!noteFragment.isAttachedToActivity()) {
                                return;
                            }

                            scrollToView(finalLast.getImageView(), false);
                            finalLast.getRootView().setFocusableInTouchMode(false);
                            container.removeView(inkContainer);
                            getOrCreateNext(layoutFocusHack);
                        } finally {
                            undoManager.commit();
                        }
                    }
                });
            }
        } else {
            // Without a block to focus, the frame is removed at once, the last block is supplied
            // by getOrCreateLast, and the keyboard is shown when that block is text.
            container.removeView(inkContainer);
            getOrCreateLast();
            if (focusedBlock != null && focusedBlock.isTextBlock()) {
                showKeyboardFor(focusedBlock.getEditText(), 0);
            }
        }
    }

    /**
     * Gathers the run of resource blocks around rvg whose ink signatures match and opens them
     * together in the ink editor. underInkClickRvg keeps rvg's index, and underInkStartRvg moves
     * to the earliest matching block above it. rvg's attachment must not be null. If rvg has no
     * signature, the first signature met while scanning is adopted for matching.
     */
    protected void startInkEditor(ResourceViewGroup rvg) {
        ArrayList<RichTextBlock> rvgInkBlocksSandbox = new ArrayList<>();
        int parentIndex = container.indexOfChild(rvg.getRootView());
        underInkClickRvg = parentIndex;
        underInkStartRvg = parentIndex;
        InkSignature ink = rvg.attachment.mInkSignature;
        // Collect the ink blocks before and after whose signature matches
        if (parentIndex > 0) {
            // Each scan stops at the first untagged or non-resource block. Resource blocks without
            // a matching signature are skipped but do not end the scan. Example: with matching ink
            // at 2, 3 and 4 and rvg at 3, the backward scan adds 2 and the forward scan adds 4,
            // giving start 2 and click 3.
            while (--parentIndex >= 0) {
                RichTextBlock block = (RichTextBlock) container.getChildAt(parentIndex).getTag();
                if (block == null || !block.canMerge()) {
                    break;
                }
                ResourceViewGroup neighbor = (ResourceViewGroup) block;
                if (ink == null) {
                    if (neighbor.attachment != null) {
                        InkSignature inkComp = neighbor.attachment.mInkSignature;
                        if (inkComp != null) {
                            ink = inkComp;
                        }
                    }
                }

                if (neighbor.attachment != null) {
                    InkSignature inkComp = neighbor.attachment.mInkSignature;
                    if (inkComp != null && inkComp.matches(ink)) {
                        rvgInkBlocksSandbox.add(neighbor);
                        underInkStartRvg = parentIndex;
                    }
                }
            }
        }
        // The backward scan collects blocks nearest first, so reversing them gives top-to-bottom
        // order before rvg and the forward matches are appended.
        Collections.reverse(rvgInkBlocksSandbox);

        rvgInkBlocksSandbox.add(rvg);
        int numBlocks = container.getChildCount();

        parentIndex = underInkClickRvg;
        if (parentIndex < numBlocks - 1) {
            while (++parentIndex < numBlocks) {
                RichTextBlock block = (RichTextBlock) container.getChildAt(parentIndex).getTag();
                if (block == null || !block.canMerge()) {
                    break;
                }
                ResourceViewGroup neighbor = (ResourceViewGroup) block;
                if (ink == null) {
                    if (neighbor.attachment != null) {
                        InkSignature inkCmp = neighbor.attachment.mInkSignature;
                        if (inkCmp != null) {
                            ink = inkCmp;
                        }
                    }
                }

                if (neighbor.attachment != null) {
                    InkSignature inkCmp = neighbor.attachment.mInkSignature;
                    if (inkCmp != null && inkCmp.matches(ink)) {
                        rvgInkBlocksSandbox.add(neighbor);
                    }
                }
            }
        }

        blocksUnderInk = rvgInkBlocksSandbox;
        // The toolbar is locked for the session. If starting fails, the session is finished with
        // ReasonDiscard, which puts back the blocks that were under the editor.
        try {
            editorHelper.setLocked(true);
            startInkEditor(blocksUnderInk, false);
        } catch (Exception e) {
            log.error("startInkEditor", e);
            ErrorReporter.report(e);
            finishInk(null, ControlListener.EndReason.ReasonDiscard);
        }
    }

    /**
     * Scrolls the ink block into view before opening the editor. scrollToView returns the scroll
     * target, and 0 opens the editor at once. Otherwise the scroll listener opens it on reaching
     * the target, or scrollSafeguard does after 1500 ms. Before that, the toolbar is reset, input
     * is stopped and the image view is made focusable.
     */
    protected void editInk(final ResourceViewGroup rvg) {
        log.debug("editInk()::ink", null);
        EventTracker2.trackEvent("note", "note_editor_action", "edit_ink", 0L);
        editorHelper.reset();
        rvg.getImageView().setFocusable(true);
        rvg.getImageView().setFocusableInTouchMode(true);
        stopInput();
        handler.post(new Runnable() {
            @Override
            public void run() {
                pendingScroll = scrollToView(rvg.getImageView(), true);
                log.debug("scrollPosition=" + pendingScroll, null);
                if (pendingScroll == 0) {
                    startInkEditor(rvg);
                } else {
                    handler.postDelayed(scrollSafeguard, 1500);
                }
            }
        });
    }

    protected void scheduleRefresh() {
        // The refresh runs 200 ms after the current event.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 200);
    }

    public String getSampleTitle() {
        // Returns the trimmed text of the first block when it is a text block, and null otherwise.
        // Errors, such as an empty container, are logged and also give null.
        String title = null;
        try {
            RichTextBlock viewGroup = (RichTextBlock) container.getChildAt(0).getTag();
            if (viewGroup != null && viewGroup.isTextBlock()) {
                EvernoteEditText editText = viewGroup.getEditText();
                title = editText.getText().toString().trim();
            }
        } catch (Exception e) {
            log.error("getSampleTitle()", e);
            ErrorReporter.report(e);
        }
        return title;
    }

    @Override
    public boolean isEmpty() {
        // An open ink session counts as content. Otherwise the note is empty only when every
        // tagged block is empty, so a container with no blocks is empty.
        boolean isEmpty = false;
        if (inkEditorOpen) {
            isEmpty = false;
        } else {
            isEmpty = true;
            int count = container.getChildCount();
            for (int ii = 0; ii < count; ii++) {
                View child = container.getChildAt(ii);
                if (child != null) {
                    RichTextBlock viewBlock = (RichTextBlock) child.getTag();
                    if (viewBlock != null) {
                        if (!viewBlock.isEmpty()) {
                            isEmpty = false;
                            break;
                        }
                    }
                }
            }
        }
        return isEmpty;
    }

    public RichTextComposerCe.Content toCeContent() {
        // Same walk as writeContent, but without the document wrapper or the ink session blocks,
        // and text blocks are written with false. Untagged children are logged and skipped.
        StringBuilder builder = new StringBuilder();
        updating = true;
        int count = container.getChildCount();
        for (int ii = 0; ii < count; ii++) {
            View childView = container.getChildAt(ii);
            if (childView != null) {
                RichTextBlock viewGroup = (RichTextBlock) childView.getTag();
                if (viewGroup != null) {
                    String viewType = viewGroup.getViewType();
                    if ("EditTextViewGroup".equals(viewType)) {
                        viewGroup.appendHtml(false, builder);
                    } else if ("BulletViewGroup".equals(viewType)
                            || "NumBulletViewGroup".equals(viewType)) {
                        ii = appendListHtml(ii, builder, true) - 1;
                    } else {
                        viewGroup.appendHtml(false, builder);
                    }
                } else {
                    log.error("Null RichViewGroup in getENML", null);
                }
            }
        }
        updating = false;
        return new RichTextComposerCe.Content(builder.toString());
    }

    public boolean hasToDo() {
        // Stops at the first to-do. Errors are logged and give false.
        boolean hasToDo = false;
        try {
            int count = container.getChildCount();
            for (int ii = 0; ii < count; ii++) {
                RichTextBlock viewGroup = (RichTextBlock) container.getChildAt(ii).getTag();
                if (viewGroup != null) {
                    if ("ToDoViewGroup".equals(viewGroup.getViewType())) {
                        hasToDo = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            log.error("hasAnyToDo()::error=", e);
            ErrorReporter.report(e);
        }

        return hasToDo;
    }

    public void focusLastChild() {
        // Requires at least one child whose block has an edit text.
        int count = container.getChildCount();
        RichTextBlock viewGroup = (RichTextBlock) container.getChildAt(count - 1).getTag();
        viewGroup.getEditText().requestFocus();
    }

    @Override
    public void clearAttachments() {
        // The history is disabled while all views are removed, so the removals are not recorded,
        // and it is cleared before recording resumes.
        reset();
        if (undoManager != null) {
            undoManager.setEnabled(false);
        }
        container.removeAllViews();
        selection.clear();
        clearFocus();
        if (undoManager != null) {
            undoManager.clear();
            undoManager.setEnabled(true);
        }
    }

    @Override
    public void setRichText(final CharSequence content, final Map<String, Attachment> atts, DraftNoteBuilder noteBuilder, final RichTextComposer.ComposerCallback callback) {
        // Recording stays off from here until the posted runnable finishes. Parsing runs on a new
        // worker thread, and the parsed blocks replace the container on the handler. A null parse
        // result counts as a failure and is reported as "na" when no exception was thrown.
        // Example: empty content makes parseHtml return null, which reaches onRichTextError("na").
        undoManager.setEnabled(false);
        try {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Parcelable> pasteList = null;
                    Exception exception = null;
                    try {
                        pasteList = parseHtml(content, atts);
                    } catch (Exception ex) {
                        log.error("setRichText()", ex);
                        ErrorReporter.report(ex);
                        exception = ex;
                    }

                    final Exception extEx = exception;
                    final List<Parcelable> parsed = pasteList;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean failed = false;
                            try {
                                if (parsed != null) {
                                    container.removeAllViews();
                                    restoreBlocks(parsed, false);
                                    if (callback != null) {
                                        callback.onRichTextSet();
                                    }
                                } else {
                                    failed = true;
                                }
                            } catch (Exception e) {
                                log.error("setRichText()", e);
                                ErrorReporter.report(e);
                                failed = true;
                            }

                            if (failed && (callback != null)) {
                                callback.onRichTextError(extEx == null ? "na" : extEx.toString());
                            }
                            // restoreBlocks has already switched recording back on, so the history
                            // is cleared and recording enabled here in every case, failure
                            // included.
                            undoManager.clear();
                            undoManager.setEnabled(true);
                        }
                    });
                }
            });
            t.start();
        } catch (Exception e) {
            log.error("setRichText()::error=", e);
            ErrorReporter.report(e);
            if (callback != null) {
                callback.onRichTextError(e.toString());
            }
        }
    }

    @Override
    protected void restoreBlocks(List<Parcelable> contentList, boolean resetViewId) {
        // Recording is paused and the history cleared for the rebuild, so no action survives that
        // refers to the replaced blocks.
        undoManager.setEnabled(false);
        undoManager.clear();
        super.restoreBlocks(contentList, resetViewId);
        undoManager.setEnabled(true);
    }

    @Override
    public void setRichTextWatcher(RichTextComposer.ComposerWatcher richTextWatcher) {
        // The block factory gets the watcher that the base class stored.
        super.setRichTextWatcher(richTextWatcher);
        viewFactory.setWatcher(this.richTextWatcher);
    }

    @Override
    public void setSimpleText(CharSequence content) {
        // Null or empty content changes nothing. Otherwise the first child must be a text block.
        // Its text is replaced, the cursor moves to the end, and the history is cleared, so the
        // inserted text cannot be undone.
        if ((content != null) && (content.length() != 0)) {
            if (undoManager != null) {
                undoManager.setEnabled(false);
            }
            updating = true;
            View childView = container.getChildAt(0);
            RichTextBlock viewGroup = (RichTextBlock) childView.getTag();
            EvernoteEditText editText = viewGroup.getEditText();
            editText.setText(content);
            editText.setSelection(editText.getText().length());
            updating = false;
            if (undoManager != null) {
                undoManager.clear();
                undoManager.setEnabled(true);
            }
            super.setSimpleText(content);
        }
    }

    /**********************************************************************************************/
    /*
    /* Ink management
    /*
    /**********************************************************************************************/

    public void saveOpenInk(RichTextComposer.SaveCallback callback) {
        // Debug builds show a toast, and every call reports onSaveComplete(false).
        if (AppGlobals.features().isDebug()) {
            ToastUtils.showToast("saveOpenInk() not implemented for Native Editor!!", Toast.LENGTH_LONG);
        }
        log.warn("saveOpenInk() not implemented for Native Editor!!", null);
        callback.onSaveComplete(false);
    }

    @Override
    protected synchronized void finishInk(@Nullable List<InkStroke> inkStrokes, final ControlListener.EndReason reason) {
        log.debug("getInkResultAndSave()::mUnderEditRVGInkBlockOffset=" + underInkStartRvg + "::reason=" + reason, null);
        if (underInkStartRvg == -1) {
            notifyInkCallbacks(false);
            return;
        }
        if (inkStrokes == null) {
            inkStrokes = Collections.emptyList();
        }

        InkBlock inkResponse = null;
        try {
            if (reason != ControlListener.EndReason.ReasonSave
                    && reason != ControlListener.EndReason.ReasonFocusLost) {
                inkResponse = new InkBlock();
                inkResponse.blocks = blocksUnderInk;
                inkResponse.created = false;
                inkResponse.position = (underInkClickRvg - underInkStartRvg);
            } else {
                inkResponse = createInkBlock(inkStrokes);
                inkResponse.position = Math.round(((PageViewController) pageController).pageScrollPos);
            }
        } finally {
            // The open flag is cleared even if building the blocks throws, and the splice runs
            // later on the handler.
            inkEditorOpen = false;
            final InkBlock finalInkResponse = inkResponse;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (resourceBlock != null) {
                            container.removeView(resourceBlock.getRootView());
                        }
                        scrollView.setScrollable(true);
                        // After a focus loss the splice leaves focus alone; every other reason
                        // focuses the chosen block.
                        addInkBlocksToRoot(finalInkResponse, reason != ControlListener.EndReason.ReasonFocusLost);
                        log.debug("addInkRVGBlockToRoot::done::finalInkResponse.isChanged=" + finalInkResponse.created, null);
                        if (finalInkResponse.created) {
                            setChanged(false, true);
                        }
                        updateChangeState();
                    } catch (Exception e) {
                        log.error("saving ink exception", e);
                    } finally {
                        // Removing the frame, removing the fragment and committing the undo step
                        // are attempted together, and any error among them is ignored. The toolbar
                        // is still always unlocked and the callbacks notified with true.
                        try {
                            container.removeView(inkContainer);
                            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                            ft.remove(inkFragment);
                            ft.commitAllowingStateLoss();
                            undoManager.commit();
                        } catch (Exception ex) {
                            // Ignored
                        }
                        editorHelper.setLocked(false);
                        notifyInkCallbacks(true);
                    }
                }
            });
        }
    }

    //-- Undo

    protected final UndoManager undoManager;

    /** Set while the composer changes blocks itself, so focus updates wait until it is done. */
    protected volatile boolean updating;
    /** The saved instance of the block parseHtml is filling, until its tag closes. */
    protected RVGSavedInstance pendingInstance;
    /** The open ol/ul tags parseHtml is inside, innermost last. */
    protected final List<String> listTags = new ArrayList<String>();
    /**
     * Number of open ul and ol tags during parseHtml. Blocks take indentDepth - 1, so items of a
     * top-level list get indent 0.
     */
    protected int indentDepth;
    /**
     * Cached by applyFocus to tell whether to-dos were added or removed since the last count.
     */
    protected int toDoCount;
    protected int lastChildCount;
    /** The scroll position an ink block is being scrolled to before its editor opens (0: none). */
    protected int pendingScroll;
    /**
     * Last accepted size of the scroll view's parent, kept by the size listener.
     */
    protected int viewWidth;
    protected int viewHeight;

    @Override
    public void insertAttachment(Attachment attachment) {
        // The result of attachmentAsync is subscribed without callbacks.
        attachmentAsync(attachment, null, null).subscribe();
    }

    @Override
    public void onRefresh() {
        editorHelper.refreshState();
    }

    @Override
    protected void setEditorMode(String name) {
        // Ink mode is on only for the editor name "InkEditor".
        editorHelper.setInkMode("InkEditor".equals(name));
    }

    @Override
    public String getHtml() {
        // Returns the same markup that toCeContent builds, without the document wrapper that
        // writeContent adds.
        return toCeContent().enml;
    }

    @Override
    public boolean hasContent() {
        return !isEmpty();
    }

    /** The undo and redo items of the note's menu follow the undo history. */
    protected void updateChangeState() {
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public void focusCurrentEditText() {
        // The keyboard for the last block, supplied by getOrCreateLast, appears after 200 ms.
        showKeyboardFor(getOrCreateLast().getEditText(), 200);
    }

    @Override
    protected void handleEvent(String eventCategory, String eventAction) {

    }

    @Override
    protected void loadTextNow(String text) {

    }

    @Override
    protected Completable prepareText(String text) {
        return null;
    }
}
