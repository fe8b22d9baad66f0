/*
 * Keeps a fixed list of three features, each tied to the lowest service level that has it, and
 * answers level questions by finding a feature by type with a linear scan. A level has a feature
 * when its getValue is at least that of the feature's required level, so a level with a greater
 * value has every feature a lesser one has. getFeatures and the per-level lists build a new list
 * on each call. getTierColor maps a level to a color resource, with the basic gray for any other
 * level or null.
 */
package com.evernote.features;

import com.evernote.Evernote;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billing2.ServiceLevel;

/**
 * The features the tier screens list, each with the lowest level that has it.
 */
public final class FeatureList {

    /**
     * The order here is the order that getFeatures and featuresFrom return, apart from a
     * highlighted feature moved to the front.
     */
    private static final List<FeatureItem> FEATURES = Arrays.asList(
            new FeatureItem("QUOTA_LEVEL", ServiceLevel.BASIC, R.string.no_tiers_monthly_uploads, 0, R.string.puck_note, false),
            new FeatureItem("LARGER_NOTES", ServiceLevel.PLUS, R.string.no_tiers_larger_notes, 0, R.string.puck_attachment_note, false),
            new FeatureItem("OFFLINE_NOTEBOOKS", ServiceLevel.PLUS, R.string.no_tiers_offline_access, 0, R.string.puck_notebook, false));

    private FeatureList() {
    }

    private static FeatureItem find(String type) {
        for (FeatureItem item : FEATURES) {
            if (FeatureItem.isType(item, type)) {
                return item;
            }
        }
        return null;
    }

    /** Whether the level has the feature. */
    public static boolean isFeatureIncluded(ServiceLevel serviceLevel, String type) {
        FeatureItem item = find(type);
        // An unknown type or a null level gives false.
        return item != null && serviceLevel != null && serviceLevel.getValue() >= item.requiredServiceLevel.getValue();
    }

    /** The level to show for the feature: the current one when it has the feature, else the lowest that has it. */
    public static ServiceLevel getRequiredServiceLevel(ServiceLevel current, String type) {
        FeatureItem item = find(type);
        // An unknown type also returns current unchanged, which may be null.
        if (item == null || isFeatureIncluded(current, type)) {
            return current;
        }
        return item.requiredServiceLevel;
    }

    /** The level's features, the highlighted one first. */
    public static List<FeatureItem> getFeatures(ServiceLevel serviceLevel, String highlightedFeature) {
        List<FeatureItem> features = new ArrayList<>();
        for (FeatureItem item : FEATURES) {
            if (isFeatureIncluded(serviceLevel, item.type)) {
                // Inserting at 0 puts the highlighted feature first while the others keep their
                // list order; with features A then B and highlight B, A is added at 0, then B is
                // inserted at 0, giving B, A.
                features.add(FeatureItem.isType(item, highlightedFeature) ? 0 : features.size(), item);
            }
        }
        return features;
    }

    public static List<FeatureItem> getPlusFeatures() {
        return featuresFrom(ServiceLevel.PLUS);
    }

    public static List<FeatureItem> getPremiumFeatures() {
        return featuresFrom(ServiceLevel.PREMIUM);
    }

    public static List<FeatureItem> getProFeatures() {
        return featuresFrom(ServiceLevel.PRO);
    }

    private static List<FeatureItem> featuresFrom(ServiceLevel serviceLevel) {
        List<FeatureItem> features = new ArrayList<>();
        for (FeatureItem item : FEATURES) {
            // An exact level match, so only the features whose lowest level is this one, not those
            // of lower levels; with the list as it stands, PREMIUM and PRO give empty lists.
            if (item.requiredServiceLevel == serviceLevel) {
                features.add(item);
            }
        }
        return features;
    }

    /** The feature to highlight at that level, null when the level lacks it. */
    public static FeatureItem getFeatureHighlight(ServiceLevel serviceLevel, String featureClass) {
        return isFeatureIncluded(serviceLevel, featureClass) ? find(featureClass) : null;
    }

    public static int getTierColor(ServiceLevel serviceLevel) {
        int color;
        if (serviceLevel == ServiceLevel.PLUS) {
            color = R.color.plus_tier_blue;
        } else if (serviceLevel == ServiceLevel.PREMIUM) {
            color = R.color.premium_tier_green;
        } else if (serviceLevel == ServiceLevel.PRO) {
            color = R.color.pro_tier_ship_gray;
        } else {
            color = R.color.basic_tier_gray;
        }
        // The color is resolved through the application context's resources, so no activity theme
        // applies.
        return Evernote.getAppContext().getResources().getColor(color);
    }
}
