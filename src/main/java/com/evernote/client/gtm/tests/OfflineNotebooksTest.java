/*
 * Runs a four-group experiment under OFFLINE_NOTEBOOKS that decides where the app offers offline
 * notebooks: on the create dialog, on an empty state, after creation, or not at all for the
 * holdout. Each static check reads the device's group through getEnabledGroup and compares it with
 * equals on the constant, so a null group matches nothing and gives false. The empty-state and
 * after-creation checks also call hasPayingAccount, which scans the logged-in accounts. Those two
 * prompts are therefore suppressed as soon as any signed-in account has a paid plan.
 */
package com.evernote.client.gtm.tests;

import com.evernote.Evernote;
import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.evernote.shared.base.core.logging.Logger2;

public class OfflineNotebooksTest extends ExperimentTest<OfflineNotebooksTest.OfflineNotebookGroup> {

    protected static final Logger2 LOGGER;
    private static final boolean DEBUG;

    static {
        // The logger is tagged with the class's simple name, "OfflineNotebooksTest".
        String simpleName = OfflineNotebooksTest.class.getSimpleName();
        LOGGER = new Logger2(simpleName, null);
        DEBUG = !Evernote.isPublicBuild();
    }

    public OfflineNotebooksTest() {
        super(GtmTestKey.OFFLINE_NOTEBOOKS, OfflineNotebookGroup.class);
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        return true;
    }

    @Override
    public OfflineNotebookGroup getDefaultGroup() {
        return OfflineNotebookGroup.CONTROL;
    }

    private static OfflineNotebookGroup getEnabledGroup() {
        return (OfflineNotebookGroup) GtmTestRegistry
                .getGroup(GtmTestKey.OFFLINE_NOTEBOOKS);
    }

    /**
     * Calling equals on the constant instead of on the registry result keeps a null group from
     * throwing; null yields false.
     */
    public static boolean isControl() {
        return OfflineNotebookGroup.CONTROL.equals(getEnabledGroup());
    }

    public static boolean isPromptAfterCreation() {
        OfflineNotebookGroup enabledGroup = getEnabledGroup();
        // Both conditions must hold. A device in D_after_creation that also has any paid account
        // gets false, the same as a control device.
        return OfflineNotebookGroup.PROMPT_AFTER_CREATION.equals(enabledGroup) && !hasPayingAccount();
    }

    /** True when one of the signed-in accounts has a paid plan. */
    static boolean hasPayingAccount() {
        // Stops at the first account with a paid plan. An empty list of logged-in accounts returns
        // false, which leaves the prompts eligible to show.
        for (com.evernote.client.Account account : com.obnevio.login.AppGlobals.accountManager().getLoggedInAccounts()) {
            if (account.info().hasPaidPlan()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isShowOnCreateDialog() {
        OfflineNotebookGroup enabledGroup = getEnabledGroup();
        // Unlike the empty-state and after-creation checks, the create-dialog variant does not
        // consult hasPayingAccount, so paying users in this group still see it.
        return OfflineNotebookGroup.ON_CREATE_DIALOG.equals(enabledGroup);
    }

    public static boolean isShowOnEmptyState() {
        OfflineNotebookGroup enabledNoticeCta = getEnabledGroup();
        // Uses the same paid-plan exclusion as isPromptAfterCreation.
        return OfflineNotebookGroup.ON_EMPTY_STATE.equals(enabledNoticeCta) && !hasPayingAccount();
    }

    //test groups
    public enum OfflineNotebookGroup implements ExperimentGroup {
        CONTROL("A_control_holdout"), //default
        ON_CREATE_DIALOG("B_create_dialog"),
        ON_EMPTY_STATE("C_empty_state"),
        PROMPT_AFTER_CREATION("D_after_creation");

        public String mGroupName;
        OfflineNotebookGroup(String groupName) {
            this.mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }
}
