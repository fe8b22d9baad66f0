/*
 * Walks a fixed array of step types by position and remembers the screen (host) that shows them.
 * start resets to the first step; resume has TutorialManager load and show the current step. When
 * a handle completes or cancels, the manager passes it back to onStepFinished. That call advances
 * on COMPLETE and shows the next step on the same host; any other state ends the tutorial.
 */
package com.evernote.help;

import android.os.Bundle;

/**
 * A tutorial: an ordered run of steps. Each step is loaded by the screen that hosts it (a
 * {@link HelpCallback}) and moves the tutorial on when it completes.
 */
public class TutorialStep {

    /** A screen that builds the handles of the steps it shows. */
    public interface HelpCallback {
        TutorialStepHandle loadTutorialStep(TutorialStepType tutorialStepType, Bundle args);
    }

    /** The steps; hosts tell them apart by their position. */
    public enum TutorialStepType {
        OPEN_DRAWER,
        DRAWER_NOTEBOOKS,
        DRAWER_TAGS,
        DRAWER_SHORTCUTS,
        DRAWER_CLOSE,
        SKITTLE_SHOW_DIALOG,
        SKITTLE_TOGGLE,
        SKITTLE_TEXT_DIALOG,
        SKITTLE_CAMERA_DIALOG,
        CHECKLIST_STEP_1_HIGHLIGHT_SKITTLE,
        CHECKLIST_STEP_2_TYPE,
        CHECKLIST_STEP_3_SAVE,
        CHECKLIST_STEP_4_SUCCESS_DIALOG,
        REMINDER_STEP_1_HIGHLIGHT_SKITTLE,
        REMINDER_STEP_2_SET,
        REMINDER_STEP_3_SAVE,
        REMINDER_STEP_4_SUCCESS_DIALOG,
        SNAPSHOT_STEP_1_CAMERA,
        SNAPSHOT_STEP_2_CAPTURE,
        SNAPSHOT_STEP_3_SAVE,
        SNAPSHOT_STEP_4_SUCCESS_DIALOG,
        SHARE_STEP_1,
        SHARE_STEP_2,
        SHARE_STEP_3,
        SKITTLE_TEXT_TUTORIAL,
        SKITTLE_TEXT_TYPE,
        SKITTLE_TEXT_SAVE,
        SKITTLE_TEXT_DONE,
        SKITTLE_REMINDER_TUTORIAL,
        SKITTLE_INTRODUCTION,
        SKITTLE_CLICK_PLUS,
        SKITTLE_CLICK_TEXT,
        SKITTLE_CLICK_CAMERA,
        SKITTLE_CLICK_REMINDER,
        SKITTLE_SUCCESS
    }

    /** One loaded step. */
    public abstract static class TutorialStepHandle {
        public enum State { NOT_STARTED, STARTED, RESTARTED, COMPLETE, CANCELED, FAILURE }

        private final TutorialStepType type;
        private State state = State.NOT_STARTED;

        public TutorialStepHandle(TutorialStepType type) {
            this.type = type;
        }

        public TutorialStepType getStepType() {
            return type;
        }

        public TutorialStepType stepType() {
            return type;
        }

        public State getState() {
            return state;
        }

        public State state() {
            return state;
        }

        /** Shows the step; a step shown again is RESTARTED. */
        public void show() {
            // The first show sets STARTED; any later show, even after COMPLETE or CANCELED, sets
            // RESTARTED.
            state = state == State.NOT_STARTED ? State.STARTED : State.RESTARTED;
            start();
        }

        public void start() {
            onHelpShown();
        }

        public void onHelpShown() {
        }

        public void complete() {
            state = State.COMPLETE;
            // Goes through the manager, which hands the handle to the running tutorial's
            // onStepFinished.
            TutorialManager.INSTANCE.onStepFinished(this);
        }

        public void cancel() {
            state = State.CANCELED;
            TutorialManager.INSTANCE.onStepFinished(this);
        }

        public void fail() {
            // Unlike complete and cancel, this does not report, so the tutorial stays at this
            // step.
            state = State.FAILURE;
        }
    }

    private final TutorialManager.TutorialId id;
    private final TutorialStepType[] steps;
    private int position;
    private boolean completed;
    private HelpCallback host;

    public TutorialStep(TutorialManager.TutorialId id, TutorialStepType... steps) {
        this.id = id;
        this.steps = steps;
    }

    public TutorialManager.TutorialId getId() {
        return id;
    }

    public boolean isCompleted() {
        return completed;
    }

    public TutorialStepType getCurrentStepType() {
        // Past the last step there is no current type, so the result is null; loadStep then
        // returns null and nothing is shown.
        return position < steps.length ? steps[position] : null;
    }

    /** Starts the tutorial from its first step on the given screen. */
    public void start(HelpCallback callback) {
        position = 0;
        completed = false;
        resume(callback);
    }

    /** Shows the current step again on the given screen. */
    public void resume(HelpCallback callback) {
        host = callback;
        // host is set first, since loadStep takes it from this tutorial only when this is the
        // running one; otherwise loadStep uses the manager's callback.
        TutorialStepHandle handle = TutorialManager.INSTANCE.loadStep(getCurrentStepType());
        if (handle != null) {
            handle.show();
        }
    }

    void onStepFinished(TutorialStepHandle handle) {
        // Only a handle of the current step type moves the tutorial; a handle of any other step is
        // ignored.
        if (handle.getStepType() != getCurrentStepType()) {
            return;
        }
        // CANCELED, or any other state but COMPLETE, ends the whole tutorial instead of skipping
        // the step.
        if (handle.getState() != TutorialStepHandle.State.COMPLETE) {
            TutorialManager.INSTANCE.endTutorial();
            return;
        }
        position++;
        // With four steps, finishing the step at position 3 makes position 4, which completes the
        // tutorial.
        if (position >= steps.length) {
            completed = true;
            TutorialManager.INSTANCE.endTutorial();
        } else if (host != null) {
            resume(host);
        }
    }

    HelpCallback getHost() {
        return host;
    }
}
