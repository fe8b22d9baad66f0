/*
 * Shows the gallery's first-time screen on the shared education layout. On first creation it
 * tracks a landing event with the entry source and image count. onViewCreated fills in the texts,
 * records in settings that the screen was shown, and sets up the action button. Tapping the button
 * turns the first-time flow off, sets its step to 2 and asks the activity to hide the screen.
 */
package com.evernote.android.collect.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.collect.CollectManager;
import com.evernote.android.collect.CollectSettings;
import com.evernote.android.collect.tracking.CollectEvent;
import com.evernote.android.plurals.PluralFormatter;
import com.evernote.android.plurals.PluralFormatterProvider;
import com.evernote.shared.base.app.component.ComponentInjector;
import com.obnevio.verse.R;
import ui.theme.util.ThemeUtils;

/**
 * First time user experience for the gallery.
 */
public class CollectGalleryFleFragment extends CollectFleFragment {
    private CollectGalleryActivity activity;
    private PluralFormatter plurals;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (CollectGalleryActivity) context;
        plurals = ComponentInjector.INSTANCE.get(context, PluralFormatterProvider.class).pluralFormatter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped on restore, so a rotation does not log a second landing event. It relies on
        // activity, which onAttach sets before onCreate runs.
        if (savedInstanceState == null) {
            CollectEvent collectEvent = new CollectEvent("collect", "landing_screen",
                    CollectEvent.Source.of(activity.getEntrySource()), activity.getImageCount());
            CollectManager.getInstance().trackEvent(collectEvent);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView.setText(R.string.collect_gallery_fle_title);
        descriptionView.setText(R.string.collect_gallery_fle_message);
        illustration.setImageResource(R.drawable.collect_vd_educate_found);

        container.setBackgroundColor(ThemeUtils.resolveColor(activity, R.attr.bgPrimary));

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectSettings collectSettings = CollectManager.getInstance().getSettings();
                collectSettings.setFleEnabled(false);
                // Settings are written before the activity is told to hide the screen.
                collectSettings.setFleStep(2);
                activity.setGalleryFleShown(false, true);
            }
        });

        // The button is shown only when there are images to view; for example, 4 images gives the
        // plural text with "4". With no images, or in the empty state, it is made invisible but
        // keeps its space.
        int imageCount = activity.getImageCount();
        if (!activity.isEmptyState() && imageCount > 0) {
            yesButton.setText(plurals.format(R.string.collect_gallery_fle_view_photos, "N", String.valueOf(imageCount)));
        } else {
            yesButton.setVisibility(View.INVISIBLE);
        }

        // Set every time the view is created, including after a restore.
        CollectManager.getInstance().getSettings().setFleShown(true);
    }
}
