/*
 * Prepares a widget launch before the note composer's own setup runs. It records the widget as the
 * dialog origin, marks the intent as coming from a widget, sends tracking events, and shows any
 * pending message dialog on first creation. It then maps each widget action to the composer's
 * matching action. super.onCreate is called last so the parent reads the rewritten intent.
 */
package com.evernote.ui;

import android.content.Intent;
import android.os.Bundle;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.messages.DialogProducer;
import com.evernote.messages.MessageManager;
import com.evernote.note.composer.NewNoteActivity;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.WidgetTracker;

public class WidgetNewNoteActivity extends NewNoteActivity
{
    protected final static Logger2 LOGGER = Logger2.getLogger(WidgetNewNoteActivity.class);

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Set before super.onCreate so the parent's dialog handling sees the widget origin.
    mShowDialogCallOrigin = DialogProducer.DialogTrigger.FROM_WIDGET;
    LOGGER.info("onCreate()", null);
    final Intent intent = getIntent();
    intent.putExtra("extra_from_widget", true);

    EventTracker2.sendEvent("note", "new_note", "widget", 0L);
      WidgetTracker.trackNewNote(intent);

    // Only on first creation, so recreating the activity does not show the pending dialog again.
    if (savedInstanceState == null) {
      MessageManager.getInstance().showPendingDialog(this, getAccount(), null, DialogProducer.DialogTrigger.FROM_WIDGET);
    }

    final String action = intent.getAction();
    // An intent with no action is passed on unchanged.
    if(action != null) {
      String newAction = action;
      switch(action) {
        case("com.evernote.widget.action.CREATE_NEW_NOTE_NO_UI"):
          newAction = "com.obnevio.action.CREATE_NEW_NOTE";
          break;
        // Deliberately falls through: the auto-send action gets QUICK_SEND and then the
        // create-note action.
        case("com.google.android.gm.action.AUTO_SEND"):
            intent.putExtra("QUICK_SEND", true);
        case("com.evernote.widget.action.CREATE_NEW_NOTE"):
          newAction = "com.obnevio.action.CREATE_NEW_NOTE";
          break;
        case("com.evernote.widget.action.NEW_SNAPSHOT"):
          newAction = "com.obnevio.action.NEW_SNAPSHOT";
          break;
        case("com.evernote.widget.action.NEW_QUICK_SNAPSHOT"):
          // A quick snapshot uses the snapshot action plus the QUICK_NOTE extra.
          intent.putExtra("QUICK_NOTE", true);
          newAction = "com.obnevio.action.NEW_SNAPSHOT";
          break;
        case("com.evernote.widget.action.NEW_PAGE_CAMERA_SNAPSHOT"):
          newAction = "com.obnevio.action.NEW_PAGE_CAMERA_SNAPSHOT";
          break;
        case("com.evernote.widget.action.NEW_MINDMAP_NOTE"):
          newAction = "com.obnevio.action.NEW_MINDMAP_NOTE";
          break;
        case("com.evernote.widget.action.SUPER_NOTE"):
          newAction = "com.obnevio.action.SUPER_NOTE";
          break;
        case("com.evernote.widget.action.NEW_VOICE_NOTE"):
          newAction = "com.obnevio.action.NEW_VOICE_NOTE";
          break;
        case("com.evernote.widget.action.NEW_SPEECH_TO_TEXT_NOTE"):
          newAction = "com.obnevio.action.NEW_SPEECH_TO_TEXT_NOTE";
          break;
        case("com.evernote.widget.action.NEW_ATTACHMENT"):
          newAction = "com.obnevio.action.NEW_ATTACHMENT_NOTE";
          break;
        case("com.evernote.widget.action.NEW_HANDWRITING"):
          newAction = "com.obnevio.action.NEW_HANDWRITING";
          break;
        case ("com.evernote.widget.action.WIDGET_NEW_BIZ_CARD_NOTE"):
          newAction = "com.obnevio.action.NEW_BUSINESS_CARD_NOTE";
          break;
        case ("com.evernote.widget.action.WIDGET_OCR"):
          // The OCR action keeps its own string.
          newAction = "com.evernote.widget.action.WIDGET_OCR";
          break;
        // Actions not listed are passed on unchanged.
        default:
            break;
      }
      intent.setAction(newAction);
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean isPinLockable()
  {
    // Widget launches are not subject to the PIN lock.
    return false;
  }


  @Override
  public String getGAName()
  {
    return "WidNewNote";
  }
}
