package com.evernote.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import account.ActivityUiHelper;
import account.NoticeType;

import app.props.AppConfig;

import com.evernote.client.tracker.EvernoteTracker;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import io.reactivex.internal.operators.single.SingleFromCallable;

import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public class InformationActivity extends BetterFragmentActivity {

    /**
     * Only receives CharSequence values, which observeOn delivers on the main thread so the view
     * can be touched.
     */
    static final class TextSetter implements Consumer {
        final TextView textView;
        TextSetter(TextView textView) {
            this.textView = textView;
        }

        @Override
        public final void accept(Object o) throws Exception {
            CharSequence charSequence = (CharSequence) o;
            this.textView.setText(charSequence);
        }
    }

    /**
     * A missing value is logged as "null". Both a missing value and the literal string "null" fall
     * back to "2021".
     */
    static String getCopyrightYear(InformationActivity informationActivity) {
        informationActivity.getClass();
        String year = AppConfig.getInstance(AppGlobals.getAppContext()).getPropertyFromFile(AppConfig.PropertiesFile.BUILD, AppConfig.BuildInfoKey.COPYRIGHT_YEAR);
        StringBuilder builder = new StringBuilder("getCopyRightYear from ReleaseProperties :");
        if (year == null) {
            year = "null";
        }
        builder.append(year);
        LOGGER.info(builder.toString());
        if (year != null) {
            if (!year.equals("null")) {
                return year;
            }
        }
        LOGGER.info("getCopyRightYear from stable value :".concat("2021"));
        return "2021";
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUiHelper.setStatusBarColor(this, getColor(R.color.verse_base_bg_color));
        setContentView(R.layout.information_layout);
        TextView view = (TextView) findViewById(R.id.mesg);
        // Loads the notice text off the main thread and shows it as HTML with the current copyright year
        new SingleFromCallable(new Callable<CharSequence>() {
            @Override
            public final CharSequence call() throws Exception {
                Context applicationContext = InformationActivity.this.getApplicationContext();
                return Html.fromHtml(NoticeType.readText(new InputStreamReader(applicationContext.getResources().openRawResource(R.raw.notice)), applicationContext.getResources().getResourceName(R.raw.notice), 0).toString().replace("\n", "<br/>").replaceFirst("Copyright 2007-2019 Example Notes", new StringBuilder("Copyright 2007-").append(InformationActivity.getCopyrightYear(InformationActivity.this)).append(" Example Notes").toString()), 0);
            }
        }).subscribeOn(Schedulers.io()).onErrorReturnItem("").observeOn(AndroidSchedulers.mainThread()).subscribe(new TextSetter(view), Functions.ERROR_CONSUMER);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // Called on every start, including a return from another screen.
        EvernoteTracker.trackForeground();
    }
}
