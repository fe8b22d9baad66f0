/*
 * Tracks any number of checked list positions in a sparse boolean array, which it saves to and
 * restores from a Bundle under one key.
 */
package com.commonsware;

import android.os.Bundle;

/** Any number of checked positions. */
public class MultiChoiceMode implements SelectionState {
  private static final String STATE_CHECK_STATES="checkStates";
  private ParcelableSparseBooleanArray checkStates=new ParcelableSparseBooleanArray();

  @Override
  public int getCheckedCount() {
    // Counts only true entries, since setChecked(p, false) keeps an entry stored as false.
    int count=0;
    for (int i=0; i < checkStates.size(); i++) {
      if (checkStates.valueAt(i)) {
        count++;
      }
    }
    return(count);
  }

  @Override
  public boolean isChecked(int position) {
    return(checkStates.get(position, false));
  }

  @Override
  public void setChecked(int position, boolean isChecked) {
    checkStates.put(position, isChecked);
  }

  @Override
  public void saveState(Bundle state) {
    state.putParcelable(STATE_CHECK_STATES, checkStates);
  }

  @Override
  public void restoreState(Bundle state) {
    // A bundle without the key leaves the current checks unchanged.
    ParcelableSparseBooleanArray saved=state.getParcelable(STATE_CHECK_STATES);
    if (saved != null) {
      checkStates=saved;
    }
  }
}
