/*
 * Draws a full-screen tutorial overlay that dims the activity, redraws one target skittle view on
 * top, pulses a circle behind its icon and places the description text just above the icon.
 * showInternal sets the step fields and then adds the prompt to the activity's content view with a
 * fade-in. Attaching binds the texts, starts the pulse animator and registers a pre-draw listener.
 * That listener runs updateLayout before each frame; it finds the target by id and recomputes the
 * offsets, icon centre and highlight rectangle, which onDraw and onTouchEvent read. dismiss fades
 * the view out, removes it and then notifies the listener.
 */
package com.evernote.ui.skittles;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.evernote.android.multishotcamera.util.ViewUtil;
import com.evernote.android.plurals.PluralFormatter;
import com.evernote.android.plurals.PluralFormatterProvider;
import com.evernote.shared.base.app.component.ComponentInjector;
import com.evernote.ui.BetterFragmentActivity;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

public class SkittleTutorialPrompt extends FrameLayout {
    protected Activity activity;
    protected View skipButton;
    protected TextView stepText;
    protected TextView descriptionText;

    protected int stepIndex;
    protected int stepCount;
    @StringRes
    protected int descriptionResId;
    protected boolean showSkip;
    protected boolean singleStep;

    protected int backgroundColor;
    protected View targetView;
    protected View targetIcon;
    protected int targetOffsetX;
    protected int targetOffsetY;
    protected int iconCenterX;
    protected int iconCenterY;
    protected int iconWidth;
    protected RectF highlightRect;
    protected Skittle tutorialSource;
    protected Paint paint;

    private PluralFormatter pluralFormatter;
    private OnHidePromptListener onHidePromptListener;
    private boolean dismissing;
    private float pulseProgress;
    private ObjectAnimator pulseAnimator;

    /**
     * Runs updateLayout before every frame so the highlight follows the target when it moves.
     * Returning true lets the frame proceed.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            updateLayout();
            return true;
        }
    };

    public SkittleTutorialPrompt(Context context) {
        super(context);
        init(context);
    }

    public SkittleTutorialPrompt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkittleTutorialPrompt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns the current tutorial prompt in this activity, null if not exists.
     */
    @Nullable
    public static SkittleTutorialPrompt find(@NonNull Activity activity) {
        return activity.findViewById(R.id.skittle_tutorial_prompt);
    }

    @NonNull
    public static SkittleTutorialPrompt show(BetterFragmentActivity activity, @NonNull Skittle tutorialSource, int stepIndex, int stepCount, boolean showSkip, @StringRes int descriptionResId) {
        // Uses a 30 ms fade-in delay and hides the step counter only when stepCount is 1 or less.
        return showInternal(activity, tutorialSource, stepIndex, stepCount, showSkip, descriptionResId, 30, false);
    }

    @NonNull
    public static SkittleTutorialPrompt showInternal(BetterFragmentActivity activity, @NonNull Skittle tutorialSource, int stepIndex, int stepCount, boolean showSkip, @StringRes int descriptionResId, long startDelay, boolean hideSteps) {
        final ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.skittle_tutorial_prompt, parent, false);

        SkittleTutorialPrompt prompt = (SkittleTutorialPrompt) rootView.findViewById(R.id.skittle_tutorial_prompt);
        // These fields must be set before addView, because onAttachedToWindow reads them while the
        // prompt is being added.
        prompt.tutorialSource = tutorialSource;
        prompt.stepIndex = stepIndex;
        prompt.stepCount = stepCount;
        prompt.showSkip = showSkip;
        prompt.descriptionResId = descriptionResId;
        prompt.singleStep = hideSteps;

        prompt.setAlpha(0);
        prompt
                .animate()
                .withLayer()
                .setStartDelay(startDelay)
                .setDuration(200)
                .alpha(1);
        parent.addView(prompt);

        return prompt;
    }

    @CallSuper
    protected void init(@NonNull Context context) {
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        pluralFormatter = ComponentInjector.get(context, PluralFormatterProvider.class).pluralFormatter();

        // FrameLayout skips onDraw by default; the overlay and pulse are drawn there, so drawing
        // must be enabled.
        setWillNotDraw(false);
        backgroundColor = ContextCompat.getColor(context, R.color.skittle_tutorial_prompt_background);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.new_evernote_green));
        paint.setStrokeWidth(ViewUtil.dpToPixels(context, 2));

        highlightRect = new RectF();

        // The animator drives the "pulseProgress" property by name through the @Keep getter and
        // setter. It runs 0 to 1 over 2 s after a 1 s initial delay, then restarts forever until
        // onDetachedFromWindow ends it.
        pulseAnimator = ObjectAnimator.ofFloat(this, "pulseProgress", 0f, 1f);
        pulseAnimator.setDuration(2000L);
        pulseAnimator.setStartDelay(1000L);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setInterpolator(new DecelerateInterpolator(2));
    }

    /**
     * Dismiss the tutorial prompt with a fade out animation.
     * It will be removed from the view hierarchy after the animation is done.
     *
     * @see OnHidePromptListener
     */
    public void dismiss(boolean finished, boolean byUser) {
        // Repeated calls, for example a double tap on skip, start only one fade and fire the
        // listener at most once.
        if (dismissing) {
            return;
        }
        dismissing = true;

        animate().withLayer()
                .setStartDelay(0)
                .setDuration(200)
                .alpha(0)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) getParent()).removeView(SkittleTutorialPrompt.this);
                        if (onHidePromptListener != null) {
                            onHidePromptListener.onPromptHidden(finished, byUser);
                        }
                    }
                });
    }

    public void clearTarget() {
        // hasTarget turns false, so the next updateLayout looks the target up again by id.
        targetView = null;
    }

    @Keep
    public float getPulseProgress() {
        return pulseProgress;
    }

    private boolean hasTarget() {
        return targetView != null && targetIcon != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        skipButton = findViewById(R.id.skittle_tutorial_skip);
        skipButton.setVisibility(showSkip ? VISIBLE : INVISIBLE);
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss(false, true);
            }
        });

        stepText = (TextView) findViewById(R.id.skittle_tutorial_step);
        descriptionText = (TextView) findViewById(R.id.skittle_tutorial_description);

        if (isInEditMode()) {
            stepText.setText(R.string.x_of_n_plurr);
            descriptionText.setText(R.string.skittle_tutorial_description_camera);
        } else {
            // For example, stepIndex 2 and stepCount 3 fill the plural string with X=2 and N=3. A
            // single step, or hideSteps, removes the counter entirely.
            if (singleStep || stepCount <= 1) {
                stepText.setVisibility(View.GONE);
            } else {
                stepText.setText(pluralFormatter.format(R.string.x_of_n_plurr, "X", String.valueOf(stepIndex), "N", String.valueOf(stepCount)));
            }
            descriptionText.setText(descriptionResId);

        }

        getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        // onDetachedFromWindow ends the animator, so re-attaching starts the pulse again.
        if (!pulseAnimator.isStarted()) {
            pulseAnimator.start();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dropping the target forces a fresh lookup, because the activity may have rebuilt its
        // views for the new configuration.
        targetView = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pulseAnimator.isStarted()) {
            pulseAnimator.end();
        }
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until a target and its icon are found, nothing is drawn, not even the dim background.
        if (!hasTarget()) {
            return;
        }

        canvas.drawColor(backgroundColor);

        final float centerX = iconCenterX;
        final float centerY = iconCenterY;
        // The radius grows from half the icon width by up to 1.4 widths. With a 48 px icon it goes
        // from 24 at progress 0 to 91.2 at progress 1, while the alpha falls from 120 to 0.
        final float radius = iconWidth / 2f + iconWidth * 1.4f * pulseProgress;

        paint.setAlpha((int) (120 * (1f - pulseProgress)));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // A second, stroke-only pass over the same circle draws the rim on top of the first pass's
        // edge.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, radius, paint);

        canvas.save();
        // The translation moves the target view to its offset from this prompt, so the copy drawn
        // over the dim layer lines up with the real one.
        canvas.translate(targetOffsetX, targetOffsetY);
        targetView.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A size change invalidates the cached target and recomputes the layout at once.
        targetView = null;
        updateLayout();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consume touches outside the highlighted target.
        if (highlightRect.contains(event.getX(), event.getY())) {
            // highlightRect starts empty, so every touch is swallowed until updateLayout has
            // placed the target.
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setOnHidePromptListener(OnHidePromptListener onHidePromptListener) {
        this.onHidePromptListener = onHidePromptListener;
    }

    @Keep
    public void setPulseProgress(float pulseProgress) {
        // The animator calls this on each frame; invalidate schedules the redraw with the new
        // radius and alpha.
        this.pulseProgress = pulseProgress;
        invalidate();
    }

    protected void updateLayout() {
        if (!hasTarget()) {
            // The target is found in the whole activity by the skittle's configured id. Its icon
            // is the msl_icon child, and both must exist before any layout work happens.
            int viewId = SkittleConfig.getSkittleId(tutorialSource);
            targetView = activity.findViewById(viewId);
            if (targetView != null) {
                targetIcon = targetView.findViewById(R.id.msl_icon);
            }
        }

        if (!hasTarget()) {
            return;
        }

        boolean layoutChanged = false;

        if (activity instanceof BetterFragmentActivity) {
            // Top padding tracks the activity's top inset, and a change counts as a layout change.
            final int topInset = ((BetterFragmentActivity) activity).getTopInset();
            if (topInset != getPaddingTop()) {
                ViewUtils.setPaddingTop(this, topInset);
                layoutChanged = true;
            }
        }

        final int[] location = ViewUtils.getLocationOnScreen(this);
        final int originOffsetX = location[0];
        final int originOffsetY = location[1];

        final int[] iconLoc = ViewUtils.getLocationOnScreen(targetIcon);
        // Icon centres are relative to this prompt. For example, a prompt at screen (0, 80) and a
        // 48 px icon at (300, 1000) give a centre of (324, 944).
        final int iconCenterX = iconLoc[0] + (targetIcon.getWidth() / 2) - originOffsetX;
        final int iconCenterY = iconLoc[1] + (targetIcon.getHeight() / 2) - originOffsetY;
        if (iconCenterX != this.iconCenterX || iconCenterY != this.iconCenterY) {
            this.iconCenterX = iconCenterX;
            this.iconCenterY = iconCenterY;
            // iconWidth is refreshed only when the icon centre moves.
            iconWidth = targetIcon.getWidth();
            layoutChanged = true;
        } else if (targetOffsetX != iconLoc[0] - originOffsetX ||
                targetOffsetY != iconLoc[1] - originOffsetY) {
            layoutChanged = true;
        }

        // The description's bottom sits 24 dp above the icon's top edge and its right edge sits at
        // the icon centre. For example, centre Y 944, width 48, 72 px for 24 dp and a text height
        // of 100 give a top margin of 944 − 24 − 72 − 100 = 748.
        final int descTopMargin = this.iconCenterY - iconWidth / 2 -
                ViewUtil.dpToPixels(activity, 24) - descriptionText.getHeight();
        final int descRightMargin = getWidth() - this.iconCenterX;
        MarginLayoutParams descLp = (MarginLayoutParams) descriptionText.getLayoutParams();
        // setLayoutParams requests a new layout, so it is called only when a margin actually
        // changed; otherwise every pre-draw pass would trigger another layout.
        if (descLp.topMargin != descTopMargin || descLp.rightMargin != descRightMargin) {
            descLp.topMargin = descTopMargin;
            descLp.rightMargin = descRightMargin;
            descriptionText.setLayoutParams(descLp);
        }

        if (layoutChanged) {
            // The target's offsets and the touch rectangle are recomputed only after a detected
            // change. The rectangle is in this view's coordinates, the same space as the touch
            // event's coordinates.
            final int[] loc = ViewUtils.getLocationOnScreen(targetView);
            targetOffsetX = loc[0] - originOffsetX;
            targetOffsetY = loc[1] - originOffsetY;

            highlightRect.set(targetOffsetX, targetOffsetY,
                    targetOffsetX + targetView.getWidth(),
                    targetOffsetY + targetView.getHeight());

            invalidate();
        }
    }

    public interface OnHidePromptListener {
        /**
         * finished and byUser are passed through from dismiss; the skip button sends false and
         * true.
         */
        void onPromptHidden(boolean finished, boolean byUser);
    }
}
