/*
 * Recipient entry field for sharing that shows its suggestions in a ListPopupWindow anchored under
 * the bubble field. It fills in the layout, adapter, selection and visibility hooks inherited from
 * RecipientField. All suggestions come from one section that queries seven provider types in a
 * fixed order. Showing and hiding the popup is posted to the view's message queue and skipped once
 * the hosting ActivityHost has exited.
 */
package com.evernote.messaging.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.messaging.recipient.provider.RecipientProviderType;
import logging.Logger;
import com.evernote.ui.ActivityHost;
import com.evernote.ui.bubblefield.BubbleField;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recipient field for sharing that shows its suggestions in a popup list.
 */
public class NewShareRecipientField extends RecipientField {

  protected static final Logger LOG5 = Logger.getLogger(NewShareRecipientField.class);
  ListPopupWindow popupWindow;
  View divider;

  public NewShareRecipientField(Context context) {
    super(context);
  }

  public NewShareRecipientField(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.message_recipient_field_new_sharing;
  }

  @Override
  protected int getItemLayoutResource() {
    return R.layout.attachment_recipient_item;
  }

  protected void resetSuggestions() {
    // Nothing to refresh without recipients; otherwise suggestions are recomputed for an empty
    // query.
    if (recipients.isEmpty()) {
      return;
    }
    updateSuggestions("", true);
  }

  @Override
  protected void initViews() {
    bubbleField = (BubbleField) findViewById(R.id.messaging_recipients);
    bubbleField
        .setTextHint(getResources().getString(R.string.profile_input_account));
    bubbleField.addViewId(R.id.bubble_field_end);
    bubbleField.addViewId(R.id.bubble);
    bubbleField.setBubbleLayoutResource(R.layout.bubble_item_contact_new);
    bubbleField.setItems(recipients);
    bubbleField.getEditText().setHintTextColor(
        getResources().getColor(R.color.tertiary_text_color));
    divider = findViewById(R.id.divider);
    // The popup is created here, so setAnchorView checks it for null before initViews has run.
    popupWindow = new ListPopupWindow(getContext());
    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
    popupWindow.setAnchorView(bubbleField);
    popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
    popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
  }

  @Override
  protected List<Section> buildSections(Context context) {
    ArrayList<Section> sections = new ArrayList<>();
    ArrayList<RecipientProviderType> suggestionSection = new ArrayList<>();

    suggestionSection.add(RecipientProviderType.RelatedPeople);
    suggestionSection.add(RecipientProviderType.Identities);
    suggestionSection.add(RecipientProviderType.ThreadParticipants);
    suggestionSection.add(RecipientProviderType.UserProfiles);
    suggestionSection.add(RecipientProviderType.NoteStore);
    suggestionSection.add(RecipientProviderType.EmailContacts);
    suggestionSection.add(RecipientProviderType.PhoneContacts);
    sections.add(new Section(suggestionSection));
    return sections;
  }

  @Override
  public List<RecipientItem> getRecipients() {
    // commitText runs before the list is returned, so the recipients reflect any pending input.
    commitText();
    return recipients;
  }

  @Override
  protected boolean isSuggestionListFocused() {
    // The popup has no list view until it is first shown, so before that the list counts as
    // unfocused.
    if (popupWindow.getListView() != null) {
      return popupWindow.getListView().hasFocus();
    }
    return false;
  }

  @Override
  protected void updateSuggestionVisibility(Editable editable) {
    // Only hides here; showing happens in onPostSuggestions once the adapter has items.
    if (editable.length() == 0) {
      setSuggestionsVisible(false);
    }
  }

  @Override
  protected void handleFocusChange(View view, boolean b) {
    super.handleFocusChange(view, b);
    // The divider turns green while the field has focus and goes back to the rule line color when
    // it loses focus.
    int dividerId = b ? R.color.en_green : R.color.primary_rule_line;
    if (divider != null) {
      divider.setBackgroundColor(getResources().getColor(
          dividerId));
    }
    activityListener.onInputFocusChanged(b);
  }

  @Override
  protected void onPostSuggestions() {
    // The popup is shown only when an adapter exists and has at least one row, and hidden
    // otherwise.
    setSuggestionsVisible(sectionAdapter != null
        && sectionAdapter.getCount() > 0);
  }

  public void setAnchorView(View anchorView) {
    if (popupWindow != null) {
      popupWindow.setAnchorView(anchorView);
    }
  }

  @Override
  protected void setSuggestionAdapter(ListAdapter adapter) {
    LOG5.debug("setAdapterToList", null);
    popupWindow.setAdapter(adapter);
  }

  @Override
  protected void setSuggestionClickListener(
      AdapterView.OnItemClickListener listener) {
    popupWindow.setOnItemClickListener(listener);
  }

  @Override
  protected void setSuggestionSelection(int position) {
    popupWindow.setSelection(position);
  }

  @Override
  protected void setSuggestionsVisible(final boolean visible) {
    // Deferred to the view's queue, and the check inside skips the work once the host activity has
    // exited.
    post(new Runnable() {
      @Override
      public void run() {
        if (getContext() instanceof ActivityHost &&
            ((ActivityHost) getContext()).isExited()) {
          return;
        }
        // show and dismiss are called only on a real state change, while the listener below is
        // told the requested visibility every time.
        if (visible && !popupWindow.isShowing()) {
          popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
          popupWindow.show();
        } else if (!visible && popupWindow.isShowing()) {
          LOG5.debug("dismiss", null);
          popupWindow.dismiss();
        }
        if (activityListener != null) {
          activityListener.onSuggestionsVisibilityChanged(visible);
        }
      }
    });
  }
}
