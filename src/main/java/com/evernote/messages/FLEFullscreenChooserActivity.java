/*
 * Full-screen first-launch chooser that lists the three inspiration cards as checkable rows, with
 * the first one checked. Either button re-enables dialogs and opens FocusActivity: the dismiss
 * view records the chooser as skipped, while the other button resets every checked card to
 * NOT_SHOWN and schedules it. onStart offers any BEFORE_FLE dialog and then disables dialogs while
 * the chooser is shown, and onStop turns them back on. The static focusStarted flag makes onStop
 * finish the activity once FocusActivity has been launched.
 */
package com.evernote.messages;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evernote.messages.Card.CardId;
import com.evernote.messages.Card.CardState;
import com.evernote.ui.BetterActivity;
import com.evernote.util.DeviceUtil;
import com.evernote.util.ImageLoaderHelper;
import com.obnevio.task.tomato.focus.FocusActivity;
import com.obnevio.verse.R;

import java.util.HashMap;
import java.util.Map;

public class FLEFullscreenChooserActivity extends BetterActivity {

  /**
   * The order of this array sets the row order and decides which row starts checked.
   */
  final CardId[] inspirations = {
      CardId.INSPIRE_1, CardId.INSPIRE_2, CardId.INSPIRE_3};

  /**
   * These maps are filled once in the static block and need an entry for every id in inspirations,
   * because onCreate unboxes the lookups without a null check.
   */
  private static Map<CardId, Integer> iconResources = new HashMap<CardId, Integer>();

  private static Map<CardId, Integer> subtextResources = new HashMap<CardId, Integer>();

  protected static Map<CardId, String> prefKeys = new HashMap<>();
  static {
    iconResources.put(CardId.INSPIRE_1, R.raw.go_paperless);
    subtextResources.put(CardId.INSPIRE_1, R.string.card_inspire_1_subtext);
    prefKeys.put(CardId.INSPIRE_1, "selected_paperless");
    iconResources.put(CardId.INSPIRE_2, R.raw.collect_inspiration);
    subtextResources.put(CardId.INSPIRE_2, R.string.card_inspire_2_subtext);
    prefKeys.put(CardId.INSPIRE_2, "selected_collect");
    iconResources.put(CardId.INSPIRE_3, R.raw.work_together);
    subtextResources.put(CardId.INSPIRE_3, R.string.card_inspire_3_subtext);
    prefKeys.put(CardId.INSPIRE_3, "selected_collaborate");
  }

  /**
   * Static, so once set it stays set for the life of the process and applies to every instance.
   */
  private static boolean focusStarted = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      getWindow().setBackgroundDrawable(null);
    super.onCreate(savedInstanceState);
    if (!DeviceUtil.isTablet()) {
      // Phones are locked to portrait; tablets keep free rotation.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    setContentView(R.layout.fle_green_full_screen);
    LayoutInflater inflater = getLayoutInflater();
    final ViewGroup container = (ViewGroup) findViewById(R.id.item_container);
    // one checkable row per inspiration card
    Map<CardId, CheckBox> checkBoxMap = new HashMap<>();
    for (int i = 0; i < inspirations.length; i++) {
      final CardId cardId = inspirations[i];
      View view = inflater.inflate(R.layout.inspire_menu_item_dark, container, false);
      TextView shortText = (TextView) view.findViewById(R.id.main_text);
      shortText.setText(this.getString(cardId.getTitle()));
      TextView subText = (TextView) view.findViewById(R.id.sub_text);
      subText.setText(this.getString(subtextResources.get(cardId)));
      final ImageView icon = (ImageView) view.findViewById(R.id.icon);
      int iconResId = iconResources.get(cardId);
      // The raw icon is loaded only when the layout supplied no drawable and the resource id is
      // positive.
      if (icon.getDrawable() == null && iconResId > 0) {
        ImageLoaderHelper.loadRawImage(icon,iconResId, this);
      }
      final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
      checkBoxMap.put(cardId, checkBox);
      checkBox.setVisibility(View.VISIBLE);
      // Only the first row, INSPIRE_1, starts checked.
      if (i == 0) {
        checkBox.setChecked(true);
      }
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A click anywhere on the row toggles its checkbox.
          checkBox.setChecked(!checkBox.isChecked());
        }
      });
      // Inserting at index i places the rows, in inspiration order, ahead of any views already in
      // the container.
      container.addView(view, i);
    }

    final View dismissView = findViewById(R.id.dismiss);
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MessageManager manager = MessageManager.getInstance();
        manager.setDialogsEnabled(true);
        // Both buttons share this listener; comparing the clicked view with dismissView tells a
        // skip from a go.
        if (dismissView == v) {
          InspirationalCards.setPrefCardFleSkipped(FLEFullscreenChooserActivity.this);
        } else {
          for (CardId cardId : inspirations) {
            if (checkBoxMap.get(cardId).isChecked()) {
              // Each checked card is reset to NOT_SHOWN before it is scheduled for the account;
              // unchecked cards are left as they are.
              manager.setCardState(cardId, CardState.NOT_SHOWN, 0, 0);
              manager.scheduleCard(cardId, getAccount());
            }
          }
        }

        Intent intent = new Intent();
        intent.setClass(FLEFullscreenChooserActivity.this, FocusActivity.class);
        intent.putExtra("FRAGMENT_ID", 2100);
        startActivity(intent);
        // Set after the launch so that the onStop that follows finishes this chooser instead of
        // leaving it in the back stack.
        focusStarted = true;
      }
    };
    dismissView.setOnClickListener(listener);

    final View btnGo = findViewById(R.id.great_lets_go);
    int btnPaddingVert = getResources().getDimensionPixelOffset(R.dimen.fle_green_full_screen_button_padding_vert);
    int btnPaddingHoriz = getResources().getDimensionPixelOffset(R.dimen.fle_green_full_screen_button_padding_horiz);
    btnGo.setPadding(btnPaddingHoriz, btnPaddingVert, btnPaddingHoriz, btnPaddingVert);
    btnGo.setVisibility(View.VISIBLE);
    btnGo.setOnClickListener(listener);

  }

  @Override
    protected void onStart() {
        super.onStart();
        // The dialog is offered before dialogs are disabled, so a BEFORE_FLE dialog can still
        // appear over this screen.
        MessageManager.getInstance().showDialog(this, getAccount(), null, DialogProducer.DialogTrigger.BEFORE_FLE);
        MessageManager.getInstance().setDialogsEnabled(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialogs are also re-enabled here, not only in the click listener, so leaving the screen
        // without choosing does not leave them switched off.
        MessageManager.getInstance().setDialogsEnabled(true);
        if  (focusStarted) {
            finish();
        }
    }
}
