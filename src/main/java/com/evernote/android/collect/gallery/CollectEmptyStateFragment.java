/*
 * Shows the gallery's closing or empty screen on top of the shared education layout. An int mode
 * from the arguments selects one of three sets of title, message, button text and illustration;
 * any other value throws in onViewCreated. Mode 2 puts the saved-photo count into the title. Modes
 * 2 and 3 track a shown event, and their button opens the home screen for the default account and
 * tracks a done event. In every mode, tapping the button finishes the activity.
 */
package com.evernote.android.collect.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.collect.CollectManager;
import com.evernote.android.collect.integration.CollectIntentLauncher;
import com.evernote.android.collect.tracking.CollectEvent;
import com.evernote.android.plurals.PluralFormatter;
import com.evernote.android.plurals.PluralFormatterProvider;
import com.evernote.shared.base.app.component.ComponentInjector;
import com.evernote.ui.phone.PhoneNoteActivityResolver;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;
import ui.theme.util.ThemeUtils;

/**
 * Empty state for the gallery.
 */
public class CollectEmptyStateFragment extends CollectFleFragment {
    private static final String EXTRA_MODE = "EXTRA_MODE";
    private static final String EXTRA_SAVED_PHOTOS = "EXTRA_SAVED_PHOTOS";

    private CollectGalleryActivity activity;
    private PluralFormatter plurals;
    private int mode;
    private int savedPhotoCount;

    public static CollectEmptyStateFragment newInstance(int mode, int savedPhotoCount) {
        Bundle arguments = new Bundle();
        arguments.putInt(EXTRA_MODE, mode);
        arguments.putInt(EXTRA_SAVED_PHOTOS, savedPhotoCount);

        CollectEmptyStateFragment fragment = new CollectEmptyStateFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (CollectGalleryActivity) context;
        // The formatter is fetched on attach because mode 2 needs it to build its counted title.
        plurals = ComponentInjector.INSTANCE.get(context, PluralFormatterProvider.class).pluralFormatter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys default to mode 1 and zero photos. With no arguments at all both fields
            // stay 0, and mode 0 reaches the throwing default branch.
            mode = arguments.getInt(EXTRA_MODE, 1);
            savedPhotoCount = arguments.getInt(EXTRA_SAVED_PHOTOS, 0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        switch (mode) {
            case 1:
                titleView.setText(R.string.collect_empty_state_title_no_action);
                descriptionView.setText(R.string.collect_empty_state_message_no_action);
                yesButton.setText(R.string.collect_got_it);
                illustration.setImageResource(R.drawable.collect_vd_educate_no_photos);
                break;
            case 2:
                // The saved count fills the N placeholder as text. For example, savedPhotoCount 3
                // is passed as "3", and the formatter picks the plural form for it.
                titleView.setText(plurals.format(R.string.collect_empty_state_title, "N", String.valueOf(savedPhotoCount)));
                descriptionView.setText(R.string.collect_empty_state_message);
                yesButton.setText(R.string.collect_empty_state_view_in_evernote);
                illustration.setImageResource(R.drawable.collect_vd_educate_all_done);
                break;
            case 3:
                titleView.setText(R.string.collect_empty_state_title_nothing_saved);
                descriptionView.setText(R.string.collect_empty_state_message_nothing_saved);
                yesButton.setText(R.string.collect_empty_state_view_in_evernote);
                illustration.setImageResource(R.drawable.collect_vd_educate_found);
                break;
            default:
                throw new IllegalStateException("not implemented");
        }

        // Only modes 2 and 3 are tracked as the done screen being shown.
        if (mode == 2 || mode == 3) {
            CollectEvent collectFinishedEvent = new CollectEvent("done_screen", "shown");
            CollectManager.getInstance().trackEvent(collectFinishedEvent);
        }

        container.setBackgroundColor(ThemeUtils.resolveColor(activity, R.attr.bgPrimary));

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 2 || mode == 3) {
                    CollectManager.getInstance().getSession();
                    CollectGalleryActivity activity = CollectEmptyStateFragment.this.activity;

                    // Builds a home intent tagged with the default account and hands it to
                    // CollectIntentLauncher as an activity launch, together with this activity's
                    // own intent.
                    Intent actionIntent = PhoneNoteActivityResolver.createHomeIntent(activity);
                    AppGlobals.accountManager().putAccountExtra(actionIntent, AppGlobals.defaultAccount());

                    (new CollectIntentLauncher(actionIntent, CollectIntentLauncher.LaunchType.ACTIVITY))
                            .launch(CollectEmptyStateFragment.this.activity, CollectEmptyStateFragment.this.activity.getIntent());

                    CollectEvent collectFinishedEvent = new CollectEvent("done_screen", "done");
                    CollectManager.getInstance().trackEvent(collectFinishedEvent);
                }
                // Runs in every mode, so in mode 1 the button only closes the gallery.
                CollectEmptyStateFragment.this.activity.finish();
            }
        });
    }
}
