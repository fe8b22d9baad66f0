package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.evernote.note.composer.richtext.EditorHelper;
import com.evernote.note.composer.richtext.EvernoteEncryptedTextSpan;
import com.evernote.note.composer.undo.CheckChangedUndo;
import com.evernote.note.composer.undo.UndoAction;
import com.evernote.note.composer.undo.UndoAction.UndoActionType;
import com.evernote.note.composer.undo.UndoManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.widget.EvernoteEditText;
import com.obnevio.verse.R;

/**
 * Rich text block for to-do items.  Shows a checkbox as well as a region
 * to input text.
 */
public class ToDoViewGroup extends RichTextViewGroup {

    /**
     * Used only to log failures from the encrypted-span click handler in setTextAndSplit.
     */
    protected static final Logger2 log = new Logger2(ToDoViewGroup.class.getSimpleName(), null);
    /**
     * True only while setChecked runs, so that recordCheckedState skips recording during it.
     */
    private boolean suppressUndo = false;
    private RelativeLayout rootLayout;
    private CheckBox checkBox;

    public ToDoViewGroup(Context context, ViewGroup root) {

        super(context, root);
        // Passing attachToRoot false lets the parent supply layout params without adding the view
        // yet.
        rootLayout = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.todo_richtext_view,
                root, false);

        checkBox = (CheckBox) rootLayout.findViewById(R.id.checkbox_mini);
        // Assigns the inherited editText field, so base-class text handling acts on this layout's
        // text field.
        editText = (EvernoteEditText) rootLayout.findViewById(R.id.text);
        setSplittable(true);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * Needs editorCallback and parent to be set. The block's position is stored as its child index
     * in the parent, which is -1 if the layout is not attached.
     */
    public void recordCheckedState(boolean isChecked) {

        if (!suppressUndo) {

            UndoManager undoManager = editorCallback.getUndoManager();
            if (undoManager != null && undoManager.isEnabled()) {

                int index = parent.indexOfChild(rootLayout);
                undoManager.record(new CheckChangedUndo(this, index, isChecked));
            }
        }
    }

    public void setChecked(boolean isChecked) {

        // CheckBox.setChecked runs its change listener synchronously, so the flag is already set
        // while any listener code runs and is cleared right afterwards.
        suppressUndo = true;
        checkBox.setChecked(isChecked);
        suppressUndo = false;
    }

    @Override
    public boolean applyUndo(UndoAction action) {

        // Checkbox undos are handled here; all other action types go to the base class.
        // Content-change listeners are notified only when the undo reports success.
        if (action.getType() == UndoActionType.CheckChanged) {

            if (((CheckChangedUndo) action).undo(this)) {
                notifyContentChanged();
                return true;
            }
            return false;
        }

        return super.applyUndo(action);
    }

    @Override
    public boolean applyRedo(UndoAction action) {

        // Mirrors applyUndo for the redo direction.
        if (action.getType() == UndoActionType.CheckChanged) {

            if (((CheckChangedUndo) action).redo(this)) {
                notifyContentChanged();
                return true;
            }
            return false;
        }

        return super.applyRedo(action);
    }

    @Override
    public void appendHtml(boolean learned, StringBuilder sb) {
        sb.append("<").append("div").append(">");

        sb.append("<");

        sb.append("en-todo");
        if (checkBox.isChecked()) {
            sb.append(" ").append("checked").append("=").append("\"true\"");
        }

        sb.append("/>");

        editText.appendHtml(sb);

        sb.append("</").append("div").append(">");
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }

    @Override
    public String getViewType() {
        return ToDoViewGroup.class.getSimpleName();
    }

    /**
     * Adds the checked flag to the base snapshot of id, focus, text and cursor.
     */
    public static class ToDoRVGSavedInstance extends EditTextViewGroup.EditTextRVGSavedInstance {
        public boolean mIsChecked;

        public ToDoRVGSavedInstance(long viewGroupId, boolean hasFocus, CharSequence contentHeld, int cursorIndex, boolean isChecked) {
            super(viewGroupId, hasFocus, contentHeld, cursorIndex);
            mViewType = ToDoViewGroup.class.getSimpleName();
            mIsChecked = isChecked;
        }

        /**
         * Parcelable requires this static CREATOR in order to rebuild snapshots from a Parcel.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public ToDoRVGSavedInstance createFromParcel(Parcel parcel) {
                return new ToDoRVGSavedInstance(parcel);
            }

            @Override
            public ToDoRVGSavedInstance[] newArray(int i) {
                return new ToDoRVGSavedInstance[i];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Stored as 1 or 0 after the base fields. The Parcel constructor reads it back in the
            // same position and treats any value above 0 as checked.
            out.writeInt(mIsChecked ? 1 : 0);
        }

        protected ToDoRVGSavedInstance(Parcel in) {
            super(in);
            mIsChecked = in.readInt() > 0;
        }
    }

    @Override
    public RVGSavedInstance saveInstanceState() {
        Spannable text = editText.getText();

        // Only the selection end is saved as the cursor, so a selected range is restored as a
        // single caret position.
        return new ToDoRVGSavedInstance(viewGroupId,
                rootLayout.hasFocus(), text.subSequence(0, text.length()),
                editText.getSelectionEnd(), checkBox.isChecked());
    }

    @Override
    public void setTextAndSplit(CharSequence content) {
        // Null or empty content leaves the block unchanged.
        if (!TextUtils.isEmpty(content)) {
            if (content instanceof Spannable) {
                // Each encrypted span gets a ClickableSpan laid over the same range, exclusive at
                // both ends, so the overlay does not grow when text is typed at its edges.
                spanned = true;
                Spannable spannable = (Spannable) content;
                EvernoteEncryptedTextSpan[] spans = spannable.getSpans(0, content.length(), EvernoteEncryptedTextSpan.class);
                if (spans != null && spans.length > 0) {
                    for (final EvernoteEncryptedTextSpan span : spans) {
                        final int start = spannable.getSpanStart(span);
                        final int end = spannable.getSpanEnd(span);
                        spannable.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                try {
                                    if (spanClickListener != null) {
                                        Editable text = editText.getText();
                                        // The range is looked up again in the editor's current
                                        // text when clicked, rather than taken from the offsets
                                        // captured at setup, so it reflects any edits made since.
                                        int start = text.getSpanStart(span);
                                        int end = text.getSpanEnd(span);
                                        spanClickListener.onEncryptedSpanChanged(ToDoViewGroup.this, span, start, end);
                                    }
                                } catch (Throwable e) {
                                    log.warn("onClick", e);
                                }
                            }
                        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // If there are line breaks in the content we need to split them
            // into new blocks/paragraphs first
            CharSequence firstChunk = content;
            CharSequence leftovers = null;
            boolean allWhiteSpace = true;
            int i = 0;
            int length = content.length();
            // Scans only up to the first '\n'. Only ' ' counts as blank, so a tab makes the chunk
            // non-blank. For "a b\nc", firstChunk is "a b" and leftovers is "c". For "abc\n",
            // leftovers stays null because the break is the last character.
            while (i < length) {
                char c = content.charAt(i);
                if (c != ' ') {
                    allWhiteSpace = false;
                }
                if (c == '\n') {
                    firstChunk = content.subSequence(0, i);
                    if (i < length - 1) {
                        leftovers = content.subSequence(i + 1, length);
                    }
                    break;
                }
                i++;
            }
            // Returning here sets no text and creates no new block.
            if (allWhiteSpace) {
                // We ensure that we don't end up with a todo block with
                // just spaces in it
                return;
            }
            // When content starts with '\n', firstChunk is empty, so the current text is kept and
            // only the leftovers move to the new block.
            if (firstChunk != null && firstChunk.length() > 0) {
                EvernoteEditText editText = this.editText;
                TextWatcher textWatcher = this.textWatcher;
                // The watcher is detached during setText so it does not react to this programmatic
                // fill, then reattached.
                if (textWatcher != null) {
                    editText.removeTextChangedListener(textWatcher);
                }
                editText.setText(firstChunk);
                if (textWatcher != null) {
                    editText.addTextChangedListener(textWatcher);
                }
            }
            if (leftovers != null) {
                // We have some leftovers to add to a new RichTextBlock
                RichTextBlock newViewGroup = blockFactory.create(context);
                // The new block goes directly after this one. Its own setTextAndSplit handles any
                // further line breaks, so each later line ends up one block further down.
                int newPos = parent.indexOfChild(rootLayout) + 1;
                parent.addView(newViewGroup.getRootView(), newPos);
                newViewGroup.setTextAndSplit(leftovers);
            }
        }
    }

    @Override
    public void applyStyle(final EditorHelper newVisitor) {
        // Applies the base styling first, then tells the helper that a to-do block has been bound.
        super.applyStyle(newVisitor);
        newVisitor.onTodoBlockBound();
    }
}
