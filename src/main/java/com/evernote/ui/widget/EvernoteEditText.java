/*
 * An edit text that adds an optional show/hide password toggle, a cap on its measured width, a
 * hint with a resized range, tappable clickable spans, and callbacks for the back key, autofill
 * and selection changes. The constructors run initAttributes. That method reads the styled
 * attributes and installs an internal watcher that shows the toggle icon only while there is text.
 * updatePasswordIcon places the icon, setCompoundDrawables records it as endDrawable, and
 * onTouchEvent hit-tests endDrawable to flip masking. Watchers added through
 * addTextChangedListener are tracked in textWatchers, so
 * setTextWithoutTriggeringTextChangedListeners can detach them around one setText.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.autofill.AutofillValue;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.obnevio.login.AppGlobals;
import com.obnevio.login.StyleableIds;
import com.obnevio.verse.R;
import com.evernote.note.composer.richtext.RichTextEncoder;

import logging.Logger;
import autofill.AutofillListener;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class EvernoteEditText extends AppCompatEditText {

    protected static final Logger log = AppGlobals.getLogger();

    /**
     * Called on back key release before the input method sees the key. Null means there is no
     * callback.
     */
    private EvernoteEditText.BackKeyListener m_backKeyListener;

    @Nullable
    protected AutofillListener autofillListener = null;
    /**
     * Created lazily and kept in step by the overridden add and remove methods. The internal
     * password watcher is added through super, so it is never in this list.
     */
    private ArrayList<TextWatcher> textWatchers;
    /**
     * Cap in pixels on the measured width. -1 or any non-positive value means there is no cap.
     */
    private int maxWidth = -1;

    /**
     * Character range of the hint that setPuckHint sizes to the text size. The span is applied
     * only when both ends differ from -1.
     */
    private int hintStart = -1;
    private int hintEnd = -1;
    protected boolean passwordToggleEnabled = false;
    private boolean passwordVisible = false;
    @DrawableRes
    private int visibleIconRes;
    @DrawableRes
    private int hiddenIconRes;
    @ColorInt
    private int tintColor;
    /**
     * True unless the configuration is RTL. When true the toggle icon goes in the right drawable
     * slot, otherwise in the left one.
     */
    private boolean rightToLeft = true;

    /**
     * Drawable in the toggle's slot, as recorded by setCompoundDrawables. onTouchEvent uses its
     * width to size the hit area.
     */
    private Drawable endDrawable;
    protected boolean clipboardListenerSet;
    @Nullable
    private TextChangeListener textChangeListener;
    /** When false, a touch on a clickable span fires it without selecting the span's text. */
    private boolean touchUpdateEnabled = true;

    public EvernoteEditText(Context context) {
        super(context);
        new Handler();
        // Transparent means that password icons are left untinted unless an attribute or
        // setTintColor supplies a color.
        tintColor = Color.TRANSPARENT;
        initAttributes(context, null);
    }

    public EvernoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        tintColor = Color.TRANSPARENT;
        initAttributes(context, attrs);
    }

    public EvernoteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new Handler();
        tintColor = Color.TRANSPARENT;
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Layout previews skip the attribute reading, the watcher setup and the hint handling.
        if (isInEditMode()) {
            return;
        }

        getTextSize();
        rightToLeft = true;
        // In RTL the toggle moves to the left slot, and a password field is forced to RTL text
        // with right gravity. The input type must equal one of the two values exactly, so a
        // password type carrying any extra flag is not matched.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            rightToLeft = false;
            if (getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                    getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                setTextDirection(View.TEXT_DIRECTION_RTL);
                setGravity(Gravity.RIGHT);
            }
        }

        if (attrs != null) {
            // The indexes are positions in the StyleableIds arrays and must follow their order.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.attrsLabel);
            maxWidth = (int) a.getDimension(1, -1);
            hintStart = a.getInt(3, -1);
            hintEnd = a.getInt(2, -1);
            a.recycle();

            a = context.obtainStyledAttributes(attrs, StyleableIds.attrsPair);
            passwordToggleEnabled = a.getBoolean(0, false);
            tintColor = a.getInt(1, Color.TRANSPARENT);
            a.recycle();
        }

        // If the toggle setup throws, the toggle is turned off, so touch handling and the watcher
        // treat this as a plain field.
        try {
            if (passwordToggleEnabled) {
                visibleIconRes = R.drawable.ic_visibility_grey_900_24dp;
                hiddenIconRes = R.drawable.ic_visibility_off_grey_900_24dp;
                passwordVisible = false;
                // The field starts masked. The icon appears at once only if there is already text.
                setTransformationMethod(PasswordTransformationMethod.getInstance());
                if (!TextUtils.isEmpty(getText())) {
                    updatePasswordIcon(false);
                }
            }
        } catch (Exception e) {
            passwordToggleEnabled = false;
        }

        // Added through super, so it is not recorded in textWatchers and keeps running during
        // setTextWithoutTriggeringTextChangedListeners. It shows the icon when text is present and
        // clears it when the field becomes empty.
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (passwordToggleEnabled) {
                    if (s.length() > 0) {
                        updatePasswordIcon(true);
                    } else {
                        updatePasswordIcon(false);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sets the current text again now that the watcher is attached, so the watcher sees any
        // initial text and can show the icon.
        setText(getText());

        // super.getHint(), since getHint() returns an empty string instead of null
        CharSequence hint = super.getHint();
        if (!TextUtils.isEmpty(hint)) {
            // Routes the inflated hint through setPuckHint, so the attribute-defined size range is
            // applied to it.
            setPuckHint(hint);
        }
    }

    private boolean handleCutCopy(int id) {
        try {
            int startSelection = getSelectionStart();
            int endSelection = getSelectionEnd();
            CharSequence subSequence = getText().subSequence(startSelection, endSelection);
            if (!(subSequence instanceof SpannableStringBuilder)) {
                return false;
            }
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) subSequence;
            // always fails; the exception is logged below
            throw null;
        } catch (Exception e) {
            log.error("onTextCutCopy", e);
            return false;
        }
    }

    /**
     * Records the watcher after registering it with the framework. Adding the same watcher twice
     * records it twice.
     */
    @Override
    public final void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
        synchronized (this) {
            if (textWatchers == null) {
                textWatchers = new ArrayList<TextWatcher>();
            }
        }
        textWatchers.add(watcher);
    }

    /**
     * After the framework fills the field, the values are forwarded to autofillListener. A local
     * copy makes the null check and the call use the same reference.
     */
    @Override
    public final void autofill(@NonNull SparseArray<AutofillValue> values) {
        super.autofill(values);
        AutofillListener listener = autofillListener;
        if (listener != null) {
            listener.onAutofillValues(values);
        }
    }

    /**
     * Any exception from the framework batch edit is dropped without logging.
     */
    @Override
    public final void beginBatchEdit() {
        try {
            super.beginBatchEdit();
        } catch (Exception ignored) {
        }
    }

    /**
     * With showIcon, loads the eye icon for the current state: the hidden icon while the password
     * is visible, and the visible icon otherwise. The icon goes in the right slot when rightToLeft
     * is set and in the left slot otherwise, and the top and bottom drawables are kept. Without
     * showIcon, that slot is cleared. The framework setter routes through the overridden
     * setCompoundDrawables, so endDrawable is updated as well.
     */
    protected final void updatePasswordIcon(boolean showIcon) {
        Drawable[] compoundDrawables = getCompoundDrawables();
        Drawable left = compoundDrawables[0];
        Drawable typeButtonIcon;
        if (showIcon) {
            typeButtonIcon = ContextCompat.getDrawable(getContext(), passwordVisible ? hiddenIconRes : visibleIconRes);
            // Mutated so that tinting this copy does not change the shared state of other
            // drawables loaded from the same resource.
            typeButtonIcon.mutate();
            if (tintColor == Color.TRANSPARENT) {
                setCompoundDrawablesWithIntrinsicBounds(
                        rightToLeft ? left : typeButtonIcon, compoundDrawables[1],
                        rightToLeft ? typeButtonIcon : compoundDrawables[2], compoundDrawables[3]);
            } else {
                Drawable drawable = DrawableCompat.wrap(typeButtonIcon);
                DrawableCompat.setTint(drawable, tintColor);
                setCompoundDrawablesWithIntrinsicBounds(
                        rightToLeft ? left : drawable, compoundDrawables[1],
                        rightToLeft ? drawable : compoundDrawables[2], compoundDrawables[3]);
            }
        } else {
            setCompoundDrawablesWithIntrinsicBounds(
                    rightToLeft ? left : null, compoundDrawables[1],
                    rightToLeft ? null : compoundDrawables[2], compoundDrawables[3]);
        }
    }

    /**
     * Any exception from the framework is dropped, matching beginBatchEdit.
     */
    @Override
    public final void endBatchEdit() {
        try {
            super.endBatchEdit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Never returns null. A null hint from the framework becomes an empty string.
     */
    @NonNull
    @Override
    public final CharSequence getHint() {
        CharSequence hint = super.getHint();
        return hint == null ? "" : hint;
    }

    @Override
    protected final void onAttachedToWindow() {
        // The cursor is shown while attached and hidden again in onDetachedFromWindow.
        setCursorVisible(true);
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        setCursorVisible(false);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, @NonNull KeyEvent event) {

        // The listener is told first, but the event still goes to super, so the listener cannot
        // consume it. Any throwable from super makes the result false.
        if ((event.getAction() == KeyEvent.ACTION_UP) &&
                (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (m_backKeyListener != null) {
                m_backKeyListener.onBackPressed();
            }
        }
        try {
            return super.onKeyPreIme(keyCode, event);
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // A measuring IndexOutOfBoundsException is dropped, and the clamp below still runs on
            // whatever size was last measured.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException ignored) {
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: maxWidth 300 and a measured width of 480 give 300, with the height kept. A
        // measured width of 200 is left as is.
        int adjustedWidth = (maxWidth > 0 && width > maxWidth) ? maxWidth : width;

        if (adjustedWidth != width) {
            setMeasuredDimension(adjustedWidth, height);
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(null);
    }

    /**
     * If saving fails, the error is logged and null is returned.
     */
    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable parcelable = null;
        try {
            parcelable = super.onSaveInstanceState();
        } catch (Exception e) {
            log.error("onSaveInstanceState()::", e);
        }
        return parcelable;
    }

    @Override
    protected final void onSelectionChanged(int selStart, int selEnd) {
        // Framework handling runs first, then the listener gets the new range.
        super.onSelectionChanged(selStart, selEnd);
        if (textChangeListener != null) {
            textChangeListener.onSelectionChanged(this, selStart, selEnd);
        }
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        return super.onTextContextMenuItem(id);
    }

    /**
     * Runs two stages: a hit test for the password toggle on ACTION_UP, then clickable-span
     * handling on ACTION_DOWN or ACTION_UP. Any Throwable, such as one raised before a layout
     * exists, makes the method return false.
     */
    @Override
    public final boolean onTouchEvent(@NonNull MotionEvent event) {
        try {
            int eventAction = event.getAction();

            if (passwordToggleEnabled && (event.getAction() == MotionEvent.ACTION_UP)) {
                if (endDrawable != null) {
                    Rect bounds = endDrawable.getBounds();
                    final int eventX = (int) event.getRawX();
                    // Example: an icon 48 px wide with 16 px padding gives width2 = 104. With
                    // rightToLeft, a raw x at or beyond the view's screen left + width - 104 is a
                    // hit. Without it, a raw x at or before the screen left + 104 is a hit.
                    int leftOffset = rightToLeft ? getPaddingRight() : getPaddingLeft();
                    int width2 = bounds.width() + leftOffset + 40; // makes the hit area a bit larger
                    int[] locations = new int[2];
                    getLocationOnScreen(locations);
                    if ((rightToLeft && (eventX >= (locations[0] + getWidth() - width2))) ||
                            (!rightToLeft && (eventX <= (locations[0] + width2)))) {

                        // Changing the transformation method moves the selection, so the selection
                        // is saved here and restored afterwards.
                        int selectionStart = getSelectionStart();
                        int selectionEnd = getSelectionEnd();

                        if (passwordVisible) {
                            setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            setTransformationMethod(null);
                        }

                        // And this will restore the cursor position
                        setSelection(selectionStart, selectionEnd);
                        passwordVisible = !passwordVisible;
                        updatePasswordIcon(true);
                        // The up event is turned into a cancel before super sees it, so the toggle
                        // tap does not also move the cursor or count as a click.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return super.onTouchEvent(event);
                    }
                }
            }

            if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates into layout coordinates by removing padding and adding
                // scroll, as getLineForVertical and getOffsetForHorizontal expect.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();
                x += getScrollX();
                y += getScrollY();

                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                Editable text = getEditableText();

                ClickableSpan[] links = text.getSpans(off, off, ClickableSpan.class);
                if (links != null && links.length > 0) {
                    // getOffsetForHorizontal clamps to the end of the line, so a tap to the right
                    // of the text would otherwise hit a span that ends the line.
                    if (x >= 0 && x <= layout.getLineWidth(line)) {
                        if (eventAction == MotionEvent.ACTION_UP) {
                            // Only the first span at the offset is fired, and the up event is
                            // consumed.
                            links[0].onClick(this);
                        } else if (eventAction == MotionEvent.ACTION_DOWN && touchUpdateEnabled) {
                            // Selects the span's whole text, then lets super handle the down
                            // event.
                            Selection.setSelection(text, text.getSpanStart(links[0]), text.getSpanEnd(links[0]));
                            return super.onTouchEvent(event);
                        }
                        // Consumes the event. This includes a down event with touchUpdateEnabled
                        // false, which neither selects nor reaches super.
                        return true;
                    }
                }
            }

            return super.onTouchEvent(event);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Keeps textWatchers in step. The list is created if needed so that remove can run without a
     * null check.
     */
    @Override
    public final void removeTextChangedListener(TextWatcher watcher) {
        super.removeTextChangedListener(watcher);
        synchronized (this) {
            if (textWatchers == null) {
                textWatchers = new ArrayList<TextWatcher>();
            }
        }
        textWatchers.remove(watcher);
    }

    public void setBackListeningInterface(EvernoteEditText.BackKeyListener backListener) {
        m_backKeyListener = backListener;
    }

    public void setTextChangeListener(@Nullable TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setTouchUpdateEnabled(boolean touchUpdateEnabled) {
        this.touchUpdateEnabled = touchUpdateEnabled;
    }

    /** Appends the text, with its styles, as ENML. */
    public void appendHtml(StringBuilder htmlSb) {
        RichTextEncoder.encode(getText(), htmlSb);
    }

    public void setClipboardListener(EvernoteEditText.ClipboardListener clipboardListener) {
        if (clipboardListenerSet) {
            return;
        }
        // Added through this class's addTextChangedListener, so this watcher is recorded in
        // textWatchers.
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (clipboardListenerSet) {
                    return;
                }
                if (count > 20) {
                    s.subSequence(start, start + count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Remembers the drawable in the end slot, so onTouchEvent can measure its bounds. A null end
     * drawable clears the remembered one.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // rightToLeft means the toggle lives in the right slot, so that is the drawable recorded.
        if (rightToLeft) {
            endDrawable = right;
        } else {
            endDrawable = left;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    public void setOnAutofillListener(AutofillListener listener) {
        autofillListener = listener;
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
    }

    public void setOnSelectionChangedListner(SelectionChangedListener listener) {
    }

    public void setPuckHint(CharSequence hint) {
        try {
            // Example: the hint "Email address" with hintStart 0 and hintEnd 5 draws "Email" at
            // the current text size in pixels. Indexes outside the hint make setSpan throw, and
            // the hint is then left unchanged.
            SpannableStringBuilder sb = new SpannableStringBuilder(hint);
            if (hintStart != -1 && hintEnd != -1) {
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) getTextSize(), false);
                sb.setSpan(ass, hintStart, hintEnd, 0); // size of enclosing text
            }
            super.setHint(sb);
        } catch (Exception ignored) { }
    }

    /**
     * An out-of-range position is logged as a warning instead of being thrown.
     */
    @Override
    public void setSelection(int start) {
        try {
            super.setSelection(start);
        } catch (Exception e) {
            log.warn("setSelection::error" + e.toString(), e);
        }
    }

    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        getTextSize();
    }

    /**
     * Detaches every watcher recorded by addTextChangedListener, sets the text, then reattaches
     * them in their original order. The internal password watcher stays attached, so the toggle
     * icon still follows the new text.
     */
    public void setTextWithoutTriggeringTextChangedListeners(String text) {
        if (textWatchers != null) {
            for (TextWatcher textWatcher : textWatchers) {
                super.removeTextChangedListener(textWatcher);
            }
        }
        setText(text);
        if (textWatchers != null) {
            for (TextWatcher textWatcher : textWatchers) {
                super.addTextChangedListener(textWatcher);
            }
        }
    }

    /**
     * Only icons built by later updatePasswordIcon calls use the new color. An icon already shown
     * keeps its tint.
     */
    public void setTintColor(@ColorInt int tintColor) {
        this.tintColor = tintColor;
    }

    public interface ClipboardListener {
        boolean copy();

        boolean canCut();

        boolean canPaste();
    }

    public interface BackKeyListener {
        void onBackPressed();
    }

    /** Told when the selection of a rich-text block's edit text moves. */
    public interface TextChangeListener {
        void onSelectionChanged(View view, int selStart, int selEnd);
    }

    public interface SelectionChangedListener {
        void onSelectionChanged2();
    }

    /**
     * The single value is wrapped in a one-element SparseArray under key 0, so the listener gets
     * the same shape as in the multi-value path.
     */
    @Override
    public final void autofill(AutofillValue value) {
        super.autofill(value);
        if (autofillListener != null) {
            SparseArray<AutofillValue> values = new SparseArray<>(1);
            values.append(0, value);
            autofillListener.onAutofillValues(values);
        }
    }

    /**
     * An out-of-range selection is logged as a warning instead of being thrown.
     */
    @Override
    public void setSelection(int start, int stop) {
        try {
            super.setSelection(start, stop);
        } catch (Exception e) {
            log.warn("setSelection::error" + e.toString(), e);
        }
    }
}
