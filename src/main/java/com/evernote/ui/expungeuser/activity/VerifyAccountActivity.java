/*
 * Hosts VerifyAccountFragment, the account-check screen, by returning it from createFragment. The
 * dialog override only passes its arguments to the parent.
 */
package com.evernote.ui.expungeuser.activity;

import android.app.Dialog;

import androidx.fragment.app.FragmentManager;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.expungeuser.fragment.VerifyAccountFragment;

/**
 * 注销用户
 * 1、首先验证用户名
 */
public class VerifyAccountActivity extends EvernoteFragmentActivity {

    @Override
    public EvernoteFragment createFragment(){
        return new VerifyAccountFragment();
    }

    @Override
    protected Dialog buildDialog(int button, int saveNotebook, FragmentManager fm) {
        return super.buildDialog(button, saveNotebook, fm);
    }
}
