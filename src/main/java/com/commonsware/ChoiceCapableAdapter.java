/*
 * Base RecyclerView adapter that hands every checked-state query, update and Bundle save or
 * restore to the SelectionState passed to its constructor. Subclasses still supply the view
 * holders and binding.
 */
package com.commonsware;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ChoiceCapableAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
  private final SelectionState selectionState;

  public ChoiceCapableAdapter(SelectionState selectionState) {
    this.selectionState=selectionState;
  }

  public int getCheckedCount() {
    return(selectionState.getCheckedCount());
  }

  public boolean isChecked(int pos) {
    return(selectionState.isChecked(pos));
  }

  /**
   * Only records the new state; no notify call is made here, so the caller must refresh the
   * affected row itself.
   */
  public void setChecked(int pos, boolean isChecked) {
    selectionState.setChecked(pos, isChecked);
  }

  public void saveState(Bundle outState) {
    selectionState.saveState(outState);
  }

  public void restoreState(Bundle inState) {
    selectionState.restoreState(inState);
  }
}
