/*
 * Shows a note full screen on tablets, changing only the shell layout it inflates.
 */
package com.evernote.ui.tablet;

import com.evernote.ui.phone.DrawerNoteViewActivity;
import com.obnevio.verse.R;

public class DrawerTabletNoteViewFullScreenActivity extends DrawerNoteViewActivity {
  
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_shell_drawer_tablet;
  }
}
