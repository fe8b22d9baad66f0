/*
 * Supplies the actions for the welcome cards and decides whether each card may be shown. Title,
 * body, highlight text, icon and custom card queries return null or 0 for every id, so only
 * getCardActions and wantToShow carry logic. Each supported card id gets an anonymous one-button
 * action. Its perform launches a tutorial, a screen, a browser or an app install, and some actions
 * then mark their card complete through the MessageManager singleton. Status updates and the shown
 * and dismissed callbacks do nothing.
 */
package com.evernote.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evernote.client.Account;
import com.evernote.clipper.ClipperEducationDialogActivity;
import com.evernote.common.util.CommonBroadcastHelper;
import com.evernote.common.util.CommonBroadcastHelper.CommonApp;
import com.evernote.FeatureFlags;
import com.evernote.help.TutorialStep.TutorialStepHandle;
import com.evernote.help.TutorialStep.TutorialStepType;
import com.evernote.messages.CustomCard;
import com.evernote.messages.CustomCard.CardAction;
import com.evernote.messages.CardProvider;
import com.evernote.messages.Card.CardEvent;
import com.evernote.messages.Card.CardId;
import com.evernote.messages.Card.CardState;
import com.evernote.messages.MessageManager;
import com.evernote.note.composer.NewNoteActivity;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

public class WelcomeCards implements CardProvider {

  protected static final Logger2 LOGGER = Logger2.forClass(WelcomeCards.class);

  @Override
  public void updateStatus(MessageManager messages, Account account, CardEvent what, Context context) {
    /* no dynamic data */
  }

  @Override
  public String getTitle(Context context, Account account, final CardId id) {
    return null;
  }

  @Override
  public String getBody(Context context, Account account, CardId id) {
    return null;
  }

  @Override
  public String getHighlightableBodyText(Context context, Account account, CardId id) {
    return null;
  }

  @Override
  public int getIcon(Context context, Account account, CardId id) {
    return 0;
  }

  @Override
  public CardAction getCardActions(final Activity activity, final Account account, final CardId id) {
    // Each case returns an action whose size is 1, so callers should ask only for index 0. Ids
    // without a case fall through to default and get null, so those cards have no action from this
    // provider.
    switch (id) {
      case WELCOME_CAMERA:
        return new CardAction() {
          @Override
          public String getText(int i) {
            // Only the first button has text; any other index yields null, which matches size()
            // returning 1.
            if (i != 0)
              return null;
            return activity.getString(R.string.take_a_snapshot);
          }

          @Override
          public boolean perform(int i) {
            // Any index other than 0 does nothing and still returns false.
            if (i == 0) {

              // The snapshot tutorial starts before the note screen is launched, and the card is
              // set to COMPLETE only after the screen has been requested.
              TutorialManager.INSTANCE.startTutorial(account, TutorialManager.TutorialType.CreateSnapshot);
              Intent intent = new Intent(activity, NewNoteActivity.class);
              intent.putExtra("NOTE_TYPE", 1);
              intent.putExtra("ACTION_CAUSE", 3);
              activity.startActivity(intent);
              MessageManager.getInstance().setCardState(CardId.WELCOME_CAMERA, CardState.COMPLETE, false);
            }

            return false;
          }

          @Override
          public int size() {
            return 1;
          }

        };
      case WELCOME_WEB_CLIPPER:
        return new CardAction() {
          @Override
          public String getText(int i) {
            // The index is ignored here; because size() is 1, only index 0 is expected.
            return activity.getString(R.string.card_web_clipper_action_0);
          }

          @Override
          public boolean perform(int i) {
            // Opens the browser for the given account and leaves the card state unchanged.
            ClipperEducationDialogActivity.launchWebBrowser(activity, account);
            return false;
          }

          @Override
          public int size() {
            return 1;
          }

        };
      case WELCOME_WIDGET:
        return new CardAction() {
          @Override
          public String getText(int i) {
            return activity.getString(R.string.card_widget_action_0);
          }

          @Override
          public boolean perform(int i) {
            // A toast is shown first and then the widget app install is requested; the card state
            // is not touched.
            ToastUtils.showToast(R.string.card_widget_installing, 1, 0);
            CommonBroadcastHelper.installApp(activity, CommonApp.EVERNOTE_WIDGET);
            return false;
          }

          @Override
          public int size() {
            return 1;
          }
        };
      case SHOW_ME_HOW:
        return new CardAction() {
          @Override
          public String getText(int i) {
            return activity.getString(R.string.show_me_how);
          }

          @Override
          public boolean perform(int i) {
            // If the OPEN_DRAWER step cannot be loaded, nothing starts and the card is not
            // completed. Even so, true is returned, unlike the other actions here.
            TutorialStepHandle loadStep = TutorialManager.INSTANCE.loadStep(TutorialStepType.OPEN_DRAWER);
            if(loadStep != null) {
              loadStep.start();
              // Uses the captured id rather than a fixed constant, so it completes whichever card
              // asked for this action.
              MessageManager.getInstance().setCardState(id, CardState.COMPLETE, false);
            }

            return true;
          }

          @Override
          public int size() {
            return 1;
          }

        };
      default:
        break;
    }

    return null;
  }

  @Override
  public CustomCard getCustomCard(Activity context, Account account, CardId id) throws Exception {
    return null;
  }

  @Override
  public boolean wantToShow(Context context, Account account, CardId id) {
    // The widget card is hidden when the feature flag reports no widget. Every other id is
    // allowed, including ids that have no actions.
    if (id == CardId.WELCOME_WIDGET && !FeatureFlags.isWidgetAvailable())
      return false;

    return true;
  }

  @Override
  public void shown(Context context, Account account, CardId id) {

  }

  @Override
  public void dismissed(Context context, Account account, CardId id, boolean dismissedWithPrejudice) {

  }
}
