package com.evernote.help;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A full-screen help dialog: a dark overlay with holes over the target views, and a title, body
 * and optional image and button on top.
 */
public class SpotlightDialog extends Dialog {

    /** Told when the spotlight or its button is tapped. */
    public interface SpotlightDialogClickListener extends DialogInterface.OnClickListener {
    }

    /** Where the text sits: at the bottom (default) or centred as a card. */
    public static class Layout {
        final int gravity;

        Layout(int gravity) {
            this.gravity = gravity;
        }

        public static Layout create() {
            return new Layout(Gravity.CENTER);
        }
    }

    public final Fragment fragment;
    public SpotlightDialogClickListener clickListener;
    protected final SpotlightView spotlightView;
    private final LinearLayout content;
    private final TextView titleView;
    private final TextView bodyView;
    private final ImageView imageView;
    private final Button button;

    public SpotlightDialog(Activity activity) {
        this(activity, null);
    }

    public SpotlightDialog(Activity activity, Fragment fragment) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.fragment = fragment;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(activity);
        spotlightView = new RectSpotlightView(activity);
        spotlightView.setSpotlightDialog(this);
        root.addView(spotlightView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        bodyView = new TextView(activity);
        bodyView.setTextColor(Color.WHITE);
        imageView = new ImageView(activity);
        imageView.setVisibility(android.view.View.GONE);
        button = new Button(activity);
        button.setVisibility(android.view.View.GONE);
        button.setOnClickListener(v -> onSpotlightClicked());
        content.addView(imageView);
        content.addView(titleView);
        content.addView(bodyView);
        content.addView(button);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void onSpotlightClicked() {
        if (clickListener != null) {
            clickListener.onClick(this, 0);
        }
        dismiss();
    }

    @Override
    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setBodyText(int bodyRes) {
        bodyView.setText(bodyRes);
    }

    public void setMessage(int messageRes) {
        setBodyText(messageRes);
    }

    public void setButtonText(int textRes) {
        button.setText(textRes);
        button.setVisibility(android.view.View.VISIBLE);
    }

    public void setShowImage(boolean show) {
        imageView.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void applyLayout(Layout layout) {
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = layout.gravity;
        content.requestLayout();
    }

    /** Lights up the target's view when it is laid out. */
    public void addTarget(SpotlightView.SpotlightTarget target) {
        target.spotlightView = spotlightView;
        spotlightView.items.add(target);
        target.resetLayout();
    }

    /** A tap anywhere (not only on a target) dismisses the dialog. */
    public void setTapToDismiss(boolean tapToDismiss) {
        spotlightView.setClickAnyWhereToDismiss(tapToDismiss);
    }

    /** Told when the spotlight goes away, however it was closed. */
    public interface DismissListener {
        void onDismiss(DialogInterface dialog);
    }

    public void setSpotlightDismissListener(DismissListener listener) {
        setOnDismissListener(listener == null ? null : listener::onDismiss);
    }

    /** Whether the user may close the spotlight with back before acting on it. */
    public void setSkippable(boolean skippable) {
        setCancelable(skippable);
    }

    public void setClickListener(SpotlightDialogClickListener listener) {
        this.clickListener = listener;
    }

    /** The targets are found: the text is shown. */
    public void updateDialog() {
        content.setVisibility(android.view.View.VISIBLE);
    }

    public void refresh() {
        spotlightView.invalidate();
    }
}
