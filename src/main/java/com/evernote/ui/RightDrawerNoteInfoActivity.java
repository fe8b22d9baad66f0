/*
 * Shows note details in a right-side drawer: it supplies its own layout and a NoteInfoFragment,
 * lets a back button close the drawer, and passes each activity result on to the main fragment.
 */
package com.evernote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evernote.messages.DialogProducer;
import com.obnevio.verse.R;

public class RightDrawerNoteInfoActivity extends RightDrawerPopupActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.right_drawer_note_info;
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 7 becomes this activity's own result and closes it, but the result is
        // still passed on to the main fragment below.
        if (resultCode == 7) {
            // 结果码 7 时同样以 7 返回并关闭当前页面
            setResult(7);
            finish();
        }
        
        //向主页面分发 onActivityResult
        EvernoteFragment mvActivity = getMainFragment();
        if (mvActivity != null) {
            mvActivity.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getGAName() {
        return "RightDrawerNoteInfoActivity";

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field already holds IN_NOTE while the base class
        // creates the activity.
        mShowDialogCallOrigin = DialogProducer.DialogTrigger.IN_NOTE;
        super.onCreate(savedInstanceState);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing the drawer ends the activity, because the base class's onDrawerClosed
                // callback calls finish.
                drawerLayout.closeDrawers();
            }
        });

    }

    @Override
    public EvernoteFragment createFragment() {
        return new NoteInfoFragment();
    }

}
