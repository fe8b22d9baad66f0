/*
 * Base class for card-style dialog activities whose content is filled by setters after onCreate
 * inflates the layout from getLayoutId. Every text setter goes through setTextOnView, which
 * inflates the layout on first use, writes the text and makes the view visible. Back presses, taps
 * outside the dialog container and DismissClickListener all end in dismissDialog. dismissDialog
 * marks the message card from getMessageKey as DISMISSED, when there is one, before finishing.
 */
package com.evernote.ui.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evernote.messages.Card;
import com.evernote.messages.MessageManager;
import com.evernote.ui.InterceptableRelativeLayout;
import com.evernote.ui.TouchInterceptListener;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.pinlock.LockableActivity;
import com.evernote.ui.widget.LinkClickListener;
import com.evernote.util.StringUtils2;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;

public abstract class MaterialDialogActivity extends LockableActivity implements TouchInterceptListener
{
    protected static final Logger2 LOGGER;
    protected InterceptableRelativeLayout baseLayout;
    protected ViewGroup dialogContainer;
    protected ScrollView scrollView;
    
    static {
        LOGGER = Logger2.forClass(MaterialDialogActivity.class);
    }
    
    protected MaterialDialogActivity() {
        this.baseLayout = null;
        this.dialogContainer = null;
        this.scrollView = null;
    }
    
    /**
     * A null key only finishes the activity, without touching MessageManager.
     */
    protected void dismissDialog() {
        final Card.CardType messageKey = this.getMessageKey();
        if (messageKey != null) {
            MessageManager.getInstance().updateCardState(messageKey, Card.CardState.DISMISSED);
        }
        this.finish();
    }
    
    protected int getLayoutId() {
        return R.layout.material_dialog_layout;
    }
    
    /**
     * Names the card whose state changes on dismissal; null means there is no card.
     */
    public abstract Card.CardType getMessageKey();
    
    /**
     * baseLayout doubles as the inflated flag. Once it is set, later calls return at once, so the
     * content view is set only once unless reinflateLayout clears the flag.
     */
    protected void inflateLayout() {
        if (this.baseLayout != null) {
            return;
        }
        this.setContentView(this.getLayoutId());
        (this.baseLayout = (InterceptableRelativeLayout)this.findViewById(R.id.base_layout)).setTouchInterceptor(this);
        this.dialogContainer = (ViewGroup)this.findViewById(R.id.date_picker_dialog);
        // This scroll view is the one setPaddingDp pads.
        this.scrollView = (ScrollView)this.findViewById(R.id.scroll_view);
    }
    
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.inflateLayout();
    }
    
    public void onBackPressed() {
        this.dismissDialog();
    }
    
    /**
     * Returns false either way, so the touch still reaches the views.
     */
    @Override
    public boolean onTouchIntercept(final MotionEvent motionEvent) {
        final Rect rect = new Rect();
        this.dialogContainer.getGlobalVisibleRect(rect);
        if (!rect.contains((int)motionEvent.getX(), (int)motionEvent.getY())) {
            this.dismissDialog();
        }
        return false;
    }
    
    /**
     * Clearing baseLayout makes inflateLayout set the content view again. Texts and listeners set
     * earlier belonged to the old views and must be set again.
     */
    protected void reinflateLayout() {
        this.baseLayout = null;
        this.dialogContainer = null;
        this.inflateLayout();
    }
    
    protected TextView setMessageResource(final int n) {
        return this.setMessage(this.getString(n));
    }
    
    /**
     * s is the message and n is a string resource id. When both are non-empty they go to
     * StringUtils2.buildLinkedMessage with the two listeners. Otherwise s is shown as plain text
     * and the listeners are unused.
     */
    public TextView setFormattedMessage(final String s, final int n, final LinkClickListener linkClickListener, final LinkClickListener otherLinkClickListener) {
        final String string = this.getString(n);
        if (!TextUtils.isEmpty((CharSequence)s) && !TextUtils.isEmpty((CharSequence)string)) {
            return (TextView)this.setTextOnView(R.id.message, StringUtils2.buildLinkedMessage(s, string, linkClickListener, otherLinkClickListener));
        }
        return (TextView)this.setTextOnView(R.id.message, (CharSequence)s);
    }
    
    protected TextView setMessage(final CharSequence charSequence) {
        return (TextView)this.setTextOnView(R.id.message, charSequence);
    }
    
    /**
     * When b is true, LinkMovementMethod makes link spans in the text respond to taps. When b is
     * false, the view's movement method is left as it was.
     */
    protected TextView setLinkableMessage(final CharSequence charSequence, final boolean b) {
        final TextView textView = (TextView)this.setTextOnView(R.id.message, charSequence);
        if (b) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return textView;
    }
    
    /**
     * Sets the text first, which also inflates the layout if needed and makes the button visible,
     * then attaches the listener to that same button.
     */
    protected void setNegativeButton(final int n, final View.OnClickListener onClickListener) {
        this.setTextOnView(R.id.negative_button, (CharSequence)this.getString(n));
        this.findViewById(R.id.negative_button).setOnClickListener(onClickListener);
    }
    
    /**
     * n is in dp. It is converted to pixels and applied equally to all four sides of the scroll
     * view, so the layout must already be inflated.
     */
    protected void setPaddingDp(final int n) {
        final int h = DisplayUtils.dpToPx(n);
        this.scrollView.setPadding(h, h, h, h);
    }
    
    protected void setPositiveButton(final int n, final View.OnClickListener onClickListener) {
        this.setTextOnView(R.id.positive_button, (CharSequence)this.getString(n));
        this.findViewById(R.id.positive_button).setOnClickListener(onClickListener);
    }
    
    protected void setPositiveButtonText(final CharSequence charSequence, final View.OnClickListener onClickListener) {
        this.setTextOnView(R.id.positive_button, charSequence);
        this.findViewById(R.id.positive_button).setOnClickListener(onClickListener);
    }
    
    protected TextView setTitleResource(final int n) {
        return (TextView)this.setTextOnView(R.id.title, (CharSequence)this.getString(n));
    }
    
    protected TextView setDialogTitle(final CharSequence charSequence) {
        return (TextView)this.setTextOnView(R.id.title, charSequence);
    }
    
    /**
     * The view with id n must be a TextView. The layout is inflated first if needed, and the view
     * is made visible (0) whatever its previous state.
     */
    protected View setTextOnView(final int n, final CharSequence text) {
        this.inflateLayout();
        final View viewById = this.findViewById(n);
        ((TextView)viewById).setText(text);
        viewById.setVisibility(0);
        return viewById;
    }
    
    /**
     * An inner class so it can reach the enclosing activity. A button given this listener
     * dismisses the dialog the same way the back key does.
     */
    public class DismissClickListener implements View.OnClickListener
    {
        public void onClick(final View view) {
            MaterialDialogActivity.this.dismissDialog();
        }
    }
}
