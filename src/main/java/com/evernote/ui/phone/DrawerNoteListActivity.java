/*
 * Drawer-based activity whose main content is a NoteListFragment, with a skittle toolbar
 * controller built on the first request. The same controller is reused for later requests and
 * released in onDestroy. Activity results with request codes 401, 404 or 1001 go to
 * InviteResultHandler after the superclass has handled them.
 */
package com.evernote.ui.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.DrawerAbstractActivity;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.NoteListFragment;
import com.evernote.ui.skittles.SkittleConfig;
import com.evernote.ui.skittles.SkittleHost;
import com.evernote.ui.skittles.ToolbarController;
import com.obnevio.verse.R;

import common.app.invite.InviteResultHandler;
import shared.helpers.common.text.ErrorLogger;

public class DrawerNoteListActivity extends DrawerAbstractActivity implements SkittleHost {

    /**
     * Created in the static block from the simple class name; it is protected, so subclasses can
     * log through it.
     */
    protected static final Logger2 LOG;
    protected ToolbarController toolbarController;

    static {
        String simpleName = DrawerNoteListActivity.class.getSimpleName();
        LOG = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    @Override
    public EvernoteFragment createFragment() {
        return new NoteListFragment();
    }

    @Override
    public String getGAName() {
        return "DrawerNoteListActivity";
    }

    @Override
    public ToolbarController getToolbarController(EvernoteFragment fragment) {
        if (toolbarController == null) { // 此处若不为空，表示已经创建过，直接return toolbarController即可

            // The lookup needs the content view to already contain
            // toolbar_fragment_container_parent. The fragment argument is ignored, so every
            // fragment gets this one controller.
            ViewGroup parent = findViewById(R.id.toolbar_fragment_container_parent);
            SkittleConfig skittle = new SkittleConfig();
            skittle.attach(this, parent);
            toolbarController = skittle;
        }
        return toolbarController;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // String concatenation logs "null" when no result intent came back.
        LOG.log("onActivityResult" + data, null);

        if (requestCode == 401 || requestCode == 404 || requestCode == 1001) {
            InviteResultHandler.getInstance().handleActivityResult(this,
                    null, requestCode, data);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarGrayBg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toolbarController != null) {
            // The controller exists only if getToolbarController was called at least once, hence
            // the null check.
            toolbarController.onDestroy();
        }
    }
}
