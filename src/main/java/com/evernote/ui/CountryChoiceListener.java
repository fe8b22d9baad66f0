package com.evernote.ui;

import android.app.Activity;
import android.view.View;

import com.evernote.location.CountryUtil;
import com.obnevio.verse.R;

/**
 * The two buttons of CountryChoiceActivity: the chosen country (the guessed one or the locale's)
 * becomes the confirmed country and the screen closes.
 */
class CountryChoiceListener implements View.OnClickListener {

    private final Activity activity;
    private final String guessedCountry;
    private final String localeCountry;

    CountryChoiceListener(Activity activity, String guessedCountry, String localeCountry) {
        this.activity = activity;
        this.guessedCountry = guessedCountry;
        this.localeCountry = localeCountry;
    }

    @Override
    public void onClick(View view) {
        String chosen = view.getId() == R.id.guessed_country ? guessedCountry : localeCountry;
        CountryUtil.setConfirmedCountry(activity, chosen);
        activity.finish();
    }
}
