package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevio.verse.R;

/**
 * Frame-based radio item showing an icon or custom view, optional text, and a selector image shown
 * only while checked.
 */
public class RadioButtonView extends FrameLayout {
    protected CheckedChangeListener listener = null;
    protected boolean checked = false;
    protected ImageView selectorView;
    protected TextView textView = null;
    Context context;
    View inflatedView;
    protected ImageView iconView;
    protected FrameLayout container;
    protected Drawable iconDrawable;
    protected String text;
    protected Drawable iconBackgroundDrawable;
    protected Drawable selectorDrawable;

    /**
     * Marker interface; setChecked assumes any listener is a
     * HorizontalIconRadioGroup.ChildCheckedChangeListener and casts without checking.
     */
    public interface CheckedChangeListener {
    }

    public RadioButtonView(Context context2) {
        this(context2, null);
    }

    /**
     * Subclasses override this to inflate a different layout with the same view ids.
     */
    protected int getLayoutId() {
        return R.layout.radio_button_view;
    }

    @Override
    public boolean performClick() {
        // State flips before the base click so click listeners already see the new checked value.
        setChecked(!this.checked);
        return super.performClick();
    }

    /**
     * Updates the owning group before the selector visibility; the group's restoringState flag
     * guards against re-entry when the group itself calls back into children.
     */
    public void setChecked(boolean z) {
        this.checked = z;
        if (this.listener != null) {
            HorizontalIconRadioGroup.ChildCheckedChangeListener childCheckedChangeListener = (HorizontalIconRadioGroup.ChildCheckedChangeListener) this.listener;
            HorizontalIconRadioGroup horizontalIconRadioGroup = childCheckedChangeListener.radioGroup;
            if (!horizontalIconRadioGroup.restoringState) {
                horizontalIconRadioGroup.restoringState = true;
                // -1 means the group has no checked child yet, so there is nothing to sync.
                if (horizontalIconRadioGroup.checkedId != -1) {
                    if (getId() == childCheckedChangeListener.radioGroup.checkedId) {
                        HorizontalIconRadioGroup horizontalIconRadioGroup2 = childCheckedChangeListener.radioGroup;
                        horizontalIconRadioGroup2.setChildChecked(horizontalIconRadioGroup2.checkedId, true);
                    } else {
                        HorizontalIconRadioGroup horizontalIconRadioGroup3 = childCheckedChangeListener.radioGroup;
                        horizontalIconRadioGroup3.setChildChecked(horizontalIconRadioGroup3.checkedId, false);
                    }
                }
                // The guard is cleared before setCheckedId, so that call can run its own child
                // updates.
                childCheckedChangeListener.radioGroup.restoringState = false;
                int id = getId();
                HorizontalIconRadioGroup horizontalIconRadioGroup4 = childCheckedChangeListener.radioGroup;
                horizontalIconRadioGroup4.updateCheckedId(id);
            }
        }
        // Visibility 0 shows the selector, 8 removes it from layout.
        if (this.checked) {
            this.selectorView.setVisibility(0);
        } else {
            this.selectorView.setVisibility(8);
        }
    }

    public void setIconBackground(int drawableRes) {
        setIconBackground(this.context.getResources().getDrawable(drawableRes));
    }

    public void setIconDrawable(int drawableRes) {
        setIconDrawable(this.context.getResources().getDrawable(drawableRes));
    }

    public void setOnCheckedChangeWidgetListener(CheckedChangeListener checkedChangeListener) {
        this.listener = checkedChangeListener;
    }

    public void setSelectorDrawable(Drawable drawable) {
        this.selectorDrawable = drawable;
        this.selectorView.setImageDrawable(drawable);
    }

    public void setText(String str) {
        this.text = str;
        if (this.textView != null) {
            this.textView.setText(this.text);
        }
    }

    public void setTextColor(int color) {
        if (this.textView != null) {
            this.textView.setTextColor(color);
        }
    }

    /**
     * A custom view replaces the container contents; iconView is nulled afterwards, so later
     * setIconDrawable or setIconBackground calls will throw.
     */
    public void setView(View view) {
        if (this.container != null) {
            this.container.removeAllViews();
            // -2 is wrap_content for both dimensions.
            this.container.addView(view, new LayoutParams(-2, -2));
        }
        this.iconDrawable = null;
        this.iconView = null;
    }

    public RadioButtonView(Context context2, AttributeSet attributeSet) {
        this(context2, attributeSet, 0);
    }

    /**
     * Clears any custom view from the container before showing the icon background.
     */
    public void setIconBackground(Drawable drawable) {
        if (this.container != null) {
            this.container.removeAllViews();
        }
        this.iconBackgroundDrawable = drawable;
        this.iconView.setBackgroundDrawable(drawable);
    }

    public void setIconDrawable(Drawable drawable) {
        if (this.container != null) {
            this.container.removeAllViews();
        }
        this.iconDrawable = drawable;
        this.iconView.setImageDrawable(drawable);
    }

    /**
     * The defStyleAttr argument is passed to obtainStyledAttributes only, not to the superclass.
     */
    public RadioButtonView(Context context2, AttributeSet attributeSet, int defStyleAttr) {
        super(context2, attributeSet);
        this.context = context2;
        setClickable(true);
        setEnabled(true);
        this.inflatedView = ((LayoutInflater) context2.getSystemService("layout_inflater")).inflate(getLayoutId(), this, true);
        this.container = (FrameLayout) this.inflatedView.findViewById(R.id.view_container);
        this.iconView = (ImageView) this.inflatedView.findViewById(R.id.icon);
        this.selectorView = (ImageView) this.inflatedView.findViewById(R.id.selector);
        this.textView = (TextView) findViewById(R.id.text);
        // Attribute indexes: 4 icon, 0 icon background, 5 selector, 2 text, 3 text color.
        TypedArray obtainStyledAttributes = context2.obtainStyledAttributes(attributeSet, R.styleable.RadioButtonView, defStyleAttr, 0);
        Drawable drawable = obtainStyledAttributes.getDrawable(4);
        if (drawable != null) {
            setIconDrawable(drawable);
        }
        Drawable drawable2 = obtainStyledAttributes.getDrawable(0);
        if (drawable2 != null) {
            setIconBackground(drawable2);
        }
        Drawable drawable3 = obtainStyledAttributes.getDrawable(5);
        if (drawable3 != null) {
            setSelectorDrawable(drawable3);
        }
        String string = obtainStyledAttributes.getString(2);
        if (string != null) {
            setText(string);
        }
        // Without a text color attribute the current text color is kept.
        setTextColor(obtainStyledAttributes.getColor(3, this.textView.getCurrentTextColor()));
        obtainStyledAttributes.recycle();
    }
}
