/*
 * Hosts VerifyBindedPhoneFragment by returning a new instance from createFragment; all screen
 * behavior lives in that fragment.
 */
package com.evernote.ui.expungeuser.activity;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.expungeuser.fragment.VerifyBindedPhoneFragment;

/**
 * 验证账号绑定手机号
 */
public class VerifyBindedPhoneActivity extends EvernoteFragmentActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public EvernoteFragment createFragment() {
        return new VerifyBindedPhoneFragment();
    }
}
