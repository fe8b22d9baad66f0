/*
 * Names each in-app experiment and remote-config switch, and turns a name into the experiment
 * object that picks the device's group. The string given to a constant is the simple name of a
 * class in the same package as ExperimentTest; getBaseTest loads that class on first request,
 * builds it with its no-argument constructor and keeps it in the constant. Constants given null
 * are plain switches and have no experiment object. The lowercased constant name serves as the
 * test's id and as the action of its split test events.
 */
package com.evernote.client.splittest;

import com.evernote.client.gtm.tests.ExperimentTest;

import java.util.Locale;

/**
 * The in-app experiments and remote-config switches, each with the class (in the gtm.tests package)
 * of the experiment that allocates its groups; plain switches have none.
 */
public enum GtmTestKey {
    /**
     * Each string is looked up as a class next to ExperimentTest, so LINKED_IN builds
     * LinkedInExperiment.
     */
    APP_RATER_TEST("AppRaterTest"),
    AUTOFILL_EXPERIMENT("AutofillTest"),
    BILLING_PRESENTATION("BillingPresentationExperiment"),
    COLLECT_BACKWARDS_SCANNING_EXPERIMENT("CollectBackwardsScanningExperiment"),
    COLLECT_IMAGE_TYPE_COPY("CollectImageTypeCopyTest"),
    COLLECT_TEST("CollectTest"),
    COLLECT_VALUE_PROPS("CollectValuePropsTest"),
    ENGINE_CONTROLLER("EngineControllerTest"),
    FIRST_NOTE_REMINDER_EXPERIMENT("FirstNoteReminderTest"),
    FORMATTING_BAR_EXPERIMENT("FormattingBarExperiment"),
    FREE_TRIALS_GLOBAL("FreeTrialGlobalExperiment"),
    FREE_TRIALS_WITH_BASIC("FreeTrialPlacementWithBasicExperiment"),
    HVA_CAROUSEL("HvaCarouselExperiment"),
    IAP_VS_WEB_BILLING("InAppVsWebBillingTest"),
    INK_SHARED_BUFFER_ENABLED("InkSharedBufferTest"),
    LINKED_IN("LinkedInExperiment"),
    NOTE_CHOICE_SCREEN("NoteChoiceScreenTest"),
    NO_MAYBE_LATER_EXPERIMENT("NoMaybeLaterExperiment"),
    OFFLINE_NOTEBOOKS("OfflineNotebooksTest"),
    OFFLINE_NOTEBOOKS_COPY("OfflineNotebookCopyTest"),
    OFFLINE_NOTEBOOKS_DIALOG_VISUAL("OfflineNotebookDialogVisual"),
    OFFLINE_NOTEBOOKS_IMAGES("OfflineNotebookImageTest"),
    PREMIUM_EDUCATION_POST_CONVERSION("PremiumEducationPostConversionTest"),
    PREMIUM_EDUCATION_REMINDER("PremiumEducationReminderTest"),
    QUOTA_CHOICE_SCREEN("QuotaChoiceScreenTest"),
    REGISTRATION_ALLOCATION_TIMEOUT("RegAllocationTimeoutExperiment"),
    REGISTRATION_IMAGES("RegImagesTest"),
    REGISTRATION_REASSURE_COPY("RegReassureCopyTest"),
    REGISTRATION_VALUE_PROPS_COPY("RegValuePropCopyTest"),
    REGISTRATION_VISUAL_CLEANUP("RegVisualCleanupTest"),
    RTE_SYNC_V2("RteSyncTest"),
    SKITTLE_EXPERIMENT_GROUPS("SkittleExperimentGroups"),
    TIERS_DEVICE_FEATURE_HIGHLIGHT("TiersDeviceFeatureHighlightTest"),
    TIERS_NO_PLUS("TiersNoPlusTest"),
    TIERS_PRICE_CTA("TiersPriceCtaTest"),
    TIERS_SINGLE_VIEW_TRANSITION("TiersSingleViewTransitionTest"),
    TIERS_VISUAL_CHANGES("TiersVisualChangesTest"),
    UPGRADE_ICON_COLOR("UpgradeIconColorTest"),
    UPGRADE_IN_TOP_DRAWER("UpgradeInTopDrawerTest"),
    /**
     * These switches have no class, so getBaseTest returns null for them.
     */
    APP_INDEX_SERVICE_PERIOD(null),
    APP_VERSION_THRESHOLD(null),
    PURCHASE_ELIGIBILITY(null);

    private final String testClassName;
    /**
     * Filled lazily by getBaseTest; since each constant exists once, the experiment is built at
     * most once per process.
     */
    private ExperimentTest<?> baseTest;

    GtmTestKey(String testClassName) {
        this.testClassName = testClassName;
    }

    /** Whether the test allocates devices by hashed buckets; this build's tests use fixed groups. */
    public boolean isV2Test() {
        return false;
    }

    /** The action of the split test events of this test: the test's id. */
    public String getSplitTestAction() {
        return getId();
    }

    public String getId() {
        // Locale.US keeps the id the same on every device, so LINKED_IN always gives "linked_in".
        return name().toLowerCase(Locale.US);
    }

    public synchronized ExperimentTest<?> getBaseTest() {
        // The method is synchronized, so two threads never build the same experiment twice.
        if (baseTest == null && testClassName != null) {
            try {
                baseTest = (ExperimentTest<?>) Class.forName(ExperimentTest.class.getPackage().getName() + "." + testClassName)
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // Nothing is cached on failure, so the next call tries to load the class again.
                return null;
            }
        }
        return baseTest;
    }
}
