package com.evernote.note.composer.undo;

import android.os.Bundle;

/**
 * One recorded edit of the native editor. A view action is replayed by the block at its index
 * (when that block is still of the same kind); the others are replayed by the composer.
 */
public abstract class UndoAction {

  public enum UndoActionType {
    TextReplace, CheckChanged, AddView, RemoveView
  }

  protected final int index;
  protected final Class<?> kind;

  protected UndoAction(int index, Class<?> kind) {
    this.index = index;
    this.kind = kind;
  }

  public abstract UndoActionType getType();

  /** True when the block at {@link #getIndex()} replays this action itself. */
  public boolean isViewAction() {
    return true;
  }

  public int getIndex() {
    return index;
  }

  /** The class of the block the action was recorded on. */
  public Class<?> getKind() {
    return kind;
  }

  /** The action as a bundle for the saved instance state, or null when it cannot outlive its views. */
  Bundle toBundle() {
    return null;
  }

  static UndoAction fromBundle(Bundle bundle) {
    UndoActionType type = UndoActionType.valueOf(bundle.getString("type"));
    switch (type) {
      case TextReplace:
        return TextUndoAction.fromBundle(bundle);
      case CheckChanged:
        return CheckChangedUndo.fromBundle(bundle);
      default:
        return null;
    }
  }

  static Class<?> kindFromBundle(Bundle bundle) {
    try {
      String name = bundle.getString("kind");
      return name == null ? null : Class.forName(name);
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  Bundle baseBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("type", getType().name());
    bundle.putInt("index", index);
    bundle.putString("kind", kind == null ? null : kind.getName());
    return bundle;
  }
}
