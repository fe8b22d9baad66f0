/*
 * Chooses the layout resource for the offline notebook message card from the
 * OFFLINE_NOTEBOOKS_DIALOG_VISUAL group: a centered card, a system-dialog version or a
 * custom-dialog version. getLayoutId and isControlGroup each fetch the group from GtmTestRegistry
 * on every call. A_CONTROL is the default group, every device is included, and clearTestState
 * resets nothing.
 */
package com.evernote.client.gtm.tests;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.obnevio.verse.R;

public class OfflineNotebookDialogVisual extends ExperimentTest<OfflineNotebookDialogVisual.OfflineNotebookDialogGroup> {


    /**
     * Each group pairs the name it reports with one layout id, which is read through getLayout.
     */
    public enum OfflineNotebookDialogGroup implements ExperimentGroup {
        A_CONTROL("A_Control", R.layout.large_message_card_centered),
        B_SYSTEM("B_System", R.layout.large_message_card_centered_system_dialog),
        C_VISUAL("C_Visual", R.layout.large_message_card_centered_custom_dialog);

        private final String mGroupName;
        private final int mLayout;

        OfflineNotebookDialogGroup(String groupName, int layout) {
            mGroupName = groupName;
            mLayout = layout;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }

        public int getLayout() {
            return mLayout;
        }
    }

    public OfflineNotebookDialogVisual() {
        super(GtmTestKey.OFFLINE_NOTEBOOKS_DIALOG_VISUAL, OfflineNotebookDialogGroup.class);
    }

    public static OfflineNotebookDialogGroup getEnabledGroup() {
        return (OfflineNotebookDialogGroup) GtmTestRegistry.getGroup(GtmTestKey.OFFLINE_NOTEBOOKS_DIALOG_VISUAL);
    }

    public static int getLayoutId() {
        // Example: a device in B_SYSTEM gets large_message_card_centered_system_dialog.
        return getEnabledGroup().getLayout();
    }

    public static boolean isControlGroup() {
        // Reference comparison on the enum constant; any other group or null gives false.
        return getEnabledGroup() == OfflineNotebookDialogGroup.A_CONTROL;
    }

    @Override
    public OfflineNotebookDialogGroup getDefaultGroup() {
        // return experiment id's for control group
        return OfflineNotebookDialogGroup.A_CONTROL;
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        return true;
    }
}
