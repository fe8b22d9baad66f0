/*
 * Runs the gallery's top bar: a toolbar with its menu, and a title edit box inside a ScrollView
 * whose height follows the image grid below. The title offset (toolbar height plus large spacing)
 * sets both the images container's top margin and the scroll view's height. It comes from the
 * theme's action bar size until the laid-out toolbar replaces it. Title edits are written into the
 * current image through its builder, with any newline turned into a space. Menu actions and menu
 * visibility depend on whether the host activity is in its empty state. Text set before the view
 * exists is held and applied in onViewCreated.
 */
package com.evernote.android.collect.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuKt;
import androidx.fragment.app.Fragment;

import com.evernote.android.collect.CollectManager;
import com.evernote.android.collect.integration.CollectIntentLauncher;
import com.evernote.android.collect.image.CollectImageController;
import com.evernote.android.collect.view.TitleEditText;
import com.evernote.util.DefaultCollectSession;
import com.evernote.android.multishotcamera.util.ViewUtil;
import com.obnevio.verse.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CollectTitleFragment extends Fragment
{
    /**
     * Zero means not yet known. It is filled by getTitleTopOffset from the theme, or later by the
     * toolbar layout listener from the real height.
     */
    private int cachedTitleOffset;
    private CollectGalleryActivity activity;

    private TitleEditText titleEditText;
    private ScrollView scrollView;

    private CharSequence pendingText;

    public CollectTitleFragment()
    {
        // Set in the constructor so the options menu callbacks below reach this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * The fallback sum is the theme's action bar size plus large spacing: a 168 px bar with 48 px
     * spacing gives 216. It is cached, so later calls return the same value until the layout
     * listener overwrites it.
     */
    private int getTitleTopOffset()
    {
        if (cachedTitleOffset <= 0) {
            int[] attrs = new int[]{ R.attr.actionBarSize };
            TypedArray ta = activity.getTheme().obtainStyledAttributes(attrs);
            int actionBarSize = ta.getDimensionPixelSize(0, 0);
            ta.recycle();

            cachedTitleOffset = activity.getResources().getDimensionPixelSize(R.dimen.collect_gallery_spacing_large) + actionBarSize;
        }

        return cachedTitleOffset;
    }

    public void setScrollHeight(int gridHeight, long duration, boolean animate)
    {
        // Cancels any running height animation first, so an old animation cannot keep writing
        // heights over this call.
        scrollView.clearAnimation();

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        // Example: offset 216 and grid height 600, with top and bottom margins of 16 each, gives
        // 216 + 600 - 32 = 784.
        int heightPx = getTitleTopOffset() + gridHeight - layoutParams.topMargin - layoutParams.bottomMargin;

        if (animate) {
            // Animates from the scroll view's current height to the new one.
            ScrollHeightAnimation animation = new ScrollHeightAnimation(scrollView, heightPx, scrollView.getHeight());
            animation.setDuration(duration);
            scrollView.startAnimation(animation);
        } else {
            layoutParams.height = heightPx;
            // The minimum height is set together with the layout height, as the animation does, so
            // the view cannot be drawn shorter than the target.
            scrollView.setMinimumHeight(heightPx);
            scrollView.requestLayout();
        }
    }

    /**
     * Returns the scroll view itself when the touch falls inside it and null otherwise, so callers
     * get the hit view rather than a flag.
     */
    public View isTouchInside(MotionEvent event)
    {
        return ViewUtil.containsTouch(scrollView, event) ? scrollView : null;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must be CollectGalleryActivity; all menu actions and title writes go through
        // it.
        this.activity = (CollectGalleryActivity) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.collect_fragment_title, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.collect_fragment_title, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Hides the keyboard for whichever view in the activity has focus, not only the title,
        // whenever this fragment becomes hidden.
        if (hidden) {
            // Hide keyboard
            final View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.collect_action_save_all) {
            activity.restorePendingImages();
            return true;
        } else if (item.getItemId() == R.id.collect_action_notification_settings) {
            // Assumes the session is a DefaultCollectSession; any other type fails the cast.
            DefaultCollectSession session = (DefaultCollectSession) CollectManager.getInstance().getSession();
            CollectIntentLauncher il = session.getIntentLauncher(activity);
            il.launch(activity, activity.getIntent());
            return true;
        } else if (item.getItemId() == R.id.collect_action_rotate_left) {
            // The new rotation can go negative, for example 0 becomes -90; the full-screen view
            // accepts any multiple of 90. The action is reported as handled even in the empty
            // state.
            if (!activity.isEmptyState()) {
                CollectImageController image = activity.getImageAt(activity.getCurrentPosition());
                CollectImageController.Builder builder = image.edit();
                builder.setRotation(image.getRotation() - 90);
                builder.commit();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        // Only save-all and rotate-left are hidden in the empty state; notification settings
        // always stays visible.
        MenuKt.forEach(menu, new Function1<MenuItem, Unit>() {
            @Override
            public Unit invoke(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.collect_action_save_all ||
                        menuItem.getItemId() == R.id.collect_action_rotate_left) {
                    menuItem.setVisible(!activity.isEmptyState());
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // Adjust layout top margin to fit below toolbar
        View imagesContainer = activity.findViewById(R.id.collect_gallery_images_container);
        ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) imagesContainer.getLayoutParams();
        imageLayoutParams.topMargin = getTitleTopOffset();
        imagesContainer.setLayoutParams(imageLayoutParams);

        // Initialize views
        titleEditText = view.findViewById(R.id.collect_editText_title);
        scrollView = view.findViewById(R.id.collect_scrollView);

        titleEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);

        Toolbar toolbar = view.findViewById(R.id.collect_toolbar);
        // Makes this toolbar the activity's action bar, so the menu inflated above appears on it.
        activity.setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        // After the toolbar's first real layout, later getTitleTopOffset calls return its measured
        // height plus spacing.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new RichViewGroupFactory(this, toolbar));

        // Initialize view height
        setScrollHeight(0, 0, false);

        // Remove enter from title
        titleEditText.setTextChangeListener(new TitleEditText.TextChangeListener() {
            @Override
            public void onTextChanged(String newText) {
                // Intercept enter
                if (newText.indexOf('\n') >= 0) {
                    // Each newline becomes one space, so the text length is unchanged and the
                    // saved selection indices stay valid. setText calls this listener again, and
                    // that second pass, with no newline, takes the else branch and saves the
                    // title.
                    newText = newText.replaceAll("\n", " ");

                    int selectionStart = titleEditText.getSelectionStart();
                    int selectionEnd = titleEditText.getSelectionEnd();

                    titleEditText.setText(newText);
                    titleEditText.setSelection(selectionStart, selectionEnd);
                } else {
                    // Only edits made while the box has focus, and with images present, are
                    // written to the current image.
                    if (!activity.isEmptyState() && titleEditText.hasFocus()) {
                        CollectImageController image = activity.getImageAt(activity.getCurrentPosition());
                        CollectImageController.Builder builder = image.edit();
                        builder.setTitle(newText);
                        builder.commit();
                    }
                }
            }
        });

        titleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Clear focus on editor action
                titleEditText.clearFocusAndHideKeyboard();
                // Returning false lets the editor's default handling of the action still run after
                // focus is cleared.
                return false;
            }
        });

        // Applies a title that arrived through setText before the view was created.
        if (pendingText != null) {
            setText(pendingText);
        }
    }

    /**
     * Before onViewCreated the text is only stored; once the view exists, it is set, the layout is
     * refreshed, focus is dropped and the keyboard is hidden.
     */
    public void setText(CharSequence text)
    {
        if (titleEditText != null) {
            titleEditText.setText(text);
            titleEditText.requestLayout();
            titleEditText.clearFocusAndHideKeyboard();
            pendingText = null;
        } else {
            pendingText = text;
        }
    }

    /** Takes the title offset from the toolbar's laid-out height once it is known. */
    private static class RichViewGroupFactory implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private final CollectTitleFragment fragment;
        private final View toolbar;

        RichViewGroupFactory(CollectTitleFragment fragment, View toolbar)
        {
            this.fragment = fragment;
            this.toolbar = toolbar;
        }

        @Override
        public void onGlobalLayout()
        {
            // Waits for a non-zero toolbar height, then removes itself, so the offset is written
            // only once.
            if (toolbar.getHeight() > 0) {
                toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fragment.cachedTitleOffset = toolbar.getHeight()
                        + toolbar.getResources().getDimensionPixelSize(R.dimen.collect_gallery_spacing_large);
            }
        }
    }

    /**
     * Animates a view's height by writing the layout height and the minimum height on each frame.
     */
    private static class ScrollHeightAnimation extends Animation
    {
        private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        private final View view;
        private final int targetHeight;
        private final int startHeight;

        ScrollHeightAnimation(View view, int targetHeight, int startHeight)
        {
            this.view = view;
            this.targetHeight = targetHeight;
            this.startHeight = startHeight;

            setInterpolator(interpolator);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation)
        {
            // Interpolates linearly between the two heights at the eased time: start 400, target
            // 800 at 0.5 gives 600.
            int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
            view.setMinimumHeight(newHeight);
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        @Override
        public boolean willChangeBounds()
        {
            return true;
        }
    }
}
