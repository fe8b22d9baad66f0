/*
 * Runs a four-page walkthrough in a ViewPager and ties its scroll offset to animations of the
 * background, the device frame, the titles, the skip button, one page's banner and the page
 * indicator. onPageScrolled interpolates these for the move from page 0 to 1 and the indicator for
 * the move from page 2 to 3, and cross-fades the animation views of neighbouring pages. Whenever
 * the pager comes to rest, onPageSelected snaps every view to the state for that page, logs
 * analytics and starts the page's animation. Fields set in onCreate (views, pixel sizes, the
 * adapter) must exist before either listener fires, so the page listener is added last.
 */
package com.evernote.ui.widgetfle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evernote.AppSettings;
import com.evernote.PreferenceUtil;
import com.evernote.adapter.EvernoteFragmentPagerAdapter;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.CustomViewPager;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.animation.BezierInterpolator;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.DeviceHelper;
import com.evernote.util.DeviceUtil;
import com.evernote.util.ErrorReporter;
import com.evernote.util.ImageLoaderHelper;
import com.evernote.util.MenuUtils;
import com.evernote.util.ViewUtils;
import shared.helpers.common.text.ErrorLogger;
import com.viewpagerindicator.CirclePageIndicator;
import com.obnevio.verse.R;

public class WidgetFleActivity extends EvernoteFragmentActivity {

    /**
     * Built once in the static block below, tagged with the class's simple name.
     */
    protected static final Logger2 log;

    static {
        String simpleName = WidgetFleActivity.class.getSimpleName();
        log = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * Stores the flag under USER_NEW_LANDING_REGISTERED_OR_LOGGED_IN; a null context is silently
     * ignored, and apply() writes asynchronously.
     */
    public static void setNewLandingRegisteredOrLoggedIn(Context context, boolean value) {
        if (context != null) {
            SharedPreferences sharedPreferences = PreferenceUtil.getSharedPreferences(context);
            sharedPreferences.edit().putBoolean("USER_NEW_LANDING_REGISTERED_OR_LOGGED_IN", value).apply();
        }
    }

    /**
     * Shapes the skip button's fade in animateSkipButton.
     */
    private static final BezierInterpolator buttonFadeInterpolator = new BezierInterpolator(1, 0.24f, 0.29f, 0.4f);

    /**
     * Shapes the main title's upward move in animateTitles.
     */
    private static final BezierInterpolator titleInterpolator = new BezierInterpolator(0.42f, 0.85f, 0.85f, 0.62f);

    /**
     * Shapes the main description's upward move in animateTitles.
     */
    private static final BezierInterpolator descriptionInterpolator = new BezierInterpolator(0.33f, 0.59f, 0.87f, 0.68f);

    /**
     * Shapes the device frame's growth from 1 to deviceScale in animateDeviceContainer.
     */
    public static final BezierInterpolator deviceInterpolator = new BezierInterpolator(0.47f, 0.01f, 0.55f, 0.99f);

    /**
     * Used both ways in onPageScrolled: the current page gets 1 - offset, the next page gets
     * offset.
     */
    protected static final BezierInterpolator pageAlphaInterpolator = new BezierInterpolator(0.96f, .01f, 0.96f, 1f);

    EvernoteFragmentPagerAdapter mPagerAdapter;

    private View nextButton;

    protected CirclePageIndicator mPageIndicator;

    /**
     * One flag per page index 0 to 3, so each page's screen view is tracked at most once per
     * activity instance.
     */
    boolean[] mPageVisited = new boolean[4];

    private Resources resources;

    private ViewGroup deviceContainer;

    /**
     * Read as a float from a dimen resource in onCreate; the device frame reaches this scale on
     * every page after the first.
     */
    public float deviceScale;

    private TextView deviceTimeView;

    private View skipButton;

    public TextView mainTitle;

    public TextView mainDescription;

    /**
     * Pixel offsets loaded in onCreate; the two translation sizes are the titles' full move, and
     * the Start/End pair bound the device frame's vertical position.
     */
    private int titleTranslationY;

    private int descriptionTranslationY;

    private int translationYStart;

    private int translationYEnd;

    /**
     * bannerHeight - indicatorHeight, the distance the page 1 banner sits below its resting place
     * while page 0 is shown.
     */
    private int bannerIndicatorGap;

    private int bannerHeight;

    private int indicatorHeight;

    private ViewGroup indicatorContainer;

    private View indicatorBorder;

    private boolean isTablet;

    private boolean isRtl;

    /**
     * Screen size from DisplayUtils, used only to size the background bitmap.
     */
    private float screenWidth;

    private float screenHeight;

    private ImageView backgroundImage;

    // These are for, respectively, measuring # of times tapping the next button and # of times backtracking for GA
    protected boolean firstTimeTappingNextButton = true;
    /**
     * Both flags go into the saved instance state, so the one-time events are not sent again after
     * the activity is recreated.
     */
    protected boolean firstTimeBacktracking = true;

    protected CustomViewPager viewPager;

    /**
     * Moves one page forward with a smooth scroll; the first tap sends one analytics event however
     * many taps follow.
     */
    View.OnClickListener nextButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int newItem = viewPager.getCurrentItem() + 1;
            // With four pages the last index is 3, so a tap on page 3 computes 4 and does not move
            // the pager.
            if (newItem <= viewPager.getAdapter().getCount() - 1) {
                viewPager.setCurrentItem(newItem, true);
            }

            if (firstTimeTappingNextButton) {
                firstTimeTappingNextButton = false;
                EventTracker2.trackEvent("widget", "FLE", "widget_fle_next_page_button", 0L);
            }
        }
    };

    /**
     * Leaves the walkthrough by finishing the activity; the page 0 skip button is the only view it
     * is set on.
     */
    View.OnClickListener skipButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 1 for request code 0 closes the walkthrough; every result is still
        // passed to super.
        if (requestCode == 0 && resultCode == 1) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // lastPosition detects backward moves; backtrackCount starts at 1, so the third backward
        // page change takes it to 4 and sends the event.
        private int lastPosition = 0;
        private int backtrackCount = 1;

        @Override
        public void onPageScrollStateChanged(final int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only two scroll segments drive shared animations: 0 to 1 and 2 to 3.
            int firstToSecond = 0;
            if (position == 0) {
                firstToSecond = 1;
            }
            int thirdToFourth = 0;
            if (position == 2) {
                thirdToFourth = 1;
            }

            // An offset of exactly 0 means the pager rests on position, so the page state is
            // snapped here as well; onPageSelected can therefore run several times for one page.
            if (positionOffset == 0) {
                onPageSelected(position);
            }

            // Example at offset 0.5: background scale 1.15, title and description alpha 0.5 and
            // scale 1.1.
            if (firstToSecond == 1) {
                applyBackgroundScale(positionOffset);
                animateDeviceContainer(positionOffset);
                animateFragmentLayout(positionOffset);
                animateSkipButton(positionOffset);
                animateTitles(positionOffset);
            } else if (thirdToFourth == 1) {
                // Only the indicator moves in this segment; segment 1 to 2 drives nothing but the
                // cross-fade below.
                moveIndicatorContainer(positionOffset);
            }

            // getFragment may return null for a page that has not been created yet, hence the
            // checks here and below.
            WidgetFleFragment currentFragment = (WidgetFleFragment) mPagerAdapter.getFragment(position);
            if (currentFragment != null) {
                currentFragment.getAnimationView().setAlpha(
                        pageAlphaInterpolator.getInterpolation(1.0f - positionOffset));
            }
            // The next page's index may reach the count; a null result for it is skipped.
            position++;
            if (position <= mPagerAdapter.getCount()) {
                WidgetFleFragment nextFragment = (WidgetFleFragment) mPagerAdapter.getFragment(position);
                if (nextFragment != null) {
                    nextFragment.getAnimationView().setAlpha(pageAlphaInterpolator.getInterpolation(positionOffset));
                }
            }
        }

        @Override
        public void onPageSelected(final int position) {

            // Forward moves only update lastPosition; backward moves also count toward the
            // one-time backtracking event.
            if (position > lastPosition) {
                lastPosition = position;
            } else if (position < lastPosition) {
                lastPosition = position;
                if (++backtrackCount > 3) {
                    if (firstTimeBacktracking) {
                        firstTimeBacktracking = false;
                        EventTracker2.trackEvent("widget", "FLE", "widget_fle_backtracking", 0L);
                    }
                }
            }

            // Track each page's screen name only once
            if (!mPageVisited[position]) {
                switch (position) {
                    case 0:
                        EventTracker2.trackScreen("/widget_fle/page1");
                        break;
                    case 1:
                        EventTracker2.trackScreen("/widget_fle/page2");
                        break;
                    case 2:
                        EventTracker2.trackScreen("/widget_fle/page3");
                        break;
                    case 3:
                        EventTracker2.trackScreen("/widget_fle/page4");
                        break;
                    default:
                        ErrorReporter.reportError(new Throwable("Invalid mPositionIndex: " + position
                                + " in WidgetFleActivity onPageSelected()"));
                }
                // Set after the switch, so an unexpected position is reported once and then
                // skipped.
                mPageVisited[position] = true;
            }

            // Forwarded by hand so the indicator follows calls that come from onPageScrolled as
            // well.
            mPageIndicator.onPageSelected(position);

            boolean isFirstPage = position == 0;
            boolean isLastPage = position == 3;

            // The skip button is shown on page 0 only.
            if (isFirstPage) {
                showSkipButton();
            } else {
                hideSkipButton();
            }

            // Page 0 restores the start state of the 0 to 1 animation: banner lowered, background
            // at 1.0, device frame at start, titles fully shown.
            if (isFirstPage) {
                setFragmentLayoutOffset();
                resetBackgroundScale();
                setDeviceContainerStart();

                // Reset animatable views
                mainTitle.setAlpha(1.0f);
                mainDescription.setAlpha(1.0f);

                mainTitle.setScaleX(1.0f);
                mainTitle.setScaleY(1.0f);

                mainDescription.setScaleX(1.0f);
                mainDescription.setScaleY(1.0f);

                mainTitle.setTranslationY(0.0f);
                mainDescription.setTranslationY(0.0f);

            } else {
                // Any other page snaps to the end state of that animation, so a jump that skips
                // the scroll frames still looks consistent.
                WidgetFleFragment fragment = (WidgetFleFragment) mPagerAdapter.getFragment(1);
                if (fragment != null) {
                    LinearLayout banner = fragment.getBanner();
                    if (banner != null) {
                        banner.setTranslationY(0.0f);
                    }
                }
                enlargeBackground();
                setDeviceContainerEnd();
                resetTitles();
            }

            // Reaching the last page counts as the FLE being fully conquered
            if (isLastPage) {
                log.info("User got to the last page - Widget FLE fully conquered.", null);
                // Written only the first time the last page is reached.
                if (!AppSettings.widgetFleConquered.isSet()) {
                    AppSettings.widgetFleConquered.set(true);
                }
            }

            // The indicator stays pushed down on page 3 and returns to 0 on every other page.
            if (isLastPage) {
                setIndicatorOffset();
            } else {
                resetIndicatorOffset();
            }

            // Posted to mHandler so the fragment's animation starts after this callback returns;
            // its alpha is forced to 1 in case the cross-fade left it lower.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    WidgetFleFragment currentFragment = (WidgetFleFragment) mPagerAdapter.getFragment(position);
                    if (currentFragment != null) {
                        currentFragment.playAnimation();
                        currentFragment.getAnimationView().setAlpha(1.0f);
                    }
                }

            });
        }

    };

    public void applyBackgroundScale(float positionOffset) {
        // Scale from 1.0x to 1.3x
        float scale = 1.0f + (positionOffset * (1.3f - 1.0f));
        backgroundImage.setScaleX(scale);
        backgroundImage.setScaleY(scale);
    }

    public void enlargeBackground() {
        // Matches applyBackgroundScale at offset 1.
        backgroundImage.setScaleX(1.3f);
        backgroundImage.setScaleY(1.3f);
    }

    public void resetBackgroundScale() {
        backgroundImage.setScaleX(1.0f);
        backgroundImage.setScaleY(1.0f);
    }

    public void animateDeviceContainer(float positionOffset) {
        // Translation is linear between translationYStart and translationYEnd, while scale follows
        // deviceInterpolator; with start 0, end 100 and offset 0.25 the frame moves round(25) = 25
        // px.
        deviceContainer.setTranslationY(translationYStart + (Math.round(positionOffset * (translationYEnd - translationYStart))));
        float interpolation = deviceInterpolator.getInterpolation(positionOffset);
        float scale = 1.0f + interpolation * (deviceScale - 1);
        deviceContainer.setScaleX(scale);
        deviceContainer.setScaleY(scale);
    }

    public void setDeviceContainerEnd() {
        deviceContainer.setTranslationY(translationYEnd);
        deviceContainer.setScaleX(deviceScale);
        deviceContainer.setScaleY(deviceScale);
    }

    public void setDeviceContainerStart() {
        deviceContainer.setTranslationY(translationYStart);
        deviceContainer.setScaleX(1);
        deviceContainer.setScaleY(1);
    }

    public void moveIndicatorContainer(float positionOffset) {
        // Rounded to whole pixels; an indicatorHeight of 48 at offset 0.5 gives 24, and the border
        // moves with the container.
        int translation = (Math.round(indicatorHeight * positionOffset));
        indicatorContainer.setTranslationY(translation);
        indicatorBorder.setTranslationY(translation);
    }

    public void setIndicatorOffset() {
        indicatorContainer.setTranslationY(indicatorHeight);
        indicatorBorder.setTranslationY(indicatorHeight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without saved state both flags keep their initial value true.
        if (savedInstanceState != null) {
            // Restore the tracking flags from the saved state
            firstTimeTappingNextButton = savedInstanceState.getBoolean("gatracker_first_time_tapping_next_button");
            firstTimeBacktracking = savedInstanceState.getBoolean("gatracker_first_time_backtracking");
        }

        log.info("User has landed on the Widget FLE screen; we will never show this again", null);
        // Set on every creation, before any page is shown.
        AppSettings.widgetFleLanded.set(true);

        resources = getResources();
        isTablet = DeviceUtil.isTablet();
        isRtl = ViewUtils.isRtl(this);

        DisplayUtils.setupActivity(this);

        setContentView(R.layout.activity_widget_fle);

        // Gather the device scale from resources
        TypedValue scaleValue = new TypedValue();
        // resolveRefs true lets the dimen resolve through references before getFloat reads it.
        resources.getValue(R.dimen.widget_fle_device_scale_multiplier, scaleValue, true);
        deviceScale = scaleValue.getFloat();

        // Set up references
        viewPager = findViewById(R.id.fle_viewpager);
        mPageIndicator = findViewById(R.id.widget_fle_page_indicator);

        indicatorContainer = findViewById(R.id.widget_fle_indicator_container);
        indicatorBorder = findViewById(R.id.widget_fle_indicator_border);

        skipButton = findViewById(R.id.widget_fle_skip_button);
        nextButton = findViewById(R.id.widget_fle_next_button);
        deviceTimeView = findViewById(R.id.widget_fle_device_time);

        backgroundImage = findViewById(R.id.widget_fle_background);

        deviceContainer = findViewById(R.id.widget_fle_activity_device_container);

        mainTitle = findViewById(R.id.widget_fle_main_title);
        mainDescription = findViewById(R.id.widget_fle_main_description);

        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();

        /*
         * Setup ViewPager with adapter
         */
        mPagerAdapter = new WidgetFlePagerAdapter(this, getSupportFragmentManager());

        bannerHeight = resources.getDimensionPixelOffset(R.dimen.widget_fle_banner_height);
        indicatorHeight = resources.getDimensionPixelOffset(R.dimen.widget_fle_indicator_height);
        // Kept so animateFragmentLayout does not recompute it on every scroll frame.
        bannerIndicatorGap = bannerHeight - indicatorHeight;

        titleTranslationY = resources.getDimensionPixelOffset(R.dimen.widget_fle_main_title_translation_y);
        descriptionTranslationY = resources.getDimensionPixelOffset(R.dimen.widget_fle_main_description_translation_y);
        translationYStart = resources.getDimensionPixelOffset(R.dimen.widget_fle_translation_y_start);
        translationYEnd = resources.getDimensionPixelOffset(R.dimen.widget_fle_translation_y_end);

        skipButton.setOnClickListener(skipButtonListener);

        viewPager.setAdapter(mPagerAdapter);
        // Lets the pager keep up to four pages on each side, so all four fragments can stay alive
        // while the views are animated.
        viewPager.setOffscreenPageLimit(4);

        mPageIndicator.setViewPager(viewPager);
        mPageIndicator.setCurrentItem(0);
        mPageIndicator.setSnap(true);

        // Width-to-height ratio of the background artwork
        final float aspectRatio;
        final int backgroundRes;

        // Tablets use landscape artwork with a wider ratio, phones portrait artwork.
        if (isTablet) {
            backgroundRes = R.raw.widget_fle_background_tablet_landscape;
            aspectRatio = 1.6f;
        } else {
            backgroundRes = R.raw.widget_fle_phone_background;
            aspectRatio = 0.64402986f;
        }

        int background_width;
        int background_height;

        // In RTL the artwork is fitted to the screen width; otherwise screenHeight is used as the
        // height and the width follows the ratio. Phone example with a 1920 px tall screen: LTR
        // gives height 1920, width round(1920 x 0.64402986) = 1237.
        if (isRtl) {
            background_width = Math.round(screenWidth);
            background_height = Math.round(background_width / aspectRatio);
        } else {
            background_height = Math.round(screenHeight);
            background_width = Math.round(background_height * aspectRatio);
        }

        ErrorLogger.logMessage(
                ErrorLogger.startMessage("screenWidth:").append(screenWidth).append(" screenHeight:").append(
                        screenHeight).append(" svgHeight:").append(background_height).append(" svgWidth:"),
                background_width, log, null);

        // Requested at 1.3 times the fitted size, the same factor the background reaches in
        // enlargeBackground; the phone example 1237 x 1920 becomes 1608 x 2496 after int
        // truncation.
        Bitmap backgroundBitmap = ImageLoaderHelper.loadRawBitmap(
                backgroundRes,
                (int) (background_width * 1.3f),
                (int) (background_height * 1.3f),
                this);
        backgroundImage.setImageBitmap(backgroundBitmap);

        nextButton.setOnClickListener(nextButtonListener);

        // Added only after the adapter, indicator and dimensions are ready, since the listener
        // uses all of them.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on each resume, not only on creation.
        MenuUtils.setStatusBarColor(this, resources.getColor(R.color.black_12_alpha));

        Time currentTime = new Time(Time.getCurrentTimezone());
        currentTime.setToNow();

        // Gather the device time from the user's phone and format it appropriately
        String timeFormat;
        // 24-hour settings give a zero-padded hour such as 14:05; otherwise %l gives a
        // space-padded 12-hour hour such as " 2:05", with no AM/PM.
        if (DateFormat.is24HourFormat(this)) {
            timeFormat = currentTime.format("%H:%M");
        } else {
            timeFormat = currentTime.format("%l:%M");
        }
        deviceTimeView.setText(timeFormat);
    }

    @Override
    public String getGAName() {
        return "WidgetFleActivity";
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onCreate.
        super.onSaveInstanceState(outState);
        // Persist the event trackers, in case of process death
        outState.putBoolean("gatracker_first_time_tapping_next_button", firstTimeTappingNextButton);
        outState.putBoolean("gatracker_first_time_backtracking", firstTimeBacktracking);
    }

    public void resetIndicatorOffset() {
        indicatorContainer.setTranslationY(0.0f);
        indicatorBorder.setTranslationY(0.0f);
    }

    public void animateTitles(float positionOffset) {
        // Fade titles out across the animation's duration
        mainTitle.setAlpha(1.0f - positionOffset);
        mainDescription.setAlpha(1.0f - positionOffset);

        // Animate titles upwards
        float interpolatedTitlesDelta;
        // Each view's move is its full pixel offset times its own interpolator's output, so title
        // and description move at different rates.
        interpolatedTitlesDelta = titleInterpolator.getInterpolation(positionOffset) * titleTranslationY;
        mainTitle.setTranslationY(interpolatedTitlesDelta);

        interpolatedTitlesDelta = descriptionInterpolator.getInterpolation(positionOffset) * descriptionTranslationY;
        mainDescription.setTranslationY(interpolatedTitlesDelta);

        // Animate titles in scale of 1.0x to 1.2x
        float scale = 1.0f + (positionOffset * (1.2f - 1.0f));
        mainTitle.setScaleX(scale);
        mainTitle.setScaleY(scale);
        mainDescription.setScaleX(scale);
        mainDescription.setScaleY(scale);
    }

    /**
     * Alpha and scale equal animateTitles at offset 1, and translations take their full offsets.
     */
    public void resetTitles() {
        // Reset titles' animations for next restart
        mainTitle.setAlpha(0.0f);
        mainDescription.setAlpha(0.0f);

        mainTitle.setScaleX(1.2f);
        mainTitle.setScaleY(1.2f);
        mainDescription.setScaleX(1.2f);
        mainDescription.setScaleY(1.2f);

        mainTitle.setTranslationY(titleTranslationY);
        mainDescription.setTranslationY(descriptionTranslationY);
    }

    public void animateFragmentLayout(float positionOffset) {
        // The banner rises from the full gap at offset 0 to 0 at offset 1; with a gap of 80,
        // offset 0.25 gives round(60) = 60.
        int interpolatedLayoutDelta = Math.round(bannerIndicatorGap * (1.0f - positionOffset));

        // Only the page 1 fragment's banner is moved; if that fragment or banner is not there,
        // nothing happens.
        WidgetFleFragment fragment = (WidgetFleFragment) mPagerAdapter.getFragment(1);
        if (fragment == null) {
            return;
        }
        LinearLayout fragmentLayout = fragment.getBanner();
        if (fragmentLayout != null) {
            fragmentLayout.setTranslationY(interpolatedLayoutDelta);
        }
    }

    public void setFragmentLayoutOffset() {
        WidgetFleFragment fragment = (WidgetFleFragment) mPagerAdapter.getFragment(1);
        if (fragment == null) {
            return;
        }

        LinearLayout fragmentLayout = fragment.getBanner();
        if (fragmentLayout != null) {
            // Same value as bannerIndicatorGap, matching animateFragmentLayout at offset 0.
            fragmentLayout.setTranslationY(bannerHeight - indicatorHeight);
        }
    }

    public void animateSkipButton(float positionOffset) {
        // Alpha follows buttonFadeInterpolator, while the sideways move below stays linear.
        float interpolatedAlpha = buttonFadeInterpolator.getInterpolation(positionOffset);

        skipButton.setAlpha(1.0f - interpolatedAlpha);

        // Moves the button up to 8 dp toward the left as the offset nears 1.
        int buttonTranslationDelta = DisplayUtils.dpToPx(-8.0f);
        skipButton.setTranslationX(buttonTranslationDelta * positionOffset);
    }

    public void hideSkipButton() {
        skipButton.setAlpha(0.0f);
        // Made INVISIBLE and not GONE, so the layout around the button keeps its space.
        skipButton.setVisibility(View.INVISIBLE);

        // Create offset that the alpha will animate back to
        skipButton.setTranslationX(1);
    }

    public void showSkipButton() {
        skipButton.setAlpha(1.0f);
        skipButton.setVisibility(View.VISIBLE);

        // Clears the 1 px offset set by hideSkipButton.
        skipButton.setTranslationX(0.0f);
    }
}
