/*
 * Hosts ExploreEvernoteFragment in a pin-lockable activity and passes activity results to
 * ComposerHelper before the superclass sees them.
 */
package com.evernote.messages;

import android.content.Intent;

import com.evernote.note.composer.ComposerHelper;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;

public class ExploreEvernoteActivity extends EvernoteFragmentActivity
{
    protected static final Logger2 LOG = Logger2.forClass(ExploreEvernoteActivity.class);

  @Override
  public EvernoteFragment createFragment()
  {
    return new ExploreEvernoteFragment();
  }

    @Override
    public void finish() {
        super.finish();
    }

    @Override public boolean isPinLockable() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.info("onActivityResult - requestCode = " + requestCode + "; resultCode = " + resultCode, null);
        // ComposerHelper gets the result first, then the superclass handles it as usual.
        ComposerHelper.handleActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getGAName()
    {
        // This is a literal string rather than the class name, so the reported name does not
        // change if the class is renamed.
        return "ExploreEvernoteActivity";
    }
}
