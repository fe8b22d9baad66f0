package com.evernote.note.composer.undo;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo/redo history of the native editor. Actions are recorded in steps: each recorded action is a
 * step of its own, except that consecutive typing actions share one step until {@link #flush()},
 * and everything recorded between {@link #markPoint()} and {@link #commit()} is one step.
 * Replaying goes through the {@link UndoTarget}; nothing is recorded while a step is replayed.
 */
public class UndoManager implements UndoHistory {

  private static final int MAX_STEPS = 100;

  private final UndoTarget target;
  private final ArrayList<List<UndoAction>> undoSteps = new ArrayList<>();
  private final ArrayList<List<UndoAction>> redoSteps = new ArrayList<>();
  private List<UndoAction> current;
  private boolean currentIsTyping;
  private int batchDepth;
  private boolean enabled;
  private boolean replaying;

  public UndoManager(UndoTarget target) {
    this.target = target;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /** True when a new action would be kept: enabled and not replaying a step. */
  public boolean isRecording() {
    return enabled && !replaying;
  }

  public void record(UndoAction action) {
    if (!isRecording() || action == null) {
      return;
    }
    boolean typing = action instanceof TextUndoAction && ((TextUndoAction) action).typing;
    if (current == null || (batchDepth == 0 && !(typing && currentIsTyping))) {
      current = new ArrayList<>();
      undoSteps.add(current);
      if (undoSteps.size() > MAX_STEPS) {
        undoSteps.remove(0);
      }
    }
    current.add(action);
    currentIsTyping = typing;
    redoSteps.clear();
  }

  /** Starts a step that takes every action up to the matching {@link #commit()}. */
  public void markPoint() {
    if (batchDepth == 0) {
      current = null;
    }
    batchDepth++;
  }

  /** Ends the step {@link #markPoint()} started. */
  public void commit() {
    if (batchDepth > 0) {
      batchDepth--;
    }
    if (batchDepth == 0) {
      current = null;
    }
  }

  /** Ends the current typing step, so the next action starts a new one. */
  public void flush() {
    if (batchDepth == 0) {
      current = null;
    }
  }

  public void clear() {
    undoSteps.clear();
    redoSteps.clear();
    current = null;
    batchDepth = 0;
  }

  @Override
  public boolean canUndo() {
    return !undoSteps.isEmpty();
  }

  @Override
  public boolean canRedo() {
    return !redoSteps.isEmpty();
  }

  /** Replays the last step backwards; false (and the history is dropped) if it cannot be replayed. */
  @Override
  public boolean undo() {
    if (undoSteps.isEmpty()) {
      return false;
    }
    flushAll();
    List<UndoAction> step = undoSteps.remove(undoSteps.size() - 1);
    boolean ok = true;
    replaying = true;
    try {
      for (int i = step.size() - 1; i >= 0 && ok; i--) {
        ok = target.applyUndo(step.get(i));
      }
    } finally {
      replaying = false;
    }
    if (ok) {
      redoSteps.add(step);
    } else {
      clear();
    }
    return ok;
  }

  @Override
  public boolean redo() {
    if (redoSteps.isEmpty()) {
      return false;
    }
    flushAll();
    List<UndoAction> step = redoSteps.remove(redoSteps.size() - 1);
    boolean ok = true;
    replaying = true;
    try {
      for (int i = 0; i < step.size() && ok; i++) {
        ok = target.applyRedo(step.get(i));
      }
    } finally {
      replaying = false;
    }
    if (ok) {
      undoSteps.add(step);
    } else {
      clear();
    }
    return ok;
  }

  private void flushAll() {
    current = null;
    batchDepth = 0;
  }

  /**
   * The history as a bundle: the latest steps whose actions can all be saved (text and check
   * changes). Steps that hold block views end what is saved. Null when nothing can be saved.
   */
  public Bundle saveState() {
    ArrayList<Bundle> steps = new ArrayList<>();
    for (int i = undoSteps.size() - 1; i >= 0; i--) {
      Bundle step = saveStep(undoSteps.get(i));
      if (step == null) {
        break;
      }
      steps.add(0, step);
    }
    if (steps.isEmpty()) {
      return null;
    }
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("steps", steps);
    return bundle;
  }

  private static Bundle saveStep(List<UndoAction> step) {
    ArrayList<Bundle> actions = new ArrayList<>();
    for (UndoAction action : step) {
      Bundle saved = action.toBundle();
      if (saved == null) {
        return null;
      }
      actions.add(saved);
    }
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("actions", actions);
    return bundle;
  }

  public void restoreState(Bundle bundle) {
    clear();
    if (bundle == null) {
      return;
    }
    ArrayList<Bundle> steps = bundle.getParcelableArrayList("steps");
    if (steps == null) {
      return;
    }
    for (Bundle savedStep : steps) {
      ArrayList<Bundle> actions = savedStep.getParcelableArrayList("actions");
      if (actions == null) {
        continue;
      }
      List<UndoAction> step = new ArrayList<>();
      for (Bundle savedAction : actions) {
        UndoAction action = UndoAction.fromBundle(savedAction);
        if (action != null) {
          step.add(action);
        }
      }
      if (!step.isEmpty()) {
        undoSteps.add(step);
      }
    }
  }
}
