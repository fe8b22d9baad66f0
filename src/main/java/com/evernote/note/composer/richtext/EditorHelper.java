package com.evernote.note.composer.richtext;

import android.content.Context;
import android.view.View;

import com.evernote.ui.FormattingBar;
import com.evernote.ui.widget.EvernoteEditText;
import com.obnevio.verse.R;

/**
 * The formatting buttons of the native editor: which styles and list kinds are active at the
 * cursor, which groups of buttons show, and whether they can be used (not while ink is open or
 * the toolbar is locked).
 */
public class EditorHelper implements EvernoteEditText.BackKeyListener {

  protected final Context context;
  protected FormattingBar formattingBar;
  public FormattingBarCallback formattingCallback;
  public View boldButton;
  public View italicButton;
  public View underlineButton;
  public View highlightButton;
  public View bulletButton;
  public View numberedBulletButton;
  public View checkboxButton;
  public View indentLeftButton;
  public View indentRightButton;
  private boolean inkMode;
  private boolean locked;
  private boolean hasSelection;

  public EditorHelper(Context context) {
    this.context = context;
  }

  public void setFormattingBar(FormattingBar bar) {
    formattingBar = bar;
    boldButton = bar.findViewById(R.id.bold);
    italicButton = bar.findViewById(androidx.core.R.id.italic);
    underlineButton = bar.findViewById(R.id.underline);
    highlightButton = bar.findViewById(R.id.highlight);
    bulletButton = bar.findViewById(R.id.bullet);
    numberedBulletButton = bar.findViewById(R.id.numbered_bullet);
    checkboxButton = bar.findViewById(androidx.appcompat.R.id.checkbox);
    indentLeftButton = bar.findViewById(R.id.indent_left);
    indentRightButton = bar.findViewById(R.id.indent_right);
  }

  public void setOnFormatClickListener(View.OnClickListener listener) {
    for (View button : buttons()) {
      if (button != null) {
        button.setOnClickListener(listener);
      }
    }
  }

  private View[] buttons() {
    return new View[] {boldButton, italicButton, underlineButton, highlightButton, bulletButton,
        numberedBulletButton, checkboxButton, indentLeftButton, indentRightButton};
  }

  private View[] textButtons() {
    return new View[] {boldButton, italicButton, underlineButton, highlightButton};
  }

  private View[] blockButtons() {
    return new View[] {bulletButton, numberedBulletButton, checkboxButton, indentLeftButton,
        indentRightButton};
  }

  private static void setActivated(View button, boolean activated) {
    if (button != null) {
      button.setActivated(activated);
    }
  }

  private static void setVisible(View[] buttons, boolean visible) {
    for (View button : buttons) {
      if (button != null) {
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
    }
  }

  /** A list button turned on turns the other list kinds off. */
  public void onButtonClick(View view) {
    if (!view.isActivated()) {
      return;
    }
    if (view == bulletButton || view == numberedBulletButton || view == checkboxButton) {
      setActivated(bulletButton, view == bulletButton);
      setActivated(numberedBulletButton, view == numberedBulletButton);
      setActivated(checkboxButton, view == checkboxButton);
    }
    refreshState();
  }

  /** Shows the list kind of the focused block ("BulletViewGroup", "NumBulletViewGroup", ...). */
  public void showListState(String viewType) {
    setActivated(bulletButton, "BulletViewGroup".equals(viewType));
    setActivated(numberedBulletButton, "NumBulletViewGroup".equals(viewType));
    setActivated(checkboxButton, "ToDoViewGroup".equals(viewType));
    refreshState();
  }

  public void applyBulletStyle() {
    setActivated(bulletButton, true);
    refreshState();
  }

  public void onTodoBlockBound() {
    setActivated(checkboxButton, true);
    refreshState();
  }

  public void setStyleState(boolean bold, boolean italic, boolean underline, boolean highlight) {
    setActivated(boldButton, bold);
    setActivated(italicButton, italic);
    setActivated(underlineButton, underline);
    setActivated(highlightButton, highlight);
  }

  /** Turns the style buttons off until the selection's styles are shown again. */
  public void updateStyleState() {
    setStyleState(false, false, false, false);
  }

  public void setHasSelection(boolean hasSelection) {
    this.hasSelection = hasSelection;
  }

  public boolean hasSelection() {
    return hasSelection;
  }

  public void setInkMode(boolean inkMode) {
    this.inkMode = inkMode;
    refreshState();
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
    refreshState();
  }

  /** Enables the buttons unless ink is open or the toolbar is locked; indenting only in lists. */
  public void refreshState() {
    boolean enabled = !inkMode && !locked;
    for (View button : buttons()) {
      if (button != null) {
        button.setEnabled(enabled);
      }
    }
    boolean inList = (bulletButton != null && bulletButton.isActivated())
        || (numberedBulletButton != null && numberedBulletButton.isActivated());
    if (indentLeftButton != null) {
      indentLeftButton.setEnabled(enabled && inList);
    }
    if (indentRightButton != null) {
      indentRightButton.setEnabled(enabled && inList);
    }
  }

  public void showTextButtons() {
    setVisible(textButtons(), true);
    setVisible(blockButtons(), true);
  }

  public void hideTextButtons() {
    setVisible(textButtons(), false);
  }

  /** A text block: the style and list buttons. */
  public void showBlockButtons() {
    setVisible(textButtons(), true);
    setVisible(blockButtons(), true);
  }

  /** A table cell: the style buttons only, no lists. */
  public void showTableButtons() {
    setVisible(textButtons(), true);
    setVisible(blockButtons(), false);
  }

  public void onFocusLost() {
    setHasSelection(false);
  }

  /** Back closes the keyboard; the selection is gone with it. */
  @Override
  public void onBackPressed() {
    onFocusLost();
  }

  /** All buttons off, ink mode and lock cleared. */
  public void reset() {
    for (View button : buttons()) {
      setActivated(button, false);
    }
    inkMode = false;
    locked = false;
    hasSelection = false;
    refreshState();
  }
}
