/*
 * Records a to-do check box change, flips the block back or forth only from the state each
 * direction expects, and round-trips through a bundle.
 */
package com.evernote.note.composer.undo;

import android.os.Bundle;

import com.evernote.note.composer.richtext.Views.ToDoViewGroup;

/**
 * A check box of a to-do block changed to {@code checked}.
 */
public class CheckChangedUndo extends UndoAction {

  private final boolean checked;

  public CheckChangedUndo(ToDoViewGroup block, int index, boolean checked) {
    this(ToDoViewGroup.class, index, checked);
  }

  private CheckChangedUndo(Class<?> kind, int index, boolean checked) {
    super(index, kind);
    this.checked = checked;
  }

  @Override
  public UndoActionType getType() {
    return UndoActionType.CheckChanged;
  }

  public boolean undo(ToDoViewGroup block) {
    // Undo needs the box still as recorded: recorded true and box true sets it false, while box
    // false returns false and changes nothing.
    if (block.isChecked() != checked) {
      return false;
    }
    block.setChecked(!checked);
    return true;
  }

  public boolean redo(ToDoViewGroup block) {
    if (block.isChecked() == checked) {
      return false;
    }
    block.setChecked(checked);
    return true;
  }

  @Override
  Bundle toBundle() {
    Bundle bundle = baseBundle();
    bundle.putBoolean("checked", checked);
    return bundle;
  }

  /**
   * Missing keys fall back to the Bundle defaults, 0 for the index and false for the flag.
   */
  static CheckChangedUndo fromBundle(Bundle bundle) {
    return new CheckChangedUndo(kindFromBundle(bundle), bundle.getInt("index"),
        bundle.getBoolean("checked"));
  }
}
