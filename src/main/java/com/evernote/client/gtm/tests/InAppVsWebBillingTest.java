/*
 * Decides whether web billing is forced, based on the device's IAP_VS_WEB_BILLING group, and
 * caches the answer in a static field for the life of the process. isForceWebBillingEnabled reads
 * the group once: a null group yields false, and otherwise only WEB_BILLING yields true. After the
 * first call, later changes to the group are not seen by this method. BILLING_CONTROL is the
 * default group, and every device is included.
 */
package com.evernote.client.gtm.tests;

import com.evernote.Evernote;
import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.evernote.shared.base.core.logging.Logger2;

public class InAppVsWebBillingTest extends ExperimentTest<InAppVsWebBillingTest.InAppVsWebBillingGroup> {

    protected static final Logger2 LOGGER = Logger2.forClass(InAppVsWebBillingTest.class);
    private static final boolean DEBUG = !Evernote.isPrerelease();

    public enum InAppVsWebBillingGroup implements ExperimentGroup {
        BILLING_CONTROL("A_control"),
        WEB_BILLING("B_webbilling");

        public String mGroupName;

        InAppVsWebBillingGroup(String groupName) {
            mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }

    /**
     * Null means not yet computed; isForceWebBillingEnabled sets it once, and nothing in this
     * class resets it.
     */
    private static Boolean sForceWebBillingEnabled = null;

    public InAppVsWebBillingTest() {
        super(GtmTestKey.IAP_VS_WEB_BILLING, InAppVsWebBillingGroup.class);
    }

    public static boolean isForceWebBillingEnabled() {
        // A cached value skips the registry lookup entirely.
        if (sForceWebBillingEnabled != null) {
            if (DEBUG) {
                LOGGER.debug("isForceWebBillingEnabled - returning cached value = "
                        + sForceWebBillingEnabled, null);
            }
            return sForceWebBillingEnabled;
        }

        final InAppVsWebBillingGroup enabledGroup = (InAppVsWebBillingGroup) GtmTestRegistry.getGroup(GtmTestKey.IAP_VS_WEB_BILLING, false);
        // A null group is cached as false, so a group that resolves later does not change the
        // result.
        if (enabledGroup == null) {
            if (DEBUG) {
                LOGGER.warn("isForceWebBillingEnabled - getEnabledTestGroup returned null; setting sForceWebBillingEnabled to false and returning",
                        null);
            }
            sForceWebBillingEnabled = false;
            return sForceWebBillingEnabled;
        }
        else {
            if (DEBUG) {
                LOGGER.debug("isForceWebBillingEnabled - enabled test name = " + enabledGroup.name(), null);
            }
            // equals is called on the constant: WEB_BILLING gives true and BILLING_CONTROL gives
            // false.
            sForceWebBillingEnabled = InAppVsWebBillingGroup.WEB_BILLING.equals(enabledGroup);
            return sForceWebBillingEnabled;
        }
    }

    @Override
    public InAppVsWebBillingGroup getDefaultGroup() {
        return InAppVsWebBillingGroup.BILLING_CONTROL;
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
