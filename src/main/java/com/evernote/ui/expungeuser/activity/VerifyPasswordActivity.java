/*
 * Hosts VerifyPasswordFragment by returning a new instance from createFragment; all screen
 * behavior lives in that fragment.
 */
package com.evernote.ui.expungeuser.activity;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.expungeuser.fragment.VerifyPasswordFragment;

/**
 * 验证密码
 */
public class VerifyPasswordActivity extends EvernoteFragmentActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public EvernoteFragment createFragment() {
        return new VerifyPasswordFragment();
    }
}
