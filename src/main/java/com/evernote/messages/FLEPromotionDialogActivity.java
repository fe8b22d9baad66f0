/*
 * Large dialog that offers the first-launch tour, together with the DialogProducer that decides
 * when to show it. The producer accepts only default triggers, and only while the
 * FIRST_LAUNCH_SKITTLE tutorial exists and is unfinished, the notEdu setting is true and
 * fleDialogShown is still false. Both buttons end in dismissDialog, which marks FLE_PROMOTION
 * COMPLETE; the positive button first opens FocusActivity and records that the tour started.
 */
package com.evernote.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.help.TutorialManager;
import com.evernote.help.TutorialStep;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.dialog.MaterialLargeDialogActivity;
import com.obnevio.task.tomato.focus.FocusActivity;
import com.obnevio.verse.R;

public class FLEPromotionDialogActivity extends MaterialLargeDialogActivity {

  private static final Logger2 LOG = Logger2.forClass(FLEPromotionDialogActivity.class);
  private static boolean INTERNAL = Evernote.isPrerelease();

  public static class FLEPromotionDialogProducer implements DialogProducer {

    @Override
    public boolean wantToShow(Context context, Account account, DialogProducer.DialogTrigger dialogTrigger) {
      // Triggers outside DEFAULT_TRIGGERS are refused before any account setting is read.
      if (!DEFAULT_TRIGGERS.contains(dialogTrigger)) {
        return false;
      }
      TutorialStep tutorial = TutorialManager.INSTANCE.getTutorial(TutorialManager.TutorialId.FIRST_LAUNCH_SKITTLE);
      return tutorial != null && !tutorial.isCompleted()
          && account.getSettings().notEdu.getValue().booleanValue()
          && !account.getSettings().fleDialogShown.getValue().booleanValue();
    }

    @Override
    public void updateStatus(MessageManager messageManager, Account account, Card.CardEvent cardEvent, Context context) {

    }

    @Override
    public boolean showDialog(Context context, Account account, Card.CardType.CardTypeCallback callback) {
      // Returns true as soon as the activity is launched; the callback is not used.
      context.startActivity(new Intent(context, FLEPromotionDialogActivity.class));
      return true;
    }
  }

  private static final String EXTRA_POST_WORK_CHAT_REPLY = "EXTRA_POST_WORK_CHAT_REPLY";
  /**
   * When a caller sets this boolean extra to true, the post-chat-reply message is shown; it
   * defaults to false.
   */
  public static String postWorkChatReplyExtra = EXTRA_POST_WORK_CHAT_REPLY;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCoverColor(getResources().getColor(R.color.en_enabled_green));
    setCoverResource(R.raw.power_of_evernote_illo);
    setCoverWidth(getResources().getDimensionPixelOffset(R.dimen.fle_promotion_image_width));
    setTitleResource(R.string.fle_promotion_title);
    if (getIntent().getBooleanExtra(postWorkChatReplyExtra, false)) {
      setMessageResource(R.string.fle_promotion_description_post_chat_reply);
    } else {
      setMessageResource(R.string.fle_promotion_description);
    }
    setNegativeButton(R.string.no_thanks, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismissDialog();
      }
    });
    setPositiveButton(R.string.take_tour, new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        Intent intent = new Intent();
        intent.setClass(FLEPromotionDialogActivity.this, FocusActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing FocusActivity and removes any activities
        // above it instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("FRAGMENT_ID", 2100);
        startActivity(intent);

        FleTour.onTourStarted(FLEPromotionDialogActivity.this.getAccount(), null);
        // Runs after the launch and the tour record, and through the override below also marks the
        // card COMPLETE.
        dismissDialog();
      }
    });
  }

  @Override
  protected void dismissDialog() {
    super.dismissDialog();
    MessageManager.getInstance().setCardState(Card.CardType.FLE_PROMOTION, Card.CardState.COMPLETE, false);
  }

  @Override
  public Card.CardType getMessageKey() {
    return Card.CardType.FLE_PROMOTION;
  }
}
