/*
 * Abstract vertical LinearLayout base for rich-text editors bound to a SuperNoteFragment. The
 * constructor creates a main-thread Handler, an enabled flag, a default hint, a keyboard
 * controller and a layout transition with every animation type switched off. Subclasses supply the
 * click listener, the rich text and the fragment wiring. Saved view state is dropped:
 * onSaveInstanceState returns null and onRestoreInstanceState passes null to the parent.
 */
package com.obnevio.verse.editor.composer.richtext;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;
import com.obnevio.verse.editor.fragment.SuperNoteFragment;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger;
import account.InputMethodHelper;
import account.KeyboardUtils;
import attachment.model.Attachment;

public abstract class RichTextComposer<EditNoteFragment extends SuperNoteFragment> extends LinearLayout {
    protected static final Logger log = Logger.getLogger("RichTextComposer");
    protected boolean changed;
    protected String hint;

    protected final Handler mainHandler;

    /**
     * Alias of this, so self and this are the same view; PaddingResetRunnable reaches the view's
     * padding through it.
     */
    protected final RichTextComposer<EditNoteFragment> self = this;

    /**
     * Created true in the constructor; as an AtomicBoolean it can be read and set without extra
     * locking.
     */
    public AtomicBoolean enabled;
    protected final Context context;
    protected final KeyboardUtils.KeyboardController styleHolder;

    public void setStartInkEditor(boolean z) {
    }

    public void setTodoHint(String str) {
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        // The parent's state is computed but discarded, so nothing of this view survives
        // recreation.
        super.onSaveInstanceState();
        return null;
    }

    /**
     * Called from the constructor before subclass field initializers run, so implementations must
     * not rely on their own instance fields; the returned listener is not stored.
     */
    protected abstract View.OnClickListener createClickListener();

    public abstract void setRichText(CharSequence charSequence, @Nullable Map<String, Attachment> map, @Nullable RichTextOptions richTextOptions);

    public abstract void setupWithFragment(SuperNoteFragment superNoteFragment);

    @Override
    protected final void onRestoreInstanceState(Parcelable parcelable) {
        // Always passes null upward, matching the null returned from onSaveInstanceState.
        super.onRestoreInstanceState(null);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSimpleText(CharSequence charSequence) {
        // Only resets the changed flag; the text argument is not applied here.
        log.debug("RichTextComposer.setSimpleText() :: mIsChanged set to false");
        this.changed = false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Visits each child index from 0 to childCount minus 1 without changing any child.
        int childCount = this.self.getChildCount();
        for (int i = 0; i < childCount; i++) {
            this.self.getChildAt(i);
        }
    }

    public RichTextComposer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new AtomicBoolean(false);
        this.mainHandler = new Handler(Looper.getMainLooper());
        new ArrayList<>();
        createClickListener();
        new ArrayList<>();
        this.enabled = new AtomicBoolean(true);
        // No custom hint is given, so the default new-note hint is used
        setHint(TextUtils.isEmpty(null)
                ? context != null ? context.getString(R.string.note_content_new)
                : AppGlobals.getApplication().getString(R.string.note_content_new) : null);
        // context is assigned only after setHint, so the hint lookup uses the constructor
        // parameter, falling back to the application context when it is null.
        this.context = context;
        // Looks up the keyboard controller for this context once; the field is final.
        this.styleHolder = InputMethodHelper.getInputMethodWrapper(context);
        // Turns clickability on only when the attributes left it off.
        if (!isClickable()) {
            setClickable(true);
        }
        // 1 is LinearLayout.VERTICAL, so children stack top to bottom.
        setOrientation(1);
        // All five LayoutTransition types, 0 through 4, are disabled, so adding, removing or
        // resizing children happens without animation even though a transition object is
        // installed.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.disableTransitionType(2);
        layoutTransition.disableTransitionType(0);
        layoutTransition.disableTransitionType(4);
        layoutTransition.disableTransitionType(3);
        layoutTransition.disableTransitionType(1);
        setLayoutTransition(layoutTransition);
        // The installed listener ignores every focus change.
        setOnFocusChangeListener(new FocusListener());
    }

    public interface Callback {
        void onComplete();
    }

    public interface RichTextOptions {
    }
}
