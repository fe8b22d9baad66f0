/*
 * Shows step-by-step instructions for adding a home-screen widget, using alternative step texts
 * when DisplayUtils.isSamsung() is true, and offers two exits: closing the screen or jumping to
 * the launcher. Each exit logs, finishes the activity and sends a tracking event.
 */
package com.evernote.ui.widgetfle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.ENActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.DeviceHelper;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

public class WidgetFleShowMeHowActivity extends ENActivity {

    protected static final Logger2 logger = ErrorLogger.createLogger(WidgetFleShowMeHowActivity.class.getSimpleName(),
            "tag", WidgetFleShowMeHowActivity.class.getSimpleName(), null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start counts as a page view; an activity recreated from saved state gets a
        // non-null bundle and is not tracked again.
        if (savedInstanceState == null) {
            EventTracker2.trackPageView("/widget_fle/showmehow");
        }

        DisplayUtils.setupActivity(this);
        setContentView(R.layout.activity_widget_show_me_how);

        // When isSamsung is true, all four step texts are replaced with the alternative wording
        // from resources; otherwise the layout's text stays.
        if (DisplayUtils.isSamsung()) {
            final TextView descriptionTextView = (TextView) findViewById(R.id.description_text1);
            descriptionTextView.setText(getString(R.string.widget_fle_howto_step1_samsung));

            final TextView description2TextView = (TextView) findViewById(R.id.description_text2);
            description2TextView.setText(getString(R.string.widget_fle_howto_step2_samsung));

            final TextView description3TextView = (TextView) findViewById(R.id.description_text3);
            description3TextView.setText(getString(R.string.widget_fle_howto_step3_samsung));

            final TextView description4TextView = (TextView) findViewById(R.id.description_text4);
            description4TextView.setText(getString(R.string.widget_fle_howto_step4_samsung));
        }

        final View closeButton = findViewById(R.id.widget_showmehow_close_button);

        final View goToHomeScreenButton = findViewById(R.id.go_to_home_screen_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to whatever screen started this activity, without setting a
                // result.
                logger.info("User clicked on the x button to exit the ShowMeHow activity", null);
                finish();
                EventTracker2.trackEvent("widget", "FLE", "widget_fle_show_me_how_close_button", 0);
            }
        });

        goToHomeScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.info("User clicked on 'Go to Home Screen'", null);
                // ACTION_MAIN with CATEGORY_HOME opens the launcher. Result code 1 equals
                // RESULT_FIRST_USER, and it is set before finish so the caller receives it.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
                setResult(1);
                finish();
                EventTracker2.trackEvent("widget", "FLE", "widget_fle_go_to_home_screen_button", 0);
            }
        });
    }
}
