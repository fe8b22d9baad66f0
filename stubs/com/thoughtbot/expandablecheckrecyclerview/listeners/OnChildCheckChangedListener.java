// Stands in for thoughtbot expandablecheckrecyclerview's OnChildCheckChangedListener (a row's check state changed).
package com.thoughtbot.expandablecheckrecyclerview.listeners;

import android.view.View;

public interface OnChildCheckChangedListener {

    void onChildCheckChanged(View view, boolean checked, int flatPos);
}
