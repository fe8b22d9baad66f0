package com.evernote.help;

import com.evernote.client.Account;
import com.evernote.help.TutorialStep.TutorialStepHandle;
import com.evernote.help.TutorialStep.TutorialStepType;

/** Holds the tutorial that is running and hands its steps to the screen that shows them. */
public class TutorialManager {
    public static final boolean DEBUG = false;
    public static final TutorialManager INSTANCE = new TutorialManager();

    public enum TutorialId { FIRST_LAUNCH_SKITTLE, CREATE_SNAPSHOT }

    /** The tutorials a card can start. */
    public enum TutorialType {
        CreateSnapshot(TutorialId.CREATE_SNAPSHOT);

        final TutorialId id;

        TutorialType(TutorialId id) {
            this.id = id;
        }
    }

    private TutorialStep firstLaunch = new TutorialStep(TutorialId.FIRST_LAUNCH_SKITTLE,
            TutorialStepType.SKITTLE_INTRODUCTION, TutorialStepType.SKITTLE_CLICK_PLUS,
            TutorialStepType.SKITTLE_SUCCESS);
    private TutorialStep currentTutorial;
    private TutorialStepHandle currentStep;
    private TutorialStep.HelpCallback callback;
    private boolean disabled;

    public static boolean isTutorialDisabled() {
        return INSTANCE.disabled;
    }

    public static boolean isInTutorial() {
        return INSTANCE.currentTutorial != null;
    }

    public void setTutorialDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setHelpCallback(TutorialStep.HelpCallback callback) {
        this.callback = callback;
    }

    public TutorialStep getTutorial(TutorialId id) {
        if (id == TutorialId.FIRST_LAUNCH_SKITTLE) {
            return firstLaunch;
        }
        return currentTutorial != null && currentTutorial.getId() == id ? currentTutorial : null;
    }

    public TutorialStep getCurrentTutorial() {
        return currentTutorial;
    }

    public TutorialStepType getCurrentTutorialStep() {
        return currentTutorial == null ? null : currentTutorial.getCurrentStepType();
    }

    public TutorialStepHandle getCurrentTutorialStepImpl() {
        return currentStep;
    }

    public void startTutorial(Account account, TutorialType type) {
        if (disabled) {
            return;
        }
        currentTutorial = new TutorialStep(type.id, TutorialStepType.SNAPSHOT_STEP_1_CAMERA,
                TutorialStepType.SNAPSHOT_STEP_2_CAPTURE, TutorialStepType.SNAPSHOT_STEP_3_SAVE,
                TutorialStepType.SNAPSHOT_STEP_4_SUCCESS_DIALOG);
        currentTutorial.start(callback);
    }

    /** Loads a step from the screen that hosts the tutorial; null when none is there. */
    public TutorialStepHandle loadStep(TutorialStepType type) {
        TutorialStep.HelpCallback host = currentTutorial != null && currentTutorial.getHost() != null
                ? currentTutorial.getHost() : callback;
        if (host == null || type == null || disabled) {
            return null;
        }
        currentStep = host.loadTutorialStep(type, null);
        return currentStep;
    }

    void onStepFinished(TutorialStepHandle handle) {
        if (currentTutorial != null) {
            currentTutorial.onStepFinished(handle);
        }
    }

    void endTutorial() {
        currentTutorial = null;
        currentStep = null;
    }
}
