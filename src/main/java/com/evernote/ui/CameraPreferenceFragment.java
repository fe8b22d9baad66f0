/*
 * Loads camera settings from XML, then removes or disables entries according to feature checks. It
 * attaches click listeners that log toggles or open the settings screens for smart stickers,
 * Post-it and business cards. The save-to-gallery switch depends on the storage permission:
 * turning it on without the permission requests it and leaves the switch off, and the permission
 * result or the explanation screen's result later turns it on. Once the account is found active,
 * the fragment registers itself as a permission callback and removes itself in onDestroy. onResume
 * shows an upsell badge on the business cards entry for non-premium accounts.
 */
package com.evernote.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.TwoStatePreference;

import androidx.annotation.NonNull;

import com.evernote.AppSettings;
import com.obnevio.permission.Permission;
import com.obnevio.permission.PermissionManager;
import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.obnevio.permission.PermissionExplanationActivity;
import billing2.ServiceLevel;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.ActivityIntentBuilder;
import com.obnevio.login.AppGlobals;
import com.evernote.util.Features.Feature;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

/**
 * Fragment that displays the camera settings
 */
public class CameraPreferenceFragment extends EvernotePreferenceFragment {

    static {
        Logger2.getLogger(CameraPreferenceFragment.class);
    }

    /**
     * Held as a field because the permission result and the explanation result arrive after
     * onCreate and set it checked.
     */
    private TwoStatePreference saveToGalleryPreference;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the setting was never stored, rewrites its current value as an integer string. For
        // example, "3" stays "3" and null becomes "-1"; a non-numeric value makes parseInt throw.
        if (!AppSettings.setting.isSet()) {
            String fileType = AppSettings.setting.getValue();
            AppSettings.setting.setValue(String.valueOf(fileType == null ? -1 : Integer.parseInt(fileType)));
        }

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.camera_preferences);
        
        // Runs after the XML is loaded but before the permission callback is registered, so an
        // inactive account closes the screen without one.
        if(!getAccount().isActive()) {
            ToastUtils.show(R.string.active_account_not_found, 0, 0);
            activity.finish();
            return;
        }

        // Registered so onRequestPermissionsResult receives the storage permission result.
        activity.addPermissionCallback(this);

        // keeps track of category, used later
        PreferenceCategory category = (PreferenceCategory) findPreference("CAMERA_PREFERENCE_CATEGORY");

        // Track when the video preference is toggled.
        Preference videoExternalPref = findPreference("VIDEO_USE_EXTERNAL");
        // The video entry is kept only when video capture is enabled for this account; otherwise
        // it is removed from the category.
        if (videoExternalPref != null) {
            videoExternalPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    EvernoteCheckBoxPreference setting = (EvernoteCheckBoxPreference) preference;
                    // The checkbox has already toggled when the click listener runs, so isChecked
                    // is the new state being logged.
                    if (setting.isChecked()) {
                        EventTracker2.trackEvent("settings", "camera", "set_video_on", 0L);
                    } else {
                        EventTracker2.trackEvent("settings", "camera", "set_video_off", 0L);
                    }
                    return true;
                }
            });

            if (AppGlobals.features().isFeatureEnabled(activity, Feature.VIDEO_CAPTURE, getAccount())) {
                videoExternalPref.setEnabled(true);
            } else {
                category.removePreference(videoExternalPref);
            }
        }

        Preference multiShotCameraPref = findPreference("ENABLE_MULTISHOT_CAMERA");
        // This feature is checked without an account. When it is off, the entry is disabled with
        // an explanatory summary, but its click listener is still attached.
        if (!AppGlobals.features().isFeatureEnabled(activity, Feature.MULTISHOT_CAMERA, null)) {
            EvernotePreferenceActivity.disablePreference(multiShotCameraPref);
            multiShotCameraPref.setSummary(R.string.multishot_camera_not_supported);
        }
        multiShotCameraPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                EvernoteCheckBoxPreference setting = (EvernoteCheckBoxPreference) preference;
                if (setting.isChecked()) {
                    EventTracker2.trackEvent("settings", "camera", "set_multishot_on", 0L);
                } else {
                    EventTracker2.trackEvent("settings", "camera", "set_multishot_off", 0L);
                }
                return true;
            }
        });

        // Without the page camera, both smart stickers and Post-it are removed. With it, Post-it
        // stays only if its own feature is also enabled.
        if (!AppGlobals.features().isFeatureEnabled(activity, Feature.PAGE_CAMERA, null)) {
            category.removePreference(findPreference("smart_stickers"));
            category.removePreference(findPreference("post_it"));
        } else {
            Preference smartStickers = findPreference("smart_stickers");
            smartStickers.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent i = new Intent();
                    i.setClass(activity, SmartNotebookSettingsActivity.class);
                    activity.startActivity(i);
                    EventTracker2.trackEvent("settings", "camera", "smart_stickers", 0L);
                    return true;
                }
            });

            if (AppGlobals.features().isFeatureEnabled(activity, Feature.POST_IT, null)) {
                Preference postItPreference = findPreference("post_it");
                postItPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent i = new Intent();
                        i.setClass(activity, PostItSettingsActivity.class);
                        activity.startActivity(i);
                        EventTracker2.trackEvent("settings", "camera", "post_it", 0L);
                        return true;
                    }
                });
            } else {
                category.removePreference(findPreference("post_it"));
            }
        }

        // Business cards settings
        EvernotePreference businessCardsSettings = (EvernotePreference) findPreference("business_cards");
        businessCardsSettings.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens the preference activity with BusinessCardsPreferenceFragment as the
                // fragment to show. The listener is set before the entry may be removed below.
                ActivityIntentBuilder intent = new ActivityIntentBuilder(EvernotePreferenceActivity.class);
                intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, BusinessCardsPreferenceFragment.class.getName());
                intent.start(activity);
                return true;
            }
        });
        if (!AppGlobals.features().isBusinessCardsAvailable(activity)) {
            category.removePreference(businessCardsSettings);
        }

        // Save to photo gallery
        saveToGalleryPreference = (TwoStatePreference) findPreference("SAVE_TO_PHOTO_GALLERY");
        saveToGalleryPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Turning it on needs the storage permission; ask for it and keep the preference off for now.
                if (newValue instanceof Boolean && (boolean) newValue) {
                    if (!PermissionManager.getInstance().isGranted(Permission.STORAGE)) {
                        PermissionManager.getInstance().requestPermission(Permission.STORAGE, activity);
                        return false;
                    }
                }

                return true;
            }
        });

        // The PDF entry is found under the setting's own key and removed when PDF creation is
        // unavailable for the account.
        Preference pdfCreatePreference = findPreference(AppSettings.setting.getKey());
        if (pdfCreatePreference != null) {
            if (!AppGlobals.features().isFeatureAvailable(Feature.CAMERA_PDF_CREATION, getAccount())) {
                category.removePreference(pdfCreatePreference);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the callback registered in onCreate.
        activity.removePermissionCallback(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // permission explanation screen
            case 8290:
                // Turns the switch on when the explanation screen returns OK with either storage
                // explanation.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    PermissionExplanationActivity.Explanation explanation = (PermissionExplanationActivity.Explanation) data
                            .getSerializableExtra("EXTRA_EXPLANATION");
                    if (explanation == PermissionExplanationActivity.Explanation.STORAGE_REQUIRED
                            || explanation == PermissionExplanationActivity.Explanation.STORAGE_REQUIRED_DENIED) {
                        saveToGalleryPreference.setChecked(true);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // position of the result state in its enum
        int state = PermissionManager.getInstance().resolveResult(Permission.STORAGE, permissions, grantResults).ordinal();
        // Ordinal 0 turns the switch on, 1 opens the denied-storage explanation and 2 the
        // storage-required one. Any other ordinal does nothing.
        switch (state) {
            case 0:
                saveToGalleryPreference.setChecked(true);
                break;
            case 1:
                PermissionExplanationActivity.startExplanation(this, PermissionExplanationActivity.Explanation.STORAGE_REQUIRED_DENIED);
                break;
            case 2:
                PermissionExplanationActivity.startExplanation(this, PermissionExplanationActivity.Explanation.STORAGE_REQUIRED);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker2.trackPageView("/cameraSettings");
        // Looked up on each resume so a tier change shows up. It is null when onCreate removed the
        // entry because business cards are unavailable.
        EvernotePreference businessCardsSettings = (EvernotePreference) findPreference("business_cards");
        if (businessCardsSettings != null) {
            Account account = getAccount();
            if (!account.getAccountInfo().isPremium()) {
                businessCardsSettings.enableUpsellBadge(activity, ServiceLevel.PREMIUM, "perm_businesscard_button_settings", "SCAN_BIZ_CARDS");
            } else {
                businessCardsSettings.disableUpsellBadge();
            }
        }
    }
}
