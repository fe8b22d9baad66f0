package com.commonsware;

import android.os.Bundle;

/** Which positions of a list are checked, kept across saved instance state. */
public interface SelectionState {
  int getCheckedCount();

  boolean isChecked(int position);

  void setChecked(int position, boolean isChecked);

  void saveState(Bundle state);

  void restoreState(Bundle state);
}
