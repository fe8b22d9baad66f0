/*
 * Runs a five-group experiment under REGISTRATION_IMAGES that chooses the illustration on the
 * registration screen. Each group carries its drawable id, with null for A_CONTROL.
 * getImageDrawableId reads the device's group from the registry and returns that id. Inclusion is
 * gated on RegVisualCleanupTest and RegAllocationTimeoutTest.
 */
package com.evernote.client.gtm.tests;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.obnevio.verse.R;

public class RegImagesTest extends ExperimentTest<RegImagesTest.RegImagesGroup> {

    public RegImagesTest() {
        super(GtmTestKey.REGISTRATION_IMAGES, RegImagesGroup.class);
    }

    @Override
    public boolean clearTestState() {
        return false;
    }

    @Override
    public boolean shouldIncludeDeviceInTest() {
        // Both methods called here return true unconditionally, so this currently includes every
        // device.
        return RegVisualCleanupTest.showVisualChange() && RegAllocationTimeoutTest.isExperimentsGroup();
    }

    @Override
    public RegImagesGroup getDefaultGroup() {
        // The default is D_OBJECTS_1, not A_CONTROL, so a device with no assigned group still gets
        // the objects illustration rather than null.
        return RegImagesGroup.D_OBJECTS_1;
    }

    public static boolean isControlGroup() {
        // Returns true without reading the registry.
        return true;
    }

    @DrawableRes
    @Nullable
    public static Integer getImageDrawableId() {
        // The cast assumes the registry holds a RegImagesGroup for this key. The result is null
        // for A_CONTROL, so callers must handle a missing image.
        return ((RegImagesGroup) GtmTestRegistry.getGroup(GtmTestKey.REGISTRATION_IMAGES)).getDrawableId();
    }

    public static String getGroupName() {
        // Reports the group string, such as "D_Objects1", for the device's assigned group.
        return GtmTestRegistry.getGroup(GtmTestKey.REGISTRATION_IMAGES).getGroupName();
    }

    public enum RegImagesGroup implements ExperimentGroup {
        /**
         * A_CONTROL has no drawable, which is why getDrawableId and getImageDrawableId return a
         * nullable Integer.
         */
        A_CONTROL("A_Control", null),
        B_WOMAN("B_Woman", R.drawable.auth_illustration_collect),
        C_MAN("C_Man", R.drawable.auth_illustration_take),
        D_OBJECTS_1("D_Objects1", R.drawable.auth_illustration_objects),
        E_OBJECTS_2("E_Objects2", R.drawable.auth_illustration_objectscapture);

        private String mGroupName;
        private Integer mDrawableId;
        RegImagesGroup(String groupName, Integer drawableId) {
            this.mGroupName = groupName;
            this.mDrawableId = drawableId;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }

        public Integer getDrawableId() {
            return mDrawableId;
        }
    }
}
