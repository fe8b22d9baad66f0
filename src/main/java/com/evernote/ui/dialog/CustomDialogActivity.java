/*
 * Base class for simple dialog-styled activities. A subclass fills the protected title, message,
 * button texts, listeners and optionally layoutId, then calls setupViews, which sets the content
 * view and fills or hides the matching views. A tap outside the dialog container, seen through the
 * InterceptableRelativeLayout's touch interceptor, finishes the activity. Each resume passes the
 * current account to AccountSyncHelper.
 */
package com.evernote.ui.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evernote.ui.InterceptableRelativeLayout;
import com.evernote.ui.TouchInterceptListener;
import com.evernote.ui.pinlock.LockableActivity;
import com.evernote.util.AccountSyncHelper;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public abstract class CustomDialogActivity extends LockableActivity implements TouchInterceptListener
{
    protected InterceptableRelativeLayout baseLayout;
    protected Button negativeButton;
    protected View.OnClickListener negativeListener;
    protected String negativeText;
    /**
     * The layout that setupViews sets. It defaults to custom_dialog_layout and must be changed
     * before setupViews for the change to take effect.
     */
    protected int layoutId;
    protected String message;
    protected TextView messageView;
    protected Button positiveButton;
    protected View.OnClickListener positiveListener;
    protected String positiveText;
    protected String title;
    protected ViewGroup dialogContainer;
    protected TextView titleView;
    
    static {
        Logger2.forClass(CustomDialogActivity.class);
    }
    
    public CustomDialogActivity() {
        this.layoutId = R.layout.custom_dialog_layout;
        this.baseLayout = null;
        this.dialogContainer = null;
        this.title = null;
        this.message = null;
        this.positiveText = null;
        this.negativeText = null;
        this.positiveListener = null;
        this.negativeListener = null;
        this.titleView = null;
        this.messageView = null;
        this.positiveButton = null;
        this.negativeButton = null;
    }
    
    /**
     * Compares the touch point with the container's visible rectangle on screen, and a touch
     * outside it finishes the activity. It returns false in both cases, so the touch is not
     * consumed here.
     */
    @Override
    public boolean onTouchIntercept(final MotionEvent motionEvent) {
        final Rect rect = new Rect();
        this.dialogContainer.getGlobalVisibleRect(rect);
        final boolean contains = rect.contains((int)motionEvent.getX(), (int)motionEvent.getY());
        Logger2.log(ErrorLogger.concat("touch is on dialog? =", contains));
        if (!contains) {
            this.finish();
        }
        return false;
    }
    
    /**
     * Reads the fields set by the subclass, so it must run after they are assigned. Views it does
     * not fill keep what the layout defines.
     */
    protected void setupViews() {
        this.setContentView(this.layoutId);
        (this.baseLayout = (InterceptableRelativeLayout)this.findViewById(R.id.base_layout)).setTouchInterceptor(this);
        this.dialogContainer = (ViewGroup)this.findViewById(R.id.date_picker_dialog);
        // An empty or null title hides the title area. Each of the three views is null-checked
        // because a layout need not contain all of them.
        if (!TextUtils.isEmpty((CharSequence)this.title)) {
            this.titleView = (TextView)this.findViewById(R.id.title);
            this.titleView.setText((CharSequence)this.title);
        }
        else {
            final View viewById = this.findViewById(R.id.title_layout);
            if (viewById != null) {
                viewById.setVisibility(8);
            }
            final View viewById2 = this.findViewById(R.id.title);
            if (viewById2 != null) {
                viewById2.setVisibility(8);
            }
            final View viewById3 = this.findViewById(R.id.title_divider);
            if (viewById3 != null) {
                viewById3.setVisibility(8);
            }
        }
        // With no message, the message view is left as the layout defines it and messageView stays
        // null.
        if (!TextUtils.isEmpty((CharSequence)this.message)) {
            this.messageView = (TextView)this.findViewById(R.id.message);
            this.messageView.setText((CharSequence)this.message);
        }
        this.positiveButton = (Button)this.findViewById(R.id.positiveButton);
        // A button with empty or null text is removed from layout (visibility 8). A button with
        // text is shown and gets the matching listener, which may be null.
        if (this.positiveButton != null) {
            if (!TextUtils.isEmpty((CharSequence)this.positiveText)) {
                this.positiveButton.setVisibility(0);
                this.positiveButton.setText((CharSequence)this.positiveText);
                this.positiveButton.setOnClickListener(this.positiveListener);
            }
            else {
                this.positiveButton.setVisibility(8);
            }
        }
        this.negativeButton = (Button)this.findViewById(R.id.negativeButton);
        if (this.negativeButton != null) {
            if (!TextUtils.isEmpty((CharSequence)this.negativeText)) {
                this.negativeButton.setVisibility(0);
                this.negativeButton.setText((CharSequence)this.negativeText);
                this.negativeButton.setOnClickListener(this.negativeListener);
                return;
            }
            this.negativeButton.setVisibility(8);
        }
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so AccountSyncHelper is handed this activity's
        // account each time the activity returns to the front.
        AccountSyncHelper.getInstance().updateAccount(this.getAccount());
    }
}
