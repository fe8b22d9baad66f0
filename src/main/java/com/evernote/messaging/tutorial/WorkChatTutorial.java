/*
 * Presents a work chat introduction as a ViewPager of tutorial pages that the user advances by
 * swiping or by tapping a page's next button. Landing on the trailing empty page sets the exit
 * reason to "completed" and finishes. The close button finishes directly, and the outcome is then
 * taken from the current step. finish() reports the exit reason and records the tutorial card's
 * state in MessageManager. The current step survives activity recreation through the saved
 * instance state. The nested producer decides when the tutorial should appear and launches it.
 */
package com.evernote.messaging.tutorial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.payment.PaymentManager;
import com.evernote.messages.Card;
import com.evernote.messages.DialogProducer;
import com.evernote.messages.MessageManager;
import com.evernote.messaging.InputTypeHelper;
import com.evernote.ui.EvernoteActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ArrayUtils;
import com.evernote.util.DeviceUtil;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

/**
 * Pager that walks the user through the work chat introduction pages.
 */
public class WorkChatTutorial extends EvernoteActivity {

  static {
    String tag = WorkChatTutorial.class.getSimpleName();
    ErrorLogger.createLogger(tag, "tag", tag, null);
  }

  // The last entry is an empty page; swiping onto it completes the tutorial
  protected static final int[] pageLayouts = new int[]{
      R.layout.wc_ob_existing_intro,
      R.layout.wc_ob_existing_connect,
      R.layout.wc_ob_existing_workspace,
      R.layout.wc_ob_existing_share,
      R.layout.wc_ob_existing_collaborate,
      R.layout.null_item
  };

  /**
   * Index of the last real page: with six layouts this is 4, the collaborate page, so finishing
   * while on it counts as completed even without swiping to the empty page.
   */
  private static final int lastStep = pageLayouts.length - 2;
  /**
   * Fifty dp converted to pixels; a press counts as a tap on next only if the finger moves less
   * than this between down and up.
   */
  protected static final float touchSlop = DisplayUtils.dpToPx(50f);

  /**
   * Page the pager currently treats as primary, assigned by the adapter's setPrimaryItem; the
   * touch listener searches it for a next button.
   */
  protected View currentPage;
  protected ViewPager pager;
  protected float downX;
  protected float downY;
  /**
   * Index of the last selected real page, restored from and saved under "SI_STEP"; it never
   * reaches the empty page, because selecting that page finishes instead.
   */
  protected int step;
  /**
   * Stays null until a caller sets it; finish() then derives it from step.
   */
  protected String exitReason = null;

  @Override
  public void finish() {
    // Example: closing on step 2 gives "exit" and the card is marked SHOWN, while closing on step
    // 4 gives "completed".
    if (exitReason == null) {
      exitReason = step == lastStep ? "completed" : "exit";
    }

    EventTracker2.trackEvent("workChat", "FLE", exitReason, 0L);

    if ("completed".equals(exitReason)) {
      MessageManager.getInstance().setCardState(Card.CardType.WC_TUTORIAL_EXISTING, Card.CardState.COMPLETE, false);
      MessageManager.getInstance().updateCardState(Card.CardType.WC_TUTORIAL_EXISTING, Card.CardState.COMPLETE);
    } else {
      MessageManager.getInstance().updateCardState(Card.CardType.WC_TUTORIAL_EXISTING, Card.CardState.SHOWN);
    }
    super.finish();
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    if (savedInstanceState != null) {
      // Restored before setCurrentItem below, so a recreated activity reopens on the same page.
      step = savedInstanceState.getInt("SI_STEP");
    }

    setContentView(R.layout.work_chat_tutorial);
    pager = (ViewPager) findViewById(R.id.view_pager);
    pager.setAdapter(new TutorialPagerAdapter());
    // Called before the page change listener is attached, so restoring the page does not send a
    // page view or finish.
    pager.setCurrentItem(step);
    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Position 5 is the empty page; reaching it by swipe or by next tap ends the tutorial as
        // completed.
        if (position == pageLayouts.length - 1) {
          exitReason = "completed";
          finish();
        } else {
          step = position;
          EventTracker2.trackPageView("/workChat_introduction_" + step);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    // Detect presses to any "next" buttons
    pager.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (currentPage == null) {
          return false;
        }

        // Looked up on every event because the primary page changes; pages without a next button
        // never consume the touch.
        View nextView = currentPage.findViewById(R.id.next);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          downX = event.getX();
          downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && nextView != null) {
          // Get the bounds of the next button
          int[] imageLoc = new int[2];
          nextView.getLocationOnScreen(imageLoc);
          int imageX = imageLoc[0];
          int imageY = imageLoc[1];
          int imageW = nextView.getWidth();
          int imageH = nextView.getHeight();

          // Screen coordinates from getLocationOnScreen are compared with the raw screen
          // coordinates of the event, so the hit test holds wherever the pager sits.
          if (event.getRawX() >= imageX && event.getRawY() >= imageY && event.getRawX() < imageX + imageW
              && event.getRawY() < imageY + imageH && Math.hypot(
              event.getX() - downX, event.getY() - downY) < touchSlop) {
            // Navigate to the next screen
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            // Consuming the up event stops the pager from handling it as well; every other event
            // returns false so swiping still works.
            return true;
          }
        }
        return false;
      }
    });

    findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // No exit reason is set here, so finish() chooses "completed" or "exit" from step.
        finish();
      }
    });
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("SI_STEP", step);
  }

  private class TutorialPagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
      return pageLayouts.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      LayoutInflater inflater = ArrayUtils.getInflater(WorkChatTutorial.this);
      // Inflated without a parent and then added to the container below; the view itself is the
      // page key, matching the identity check in isViewFromObject.
      View layout = inflater.inflate(pageLayouts[position], null, false);
      View nextButton = layout.findViewById(R.id.next);

      final PaymentManager paymentManager = PaymentManager.getInstance(WorkChatTutorial.this);
      paymentManager.hasPendingPayment();

      // The up and down animation is attached only when the page has a next button and animations
      // are enabled.
      if (nextButton != null && !AppGlobals.features().isAnimationDisabled()) {
        Animation animation = AnimationUtils.loadAnimation(WorkChatTutorial.this, R.anim.up_down);
        nextButton.setAnimation(animation);
      }
      container.addView(layout);
      return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return object == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      currentPage = (View) object;
    }
  }

  public static class WorkChatTutorialProducer implements DialogProducer {
    @Override
    public boolean showDialog(Context context, Account account, Card.CardType.CardTypeCallback callback) {
      Intent i = new Intent(context, WorkChatTutorial.class);
      if (!(context instanceof Activity)) {
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(i);
      return true;
    }

    @Override
    public void updateStatus(MessageManager messageManager, Account account, Card.CardEvent msgEvent,
        Context context) {
    }

    @Override
    public boolean wantToShow(Context context, Account account, DialogProducer.DialogTrigger dialogTrigger) {
      // Only the default triggers can show the tutorial.
      if (!DialogProducer.DEFAULT_TRIGGERS.contains(dialogTrigger)) {
        return false;
      }

      int orientation = context.getResources().getConfiguration().orientation;

      if (!InputTypeHelper.isSupported(context) || InputTypeHelper.isRestricted(context)) {
        // This runs before the state check below, so on unsupported or restricted devices the card
        // is marked complete first.
        MessageManager.getInstance().setCardState(Card.CardType.WC_TUTORIAL_EXISTING, Card.CardState.COMPLETE, false);
      }

      // Shown only while the card is still NOT_SHOWN, and on phones only in portrait, matching the
      // portrait lock in onCreate.
      return MessageManager.getInstance().getCardState(Card.CardType.WC_TUTORIAL_EXISTING) == Card.CardState.NOT_SHOWN
          && (DeviceUtil.isTablet() || (orientation == Configuration.ORIENTATION_PORTRAIT));
    }
  }
}
