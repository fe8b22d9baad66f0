package com.evernote.ui.bubblefield;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A field that shows its items as bubbles, each made from the bubble layout, followed by an
 * optional end bubble and a text input. Tapping a registered view of a bubble reports its item to
 * the action listener.
 */
public class BubbleField<T> extends LinearLayout {

    /** An item shown as a bubble, with an avatar. */
    public interface BubbleItem {
        void loadAvatar(View view);
    }

    /** Told when a bubble's registered view is tapped. */
    public interface ActionListener<T> {
        void onAction(T item, View view);
    }

    private final EditText editText;
    private final List<Integer> actionViewIds = new ArrayList<>();
    private List<T> items = new ArrayList<>();
    private int bubbleLayout;
    private int endBubbleLayout;
    private boolean showEndBubble;
    private ActionListener<T> actionListener;
    private int maxHeight;
    private boolean expanded = true;

    public BubbleField(Context context) {
        this(context, null);
    }

    public BubbleField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new com.evernote.ui.widget.BackspaceEditText(context);
        // callers look the input up by this id (the recipient fields' hint and popups)
        editText.setId(com.obnevio.verse.R.id.bubble_field_edit_text);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    /** The view holding the bubbles: the field itself, which can be kept to a maximum height. */
    public BubbleField<T> getBubbleContainer() {
        return this;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The text typed after the bubbles. */
    public String getInputText() {
        return editText.getText().toString();
    }

    public Editable getTypedText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setTextHint(String hint) {
        editText.setHint(hint);
    }

    /** The input takes email addresses: the email keyboard, with Next to add the one typed. */
    public void setInputType() {
        editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editText.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_NEXT);
    }

    /** Collapsed, the field shows only its text input; expanded, its bubbles too. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != editText) {
                child.setVisibility(expanded ? VISIBLE : GONE);
            }
        }
    }

    public void setImeOptions(int options) {
        editText.setImeOptions(options);
    }

    public void addListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        editText.setOnKeyListener(listener);
    }

    /** Told when a suggestion offered under the text input is picked. */
    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
        ((android.widget.AutoCompleteTextView) editText).setOnItemClickListener(listener);
    }

    public void setActionListener(ActionListener<T> listener) {
        actionListener = listener;
    }

    /** A view of the bubble layout that reports its bubble's item when tapped. */
    public void registerBubbleId(int viewId) {
        actionViewIds.add(viewId);
    }

    public void addViewId(int viewId) {
        registerBubbleId(viewId);
    }

    public void setBubbleLayoutResource(int layoutId) {
        bubbleLayout = layoutId;
    }

    public void setEndBubble(int layoutId) {
        endBubbleLayout = layoutId;
    }

    public void setShowEndBubble(boolean show) {
        showEndBubble = show;
        refresh(false);
    }

    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        refresh(false);
    }

    public void refreshBubbles(boolean keepText) {
        refresh(keepText);
    }

    /** Rebuilds the bubbles from the items; without keepText the input is cleared. */
    public void refresh(boolean keepText) {
        removeViews(0, getChildCount() - 1);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int index = 0;
        if (bubbleLayout != 0) {
            for (T item : items) {
                View bubble = inflater.inflate(bubbleLayout, this, false);
                TextView text = bubble.findViewById(android.R.id.text1);
                if (text != null) {
                    text.setText(String.valueOf(item));
                }
                if (item instanceof BubbleItem) {
                    ((BubbleItem) item).loadAvatar(bubble);
                }
                bindActions(bubble, item);
                bubble.setVisibility(expanded ? VISIBLE : GONE);
                addView(bubble, index++);
            }
        }
        if (showEndBubble && endBubbleLayout != 0) {
            View end = inflater.inflate(endBubbleLayout, this, false);
            bindActions(end, null);
            addView(end, index);
        }
        if (!keepText) {
            editText.setText("");
        }
    }

    private void bindActions(View bubble, final T item) {
        for (int id : actionViewIds) {
            final View target = bubble.getId() == id ? bubble : bubble.findViewById(id);
            if (target != null) {
                target.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) {
                            actionListener.onAction(item, view);
                        }
                    }
                });
            }
        }
    }
}
