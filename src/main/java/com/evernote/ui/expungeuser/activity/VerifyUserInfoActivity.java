/*
 * Hosts VerifyUserInfoFragment by returning a new instance from createFragment; all screen
 * behavior lives in that fragment.
 */
package com.evernote.ui.expungeuser.activity;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.expungeuser.fragment.VerifyUserInfoFragment;

/**
 * 验证用户信息
 */
public class VerifyUserInfoActivity extends EvernoteFragmentActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public EvernoteFragment createFragment(){
        return new VerifyUserInfoFragment();
    }
}
