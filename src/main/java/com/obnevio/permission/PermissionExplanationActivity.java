/*
 * Dialog-styled activity explaining why a permission is needed. It offers either a link to the
 * app's settings screen or a request-again/deny choice, depending on the Explanation passed in its
 * intent. Its outcome reaches callers two ways: as an activity result for startActivityForResult
 * callers, and through the static latchMap and resultMap for a worker thread blocked in
 * awaitPermission(). That worker registers a latch, starts the activity and waits. The activity
 * records its choice in resultMap and counts the latch down in onStop once it is finishing.
 */
package com.obnevio.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evernote.ui.InterceptableRelativeLayout;
import com.evernote.ui.Marker;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import java.util.EnumMap;
import java.util.concurrent.CountDownLatch;

import logging.Logger;

public class PermissionExplanationActivity extends AppCompatActivity implements Marker {

    /**
     * Marks the return from the system app-details screen, so onActivityResult can re-check the
     * grant.
     */
    private static final int REQUEST_CODE_GO_TO_SETTINGS = 9280;
    public static final int REQUEST_CODE_EXPLANATION = 8290;
    protected static final Logger LOGGER = AppGlobals.getLogger();

    /**
     * Holds one waiting latch per Explanation, guarded by synchronizing on the map itself.
     * Registering again for the same Explanation replaces the earlier latch.
     */
    private static final EnumMap<Explanation, CountDownLatch> latchMap = new EnumMap<>(Explanation.class);

    /**
     * Holds the last choice recorded per Explanation. setExplanationResult() writes it and
     * awaitPermission() removes it after its latch is released.
     */
    private static final EnumMap<Explanation, Boolean> resultMap = new EnumMap<>(Explanation.class);

    /**
     * Has two shapes. Title-and-message entries have no permission and show request-again/deny
     * buttons. Message-and-permission entries link to settings, and deniedForever picks the
     * settings button label.
     */
    public enum Explanation {
        LOCATION_CALENDAR_NEW_NOTE(R.string.permission_explanation_location_calendar_new_note_title,
                R.string.permission_explanation_location_calendar_new_note_message),

        LOCATION_REFINE_SEARCH(R.string.permission_explanation_location_refine_search_message,
                Permission.LOCATION),

        LOCATION_REFINE_SEARCH_DENIED(R.string.permission_explanation_location_refine_search_message_denied,
                Permission.LOCATION,
                true),

        MICROPHONE(R.string.permission_explanation_microphone_message,
                Permission.MICROPHONE),

        MICROPHONE_DENIED(R.string.permission_explanation_microphone_message_denied,
                Permission.MICROPHONE,
                true),

        STORAGE_ATTACHMENT(R.string.permission_explanation_storage_attachment_title,
                R.string.permission_explanation_storage_attachment_message),

        STORAGE_REQUIRED(R.string.permission_explanation_storage_export_resource_message,
                Permission.STORAGE),

        STORAGE_REQUIRED_DENIED(R.string.permission_explanation_storage_export_resource_message_denied,
                Permission.STORAGE,
                true),

        CONTACTS_CARD_SCAN(R.string.permission_explanation_contacts_card_scan_title,
                R.string.permission_explanation_contacts_card_scan_message),

        CONTACTS_WORK_CHAT_THREAD(R.string.permission_explanation_contacts_work_chat_title,
                R.string.permission_explanation_contacts_work_chat_message),

        CAMERA(R.string.amsc_permission_explanation_camera_message,
                Permission.CAMERA),

        CAMERA_DENIED(R.string.amsc_permission_denied_explanation_camera_message,
                Permission.CAMERA,
                true);

        @StringRes private final int mTitleId;
        @StringRes private final int mMessageId;
        private final Permission mPermission;
        private final boolean mDeniedForever;
        private final boolean mLinkSettings;

        /**
         * With no permission, these entries never match forPermission(), and isLinkSettings() is
         * false.
         */
        Explanation(@StringRes int titleId, @StringRes int messageId) {
            mTitleId = titleId;
            mMessageId = messageId;
            mPermission = null;
            mDeniedForever = false;
            mLinkSettings = false;
        }

        Explanation(@StringRes int messageId, @NonNull Permission permission) {
            this(messageId, permission, false);
        }

        Explanation(@StringRes int messageId, @NonNull Permission permission, boolean deniedForever) {
            // A title id of 0 means no title; onCreate skips the title view in that case.
            mTitleId = 0;
            mMessageId = messageId;
            mPermission = permission;
            mDeniedForever = deniedForever;
            mLinkSettings = true;
        }

        @StringRes
        int getMessageId() {
            return mMessageId;
        }

        Permission getPermission() {
            return mPermission;
        }

        @StringRes
        int getTitleId() {
            return mTitleId;
        }

        boolean isDeniedForever() {
            return mDeniedForever;
        }

        boolean isLinkSettings() {
            return mLinkSettings;
        }
    }

    public static Intent createIntent(@NonNull Context context, Explanation explanation) {
        Intent intent = new Intent(context, PermissionExplanationActivity.class);
        // The enum is Serializable, which is how onCreate reads it back with getSerializableExtra.
        intent.putExtra("EXTRA_EXPLANATION", explanation);
        return intent;
    }

    public static void startExplanation(@NonNull android.app.Fragment fragment, Explanation explanation) {
        // Uses REQUEST_CODE_EXPLANATION so the caller's onActivityResult can tell this result
        // apart; the same holds for the other start methods.
        fragment.startActivityForResult(createIntent(fragment.getActivity(), explanation), REQUEST_CODE_EXPLANATION);
    }

    public static void startExplanationSupport(@NonNull Fragment fragment, Explanation explanation) {
        fragment.startActivityForResult(createIntent(fragment.requireContext(), explanation), REQUEST_CODE_EXPLANATION);
    }

    public static void startExplanationFromActivity(@NonNull Activity activity, Explanation explanation) {
        activity.startActivityForResult(createIntent(activity, explanation), REQUEST_CODE_EXPLANATION);
    }

    public static void startPermissionExplanation(@NonNull Fragment fragment, String permissionString) {
        // forPermission may return null. The activity then logs an error and finishes at once with
        // RESULT_CANCELED.
        startExplanationSupport(fragment, forPermission(permissionString, false));
    }

    public static void startDeniedPermissionExplanation(@NonNull Fragment fragment, String permissionString) {
        startExplanationSupport(fragment, forPermission(permissionString, true));
    }

    /** The settings-linked explanation of the permission that holds this string, null if none. */
    private static Explanation forPermission(String permissionString, boolean deniedForever) {
        Permission permission = Permission.fromPermissionString(permissionString);
        // Picks the first settings-linked entry whose permission and denied flag both match.
        // Example: if the string resolves to Permission.MICROPHONE, false gives MICROPHONE and
        // true gives MICROPHONE_DENIED. The null check keeps title-only entries from matching an
        // unresolved string.
        for (Explanation explanation : Explanation.values()) {
            if (explanation.getPermission() != null && explanation.getPermission() == permission
                    && explanation.isDeniedForever() == deniedForever) {
                return explanation;
            }
        }
        return null;
    }

    /**
     * Requests the permission and, while it is not granted, shows the explanation and waits for it
     * to close; an accepted explanation without a settings link requests once more.
     */
    @WorkerThread
    public static PermissionManager.PermissionResult awaitPermission(@NonNull Activity activity, @NonNull Permission permission,
                                                                   @NonNull Explanation explanation) {
        PermissionManager manager = PermissionManager.getInstance();
        PermissionManager.PermissionResult result = manager.requestPermissionBlocking(activity, permission);
        // An already granted permission returns without showing any UI.
        if (result == PermissionManager.PermissionResult.GRANTED) {
            return result;
        }
        // The latch is registered before the activity starts, so even an activity that finishes
        // immediately finds it in onStop.
        CountDownLatch latch = new CountDownLatch(1);
        synchronized (latchMap) {
            latchMap.put(explanation, latch);
        }
        activity.startActivity(createIntent(activity, explanation));
        try {
            // Blocks until the activity finishes and stops. The activity runs on the main thread,
            // so calling this from the main thread would block that thread and the dialog would
            // never run.
            latch.await();
        } catch (InterruptedException e) {
            LOGGER.error("Interrupted while waiting for the explanation", e);
            Thread.currentThread().interrupt();
            // Removes the latch only if it is still this call's, so a newer waiter's latch for the
            // same Explanation survives.
            synchronized (latchMap) {
                if (latchMap.get(explanation) == latch) {
                    latchMap.remove(explanation);
                }
            }
            return result;
        }
        // Removing the entry keeps a stale choice from answering a later call.
        Boolean accepted = resultMap.remove(explanation);
        // Only the request-again button of a non-settings dialog sets true, so that path asks the
        // system again.
        if (accepted != null && accepted && !explanation.isLinkSettings()) {
            return manager.requestPermissionBlocking(activity, permission);
        }
        // Covers the settings path and refusals. Example: the first result was not granted, the
        // user enabled the permission in settings, and isGranted is now true, so GRANTED is
        // returned; otherwise the first result stands.
        return manager.isGranted(permission) ? PermissionManager.PermissionResult.GRANTED : result;
    }

    protected InterceptableRelativeLayout baseLayout = null;
    protected ViewGroup container = null;

    @Override
    public final boolean finishIfTouchOutside(MotionEvent event) {
        Rect rct = new Rect();
        container.getGlobalVisibleRect(rct);
        if (!rct.contains((int) event.getX(), (int) event.getY())) {
            finish();
        }
        return false;
    }

    private Explanation explanation;

    /**
     * Writes the choice to both channels. With a null explanation only the result code is set.
     */
    protected final void setExplanationResult(boolean result) {
        Intent resultData = new Intent();
        if (explanation != null) {
            resultMap.put(explanation, result);
            resultData.putExtra("EXTRA_EXPLANATION", explanation);
        }
        setResult(result ? RESULT_OK : RESULT_CANCELED, resultData);
    }

    /**
     * The first call inflates the dialog layout, installs this activity as touch interceptor, and
     * finds the container used by finishIfTouchOutside. The bound view must be a TextView, and it
     * is made visible here.
     */
    protected final View bindText(@IdRes int id,
                                  String text) {
        if (baseLayout == null) {
            setContentView(R.layout.material_dialog_layout);

            baseLayout = ((InterceptableRelativeLayout) findViewById(R.id.base_layout));
            baseLayout.setTouchInterceptor(this);
            container = (ViewGroup) findViewById(R.id.date_picker_dialog);

            ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        }
        View view = findViewById(id);
        ((TextView) view).setText(text);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GO_TO_SETTINGS) {
            // Only settings-linked dialogs start this request, and they always carry a permission.
            // The result is whether the user granted it while in settings.
            setExplanationResult(PermissionManager.getInstance().isGranted(explanation.getPermission()));
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        explanation = (Explanation) getIntent().getSerializableExtra("EXTRA_EXPLANATION");
        // Sets a not-accepted default before any UI exists, so back press, an outside touch or a
        // missing extra all report false.
        setExplanationResult(false);
        if (explanation == null) {
            LOGGER.error("No explanation selected", new NullPointerException());
            finish();
            return;
        }
        if (explanation.getTitleId() != 0) {
            // The title view is bound only when the entry has a title.
            TextView titleView = (TextView) this.bindText(androidx.media.R.id.title, getString(explanation.getTitleId()));
        }
        TextView messageView = (TextView) this.bindText(R.id.message, getString(explanation.getMessageId()));

        if (explanation.isLinkSettings()) {
            // The positive button opens this app's details screen for a result; any other button
            // records false and closes.
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int id = v.getId();
                    if (id == R.id.positive_button) {
                        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI names this app's own entry for the app-details
                        // settings action.
                        final Uri packageUri = Uri.parse("package:" + getPackageName());
                        intent.setData(packageUri);
                        startActivityForResult(intent, REQUEST_CODE_GO_TO_SETTINGS);
                    } else {
                        setExplanationResult(false);
                        finish();
                    }
                }
            };
            // A permanently denied permission gets the go-to-settings label; otherwise the plain
            // settings label is used.
            this.bindText(R.id.positive_button, getString(explanation.isDeniedForever() ? R.string.go_to_settings : R.string.settings));
            findViewById(R.id.positive_button).setOnClickListener(onClickListener);

            this.bindText(R.id.negative_button, getString(R.string.cancel));
            findViewById(R.id.negative_button).setOnClickListener(onClickListener);
        } else {
            // Here the positive button means request again and records true; the negative button
            // records false.
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int id = v.getId();
                    final boolean granted = id == R.id.positive_button;
                    setExplanationResult(granted);
                    finish();
                }
            };
            this.bindText(R.id.positive_button, getString(R.string.request_again));
            findViewById(R.id.positive_button).setOnClickListener(onClickListener);

            this.bindText(R.id.negative_button, getString(R.string.deny));
            findViewById(R.id.negative_button).setOnClickListener(onClickListener);
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // Requiring isFinishing keeps the waiter blocked while the activity is only hidden, for
        // example behind the settings screen. The latch is released once the dialog really closes.
        if (isFinishing()) {
            if (explanation != null) {
                synchronized (latchMap) {
                    final CountDownLatch latch = latchMap.remove(explanation);
                    if (latch != null) {
                        latch.countDown();
                    }
                }
            }
        }
    }
}
