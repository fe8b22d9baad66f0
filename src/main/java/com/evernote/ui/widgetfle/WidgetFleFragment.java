/*
 * Builds and animates one page of a four-page widget introduction, with the page chosen by the
 * position index passed in its arguments. onCreate reads that index, and onCreateView inflates the
 * shared layout, scales a fixed set of views by the hosting WidgetFleActivity's device scale, and
 * adds a banner with page text for positions 1 to 3. playAnimation is then called from outside: it
 * shows the current page's container, hides the other containers through alpha, resets shared
 * start positions and runs that page's animation, so it depends on onCreateView having looked up
 * every view first. Animator fields are kept so that repeat calls do not stack running animations,
 * and onDestroyView cancels the endless page-4 pulse.
 */
package com.evernote.ui.widgetfle;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.widget.EvernoteBanner;
import com.evernote.ui.widget.SvgImageView;
import com.evernote.util.DeviceUtil;
import com.evernote.util.ErrorReporter;
import com.obnevio.verse.R;

import java.util.LinkedList;
import java.util.List;

public class WidgetFleFragment extends EvernoteFragment {

    private static final Logger2 logger = Logger2.getLogger(WidgetFleFragment.class);

    // Interpolator shared by the animations
    private static final AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();

    private EvernoteBanner banner;

    private ViewGroup bannerContainer;

    ViewGroup rootView;

    private ViewGroup page1AnimationContainer;

    private ViewGroup page2AnimationContainer;

    private ViewGroup page3AnimationContainer;

    private ViewGroup page4AnimationContainer;

    private View fragment4x1View;

    private View fragment1x1View;

    private View fragment4x2View;

    private SvgImageView handImage;

    protected SvgImageView page3ListSvg;

    private ViewGroup page4DeviceContainer;

    private ViewGroup page4TabletContainer;

    private SvgImageView page4Image1x1;

    private SvgImageView page4Image4x1;

    private SvgImageView page4Image4x2;

    private AnimatorSet introAnimatorSet;

    private AnimatorSet page4AnimatorSet;

    private AnimatorSet handAnimatorSet;

    private ViewPropertyAnimator page3ListAnimator;

   /**
    * True until the first playAnimation call has shrunk the three page-1 widget views to zero
    * scale and alpha; it is then cleared so later calls keep whatever values the intro animation
    * reached.
    */
   private boolean needsReset = true;

    /**
     * Counts finished page-3 scroll steps; playAnimation resets it to 0, and the listener chains
     * another step only while the old count is below 4.
     */
    protected int animationCount = 0;

    /**
     * Current page-3 list target translationY in pixels; each step adds translationStep to it, and
     * playAnimation resets it to 0.
     */
    protected int translationOffset = 0;

    /**
     * Negative so that each step moves the list up; 30dp is converted to pixels once, when the
     * fragment is constructed.
     */
    protected int translationStep = -DisplayUtils.dpToPx(30);

    /**
     * Zero-based page index, expected to be 0 to 3; it selects the container, the banner text and
     * the animation.
     */
    private int positionIndex;

    /**
     * Read in onCreateView; it selects the smaller banner layout and skips the page-4 pulse.
     */
    private boolean isPhone;

    @Override
    protected String getFragmentName() {
        return "WidgetFleFragment";
    }

    @Override
    public int getDialogId() {
        return 0;
    }

    /**
     * Inflates the banner layout into a new EvernoteBanner with its upper part and dismiss button
     * hidden, fills in the title and description, adds it to bannerContainer and returns it; each
     * call adds another banner, so onCreateView calls it at most once.
     */
    private EvernoteBanner addBanner(final String title, final String description) {
        // Create the banner
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        final EvernoteBanner newBanner = new EvernoteBanner(activity);
        newBanner.hideUpperBanner();
        newBanner.hideDismissButton();

        final View customLayout = layoutInflater.inflate(R.layout.widget_fle_evernote_banner, newBanner.getBannerLayout(), false);
        final TextView titleTextView = (TextView) customLayout.findViewById(androidx.room.R.id.title);
        titleTextView.setText(title);
        final TextView descriptionTextView = (TextView) customLayout.findViewById(R.id.description);
        descriptionTextView.setText(description);

        // On narrow screens, use a smaller banner layout
        final float pixelWidth = DisplayUtils.getScreenWidth();
        // Phones under 800 pixels wide get the smaller banner height and a description capped at
        // 400dp; tablets and wider phones keep the layout's sizes.
        if (isPhone && pixelWidth < 800) {
            customLayout.findViewById(R.id.root_container).getLayoutParams().height = activity.getResources().getDimensionPixelOffset(R.dimen.widget_fle_banner_height_smaller);
            descriptionTextView.setMaxWidth(DisplayUtils.dpToPx(400));
        }

        newBanner.setCustomLayout(customLayout);

        // Add the Evernote banner container and make sure it's visible
        bannerContainer.addView(newBanner, new FrameLayout.LayoutParams(-1, -2));
        bannerContainer.setVisibility(View.VISIBLE);
        bannerContainer.bringToFront();

        return newBanner;
    }

    /**
     * Maps positionIndex to its page container; an index outside 0 to 3 is reported and answered
     * with a new detached View, so callers never get null.
     */
    public View getAnimationView() {
        switch (positionIndex) {
            case 0:
                return page1AnimationContainer;
            case 1:
                return page2AnimationContainer;
            case 2:
                return page3AnimationContainer;
            case 3:
                return page4AnimationContainer;
            default:
                ErrorReporter.logException(new Throwable("Invalid mPositionIndex: " + positionIndex + " in WidgetFleFragment.getAnimationView()"));
                return new View(activity);
        }
    }

    /**
     * Null for position 0, which gets no banner in onCreateView, and also before onCreateView has
     * run.
     */
    @Nullable
    public EvernoteBanner getBanner() {
        return banner;
    }

    /**
     * Must run after onCreateView because it uses the views looked up there; position 0 also needs
     * the host to be a WidgetFleActivity.
     */
    public void playAnimation() {

        int positionIndex = this.positionIndex;

        boolean phone = DeviceUtil.isPhone();
        // On page 4 exactly one of the two containers shows: the device container on phones, the
        // tablet container otherwise.
        int phoneVisibility = phone ? View.VISIBLE : View.GONE;
        int tabletVisibility = phoneVisibility == View.VISIBLE ? View.GONE : View.VISIBLE;

        ViewGroup animationLayout = null;
        if (positionIndex == 0) {
            animationLayout = page1AnimationContainer;
        } else if (positionIndex == 1) {
            animationLayout = page2AnimationContainer;
        } else if (positionIndex == 2) {
            animationLayout = page3AnimationContainer;
        } else {
            animationLayout = page4AnimationContainer;
        }
        // Only the chosen container is made visible here; the other three are not set to gone but
        // are hidden through alpha 0 below.
        animationLayout.setVisibility(View.VISIBLE);
        page1AnimationContainer.setAlpha(positionIndex == 0 ? 1 : 0);
        page2AnimationContainer.setAlpha(positionIndex == 1 ? 1 : 0);
        page3AnimationContainer.setAlpha(positionIndex == 2 ? 1 : 0);
        page4AnimationContainer.setAlpha(positionIndex == 3 ? 1 : 0);

        if (positionIndex == 3) {
            page4DeviceContainer.setVisibility(phoneVisibility);
            page4TabletContainer.setVisibility(tabletVisibility);
        }

        if (needsReset) {
            // Starts the three widget views invisible and collapsed to zero size so the page-1
            // intro can grow them to full size.
            for (View view : new View[] { fragment4x1View, fragment4x2View, fragment1x1View }) {
                view.setScaleX(0);
                view.setScaleY(0);
                view.setAlpha(0);
            }
            needsReset = false;
        }

        // Start positions
        page3ListSvg.animate().translationY(0);
        animationCount = 0;
        translationOffset = 0;
        // end() jumps a running hand sequence to its final values and leaves it not started, so
        // the guard in case 1 builds a fresh set.
        if (handAnimatorSet != null) {
            handAnimatorSet.end();
        }
        handImage.animate().translationX(0);
        handImage.animate().translationY(0);
        handImage.animate().scaleX(1);
        handImage.animate().scaleY(1);

        // Animate the appropriate animation set
        switch (this.positionIndex) {
            case 0:
                // We want to animate the title and description for the first page.
                final TextView mainTitle = ((WidgetFleActivity) activity).mainTitle;
                final TextView mainDescription = ((WidgetFleActivity) activity).mainDescription;

                // Delay before the intro animation starts
                final long startDelay = 350;

                ObjectAnimator largerTitleAlphaAnimation = ObjectAnimator.ofFloat(mainTitle, "alpha", 1);
                final ObjectAnimator largerDescriptionAlphaAnimation = ObjectAnimator.ofFloat(mainDescription, "alpha", 1);
                largerDescriptionAlphaAnimation.setStartDelay(200);

                // Played in order: the title fade, the description fade after 200ms, then each
                // widget view in the order 1x1, 4x1, 4x2 growing from 0 to full scale and alpha
                // over 450ms after a 230ms pause, so the views appear one by one.
                List<Animator> animatorList = new LinkedList<>();
                animatorList.add(largerTitleAlphaAnimation);
                animatorList.add(largerDescriptionAlphaAnimation);
                for (View view : new View[] { fragment1x1View, fragment4x1View, fragment4x2View }) {
                    ObjectAnimator largerScaleXAnimation = ObjectAnimator.ofFloat(view, "scaleX", 1);
                    ObjectAnimator largerScaleYAnimation = ObjectAnimator.ofFloat(view, "scaleY", 1);
                    ObjectAnimator largerAlphaAnimation = ObjectAnimator.ofFloat(view, "alpha", 1);
                    final AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(largerScaleXAnimation, largerScaleYAnimation, largerAlphaAnimation);
                    animatorSet.setStartDelay(230);
                    animatorSet.setDuration(450);
                    animatorList.add(animatorSet);
                }

                // isStarted stays true through the start delay and the run, so a repeat call while
                // the intro is still playing leaves it alone instead of starting a second copy.
                if (introAnimatorSet == null || !introAnimatorSet.isStarted()) {
                    introAnimatorSet = new AnimatorSet();
                    introAnimatorSet.playSequentially(animatorList);
                    introAnimatorSet.setInterpolator(accelerateInterpolator);
                    introAnimatorSet.setStartDelay(startDelay);
                    introAnimatorSet.start();
                }
                break;

            case 1:
                // Hand press gesture: after a 700ms delay it shrinks to 78% and moves 18dp left
                // and 120dp up over 1000ms, then returns to scale 1 and offset 0 over another
                // 1000ms.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(handImage, "scaleX", 0.78f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(handImage, "scaleY", 0.78f);
                scaleX.setInterpolator(accelerateInterpolator);
                scaleY.setInterpolator(accelerateInterpolator);

                int translateYValue = -DisplayUtils.dpToPx(120);
                int translateXValue = -DisplayUtils.dpToPx(18);
                ObjectAnimator translateX = ObjectAnimator.ofFloat(handImage, "translationX", translateXValue);
                ObjectAnimator translateResetX = ObjectAnimator.ofFloat(handImage, "translationX", 0);
                ObjectAnimator translateY = ObjectAnimator.ofFloat(handImage, "translationY", translateYValue);
                ObjectAnimator translateResetY = ObjectAnimator.ofFloat(handImage, "translationY", 0);
                translateResetY.setInterpolator(accelerateInterpolator);

                // Scale back to normal
                ObjectAnimator normalX = ObjectAnimator.ofFloat(handImage, "scaleX", 1);
                ObjectAnimator normalY = ObjectAnimator.ofFloat(handImage, "scaleY", 1);
                normalX.setInterpolator(accelerateInterpolator);
                normalY.setInterpolator(accelerateInterpolator);

                AnimatorSet handTouchAnimatorSet1 = new AnimatorSet();
                handTouchAnimatorSet1.setDuration(1000);
                handTouchAnimatorSet1.playTogether(scaleX, scaleY, translateX, translateY);

                AnimatorSet handTouchAnimatorSet2 = new AnimatorSet();
                handTouchAnimatorSet2.setDuration(1000);
                handTouchAnimatorSet2.playTogether(normalX, normalY, translateResetX, translateResetY);

                // After the end() call above, isStarted is false, so a new hand set is built and
                // started on each call.
                if (handAnimatorSet == null || !handAnimatorSet.isStarted()) {
                    handAnimatorSet = new AnimatorSet();
                    handAnimatorSet.playSequentially(handTouchAnimatorSet1, handTouchAnimatorSet2);
                    handAnimatorSet.setStartDelay(700);
                    handAnimatorSet.start();
                }

                break;

            case 2:
                // Stop the current animation, if any
                if (page3ListAnimator != null) {
                    page3ListAnimator.cancel();
                }

                // The first step uses translationY, which is absolute: it moves to the offset,
                // -30dp. The later steps in the listener also use translationY.
                translationOffset += translationStep;
                // View.animate() returns the view's single ViewPropertyAnimator, so the listener
                // set here stays in place for the later steps started from onAnimationEnd.
                page3ListAnimator = page3ListSvg.animate().translationY(translationOffset).setDuration(600).setStartDelay(700);
                page3ListAnimator.setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The post-increment checks the old count, so counts 0 to 3 each add a
                        // step: after the first move to -30dp, four more follow to -60, -90, -120
                        // and finally -150dp, each lasting 600ms after a 900ms pause.
                        if (animationCount++ < 4) {
                            translationOffset += translationStep;
                            page3ListSvg.animate().translationY(translationOffset).setDuration(600).setStartDelay(900);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                break;

            case 3:
                // On phones page 4 shows only the static device container; the pulse below runs
                // only on tablets.
                if (isPhone) {
                    return;
                }
                final ObjectAnimator page4Image1x1ScaleXAnimator = ObjectAnimator.ofFloat(page4Image1x1, "scaleX", 0.88f);
                final ObjectAnimator page4Image1x1ScaleYAnimator = ObjectAnimator.ofFloat(page4Image1x1, "scaleY", 0.88f);
                final ObjectAnimator page4Image4x1ScaleXAnimator = ObjectAnimator.ofFloat(page4Image4x1, "scaleX", 0.88f);
                final ObjectAnimator page4Image4x1ScaleYAnimator = ObjectAnimator.ofFloat(page4Image4x1, "scaleY", 0.88f);
                final ObjectAnimator page4Image4x2ScaleXAnimator = ObjectAnimator.ofFloat(page4Image4x2, "scaleX", 0.88f);
                final ObjectAnimator page4Image4x2ScaleYAnimator = ObjectAnimator.ofFloat(page4Image4x2, "scaleY", 0.88f);
                final ObjectAnimator[] animators = new ObjectAnimator[] { page4Image1x1ScaleXAnimator, page4Image1x1ScaleYAnimator, page4Image4x1ScaleXAnimator, page4Image4x1ScaleYAnimator, page4Image4x2ScaleXAnimator, page4Image4x2ScaleYAnimator };
                // Each image scales to 88% over 670ms and back, forever; Animation.REVERSE and
                // Animation.INFINITE hold the same values as ValueAnimator's constants.
                for (ObjectAnimator animator : animators) {
                    animator.setDuration(670);
                    animator.setRepeatMode(Animation.REVERSE);
                    animator.setRepeatCount(Animation.INFINITE);
                }

                // Because the repeats never end, the set stays started and later calls reuse it;
                // onDestroyView is what cancels it.
                if (page4AnimatorSet == null || !page4AnimatorSet.isStarted()) {
                    page4AnimatorSet = new AnimatorSet();
                    page4AnimatorSet.playTogether(page4Image1x1ScaleXAnimator, page4Image1x1ScaleYAnimator, page4Image4x1ScaleXAnimator,
                            page4Image4x1ScaleYAnimator, page4Image4x2ScaleXAnimator, page4Image4x2ScaleYAnimator);
                    page4AnimatorSet.setStartDelay(700);
                    page4AnimatorSet.start();
                }

                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The creator must supply the arguments; a missing key reads as 0, which gives the first
        // page.
        positionIndex = getArguments().getInt("VIEW_PAGER_POSITION");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The phone check is cached here for addBanner and for playAnimation's page-4 branch.
        isPhone = DeviceUtil.isPhone();
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_widget_fle, container, false);

        bannerContainer = (ViewGroup) rootView.findViewById(R.id.widget_fle_banner_container);

        // Initialize the rest of the views!
        fragment4x1View = rootView.findViewById(R.id.widget_fle_fragment1_4x1);
        fragment4x2View = rootView.findViewById(R.id.widget_fle_fragment1_4x2);
        fragment1x1View = rootView.findViewById(R.id.widget_fle_fragment1_1x1);

        page3ListSvg = (SvgImageView) rootView.findViewById(R.id.widget_fle_page3_list_svg);
        handImage = (SvgImageView) rootView.findViewById(R.id.widget_fle_hand);
        page4Image1x1 = (SvgImageView) rootView.findViewById(R.id.widget_fle_page4_1x1);
        page4Image4x1 = (SvgImageView) rootView.findViewById(R.id.widget_fle_page4_4x1);
        page4Image4x2 = (SvgImageView) rootView.findViewById(R.id.widget_fle_page4_4x2);

        page1AnimationContainer = (ViewGroup) rootView.findViewById(R.id.page1_animation_container);
        page2AnimationContainer = (ViewGroup) rootView.findViewById(R.id.page2_animation_container);
        page3AnimationContainer = (ViewGroup) rootView.findViewById(R.id.page3_animation_container);
        page4AnimationContainer = (ViewGroup) rootView.findViewById(R.id.page4_animation_container);
        page4DeviceContainer = (ViewGroup) rootView.findViewById(R.id.page4_device_container);
        page4TabletContainer = (ViewGroup) rootView.findViewById(R.id.page4_tablet_container);


        // Get the correct device scale from the activity and store out the views for easy scales
        float deviceScale = ((WidgetFleActivity) activity).deviceScale;
        final View[] views = new View[] { rootView.findViewById(R.id.widget_fle_device_container_larger),
                rootView.findViewById(R.id.page2_4x1), rootView.findViewById(R.id.page2_1x1),
                handImage, page3ListSvg, rootView.findViewById(R.id.page3_list_container),
                rootView.findViewById(R.id.page3_list_top_container), rootView.findViewById(R.id.page3_list_bottom_container),
                rootView.findViewById(R.id.page3_faux_rounded_corner_left), rootView.findViewById(R.id.page3_faux_rounded_corner_right),
                rootView.findViewById(R.id.widget_fle_widget_screen), page4Image1x1, page4Image4x1, page4Image4x2,
                rootView.findViewById(R.id.widget_fle_tablet_widget_screen)};

        // Positive widths are scaled, while zero, MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // kept; heights are multiplied unconditionally. The compound assignment truncates to int,
        // so a 101px width at scale 0.75 becomes 75px.
        for (int i = 0; i < views.length; ++i) {
            final ViewGroup.LayoutParams params = views[i].getLayoutParams();
            if (params.width > 0) {
                params.width *= deviceScale;
            }
            params.height *= deviceScale;
        }

        // Positions 1 to 3 each get a banner with their own strings; position 0 gets none, so
        // banner stays null.
        switch (positionIndex) {
            case 1:
                final String page1Title = activity.getString(R.string.widget_fle_second_page_title);
                final String page1Description = activity.getString(R.string.widget_fle_second_page_description);
                banner = addBanner(page1Title, page1Description);
                break;
            case 2:
                final String page2Title = activity.getString(R.string.widget_fle_third_page_title);
                final String page2Description = activity.getString(R.string.widget_fle_third_page_description);
                banner = addBanner(page2Title, page2Description);
                break;
            case 3:
                final String page3Title = activity.getString(R.string.widget_fle_fourth_page_title);
                final String page3Description = activity.getString(R.string.widget_fle_fourth_page_description);
                banner = addBanner(page3Title, page3Description);

                // Show the "show me how" buttons on the banner
                banner.findViewById(R.id.widget_fle_showmehow_container).setVisibility(View.VISIBLE);
                banner.findViewById(R.id.fake_indicator).setVisibility(View.GONE);
                banner.findViewById(R.id.widget_fle_banner_showmehow_button).setOnClickListener(new ShowMeHowClickListener(this));
                banner.findViewById(R.id.widget_fle_banner_later_button).setOnClickListener(new LaterClickListener(this));
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The page-4 pulse repeats forever, so it is cancelled when the view goes away.
        if (page4AnimatorSet != null) {
            page4AnimatorSet.cancel();
        }
        super.onDestroyView();
    }

}
