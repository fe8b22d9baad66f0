/*
 * Confirms the user's country. If no guess is stored, or the guess equals the device locale's
 * country, it records the locale country with CountryUtil and closes without showing a choice.
 * Otherwise it shows two buttons labelled with the guessed and locale countries, both handled by
 * one CountryChoiceListener, and Back is ignored so that one of them must be picked.
 */
package com.evernote.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.evernote.location.CountryUtil;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

import java.util.Locale;

public class CountryChoiceActivity extends ENActivity {

    protected static final Logger2 log;

    static {
        String simpleName = CountryChoiceActivity.class.getSimpleName();
        log = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.country_dialog);

        final String guessedCountry = PreferenceManager.getDefaultSharedPreferences(CountryChoiceActivity.this).getString("CountryGuessed", null);
        String localeCountry = null;

        try {
            // A failed locale lookup is logged; an empty or missing country then falls back to the
            // US code, for example for a locale that has only a language.
            localeCountry = Locale.getDefault().getCountry();
        } catch (Exception ex) {
            log.error("Error getting country from locale", ex);
        }

        if (TextUtils.isEmpty(localeCountry)) {
            localeCountry = Locale.US.getCountry();
        }

        // Example: guess DE with locale DE is confirmed and finishes here, while guess DE with
        // locale FR falls through to show both buttons.
        if (guessedCountry == null) {
            CountryUtil.setConfirmedCountry(this, localeCountry);

            log.warn("Couldn't guess a country, so setting locale country as confirmed", null);
            finish();
            return;
        } else if (guessedCountry.equals(localeCountry)) {
            CountryUtil.setConfirmedCountry(this, localeCountry);
            log.info("Country guess matched locale country so setting locale country as confirmed", null);
            finish();
            return;
        }

        // The progress view gives way to the buttons only when a real choice is needed.
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.buttons).setVisibility(View.VISIBLE);

        ((Button) findViewById(R.id.guessed_country)).setText(CountryUtil.getCountryDisplayName(guessedCountry));
        ((Button) findViewById(R.id.locale_country)).setText(CountryUtil.getCountryDisplayName(localeCountry));

        CountryChoiceListener choiceListener = new CountryChoiceListener(this, guessedCountry, localeCountry);

        findViewById(R.id.guessed_country).setOnClickListener(choiceListener);
        findViewById(R.id.locale_country).setOnClickListener(choiceListener);
    }

    @Override
    public void onBackPressed() {
        // We don't allow people to go back manually
        // They must pick a country
    }
}
