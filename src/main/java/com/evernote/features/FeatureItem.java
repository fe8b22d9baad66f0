/*
 * Holds one feature of the tier screens as final fields. title, icon and featureClass copy
 * titleRes, iconRes and type, and description falls back to the title resource when no verbose
 * description is given (0). isType compares a feature's type with equals and is false when either
 * side is null.
 */
package com.evernote.features;

import billing2.ServiceLevel;

/**
 * One feature of the tier screens: its kind, the lowest level that has it and the texts that show it.
 */
public class FeatureItem {
    public final String type;
    public final String featureClass;
    public final ServiceLevel requiredServiceLevel;
    public final int titleRes;
    public final int verboseDescriptionRes;
    public final int iconRes;
    public final boolean isNew;
    public final int title;
    public final int description;
    public final int icon;

    public FeatureItem(String type, ServiceLevel requiredServiceLevel, int titleRes, int verboseDescriptionRes,
            int iconRes, boolean isNew) {
        this.type = type;
        this.featureClass = type;
        this.requiredServiceLevel = requiredServiceLevel;
        this.titleRes = titleRes;
        this.verboseDescriptionRes = verboseDescriptionRes;
        this.iconRes = iconRes;
        this.isNew = isNew;
        this.title = titleRes;
        // Example: verboseDescriptionRes 0 with titleRes T gives description T; any nonzero
        // verbose resource is kept as is.
        this.description = verboseDescriptionRes != 0 ? verboseDescriptionRes : titleRes;
        this.icon = iconRes;
    }

    public static boolean isType(FeatureItem feature, String type) {
        return feature != null && type != null && type.equals(feature.type);
    }
}
