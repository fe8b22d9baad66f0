package com.evernote.ui.markup;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.markup.appservice.UpsellLogger;
import com.evernote.markup.loaders.TempFileLoader;
import com.evernote.markup.views.ReadModeBar;
import com.evernote.markupkit.model.DocumentBundle;
import com.evernote.pdf.views.PDFThumbnailListView;
import com.evernote.premium.features.TrialStatus;
import com.evernote.premium.features.lock.FeatureLock;
import com.evernote.premium.features.lock.FeatureType;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.skitchcore.stamps.impl.StampPackLoaderImpl;
import com.evernote.skitchkit.views.SkitchPDFDocumentView;
import com.evernote.skitchkit.views.pdf.SkitchedPDFThumbnailListView;
import com.evernote.ui.NewTierCarouselActivity;
import com.evernote.ui.markup.fragments.PDFAccessOptionsFragment;
import com.evernote.util.ToastUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import billing2.ServiceLevel;

import java.util.Collections;

/**
 * The PDF markup screen: opens the PDF of the intent's data read-only, with its page thumbnails.
 * Marking it up is a premium feature: editing opens for a premium account, any other account gets
 * the access options (unlock or trial) instead.
 */
public class MarkupPDFActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Object>,
        ReadModeBar.ReadModeListener, PDFThumbnailListView.PageListener,
        PDFAccessOptionsFragment.PDFAccessOptionsListener {

    protected static final Logger2 log = new Logger2(MarkupPDFActivity.class.getSimpleName(), null);
    private static final String ACCESS_OPTIONS_TAG = "pdfAccessOptions";

    private final UpsellLogger appService = EventTracker2::trackEvent;
    private Account account;
    private SkitchPDFDocumentView documentView;
    private SkitchedPDFThumbnailListView thumbnails;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        account = AppGlobals.getAccountManager().getAccountFromIntent(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.markup_pdf_activity);
        ReadModeBar readModeBar = findViewById(R.id.read_mode_bar);
        readModeBar.setListener(this);
        thumbnails = findViewById(R.id.pdf_thumbnails);
        thumbnails.setListener(this);
        documentView = findViewById(R.id.pdf_view);
        documentView.setStampPackLoader(new StampPackLoaderImpl(getResources()));
        documentView.setReadOnly(true);
        loadingView = findViewById(R.id.loading);

        PDFAccessOptionsFragment options = accessOptions();
        if (options != null) {
            options.setListener(this);
            options.setTrialStatus(trialStatus());
        }
        // the PDF loader loads only when asked
        getSupportLoaderManager().initLoader(1, null, this).forceLoad();
    }

    public UpsellLogger getAppService() {
        return appService;
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        loadingView.setVisibility(View.VISIBLE);
        return new TempFileLoader(this, getIntent().getData());
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        loadingView.setVisibility(View.GONE);
        DocumentBundle bundle = (DocumentBundle) data;
        if (bundle == null) {
            ToastUtils.show(R.string.load_pdf_error, Toast.LENGTH_LONG, 0);
            finish();
            return;
        }
        ((ReadModeBar) findViewById(R.id.read_mode_bar)).setTitle(bundle.getLabel());
        documentView.setMultipageDocument(bundle.getDocument());
        thumbnails.setMultipageDoc(bundle.getDocument());
        try {
            thumbnails.setPdfProducer(bundle.getPdfDocument());
            documentView.setPDFProducer(bundle.getPdfDocument());
        } catch (Exception e) {
            // a PDF whose pages the renderer cannot give stays open, showing no pages
            log.error("onLoadFinished(): the PDF's pages cannot be shown", e);
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    /** Edit asked from the read mode bar: a premium account edits, any other sees the access options. */
    public void onEditRequested() {
        if (account != null && account.getInfo().isPremium()) {
            documentView.setReadOnly(false);
            return;
        }
        if (accessOptions() == null) {
            PDFAccessOptionsFragment options = new PDFAccessOptionsFragment();
            options.setListener(this);
            options.setTrialStatus(trialStatus());
            // no store gives the unlock's price here
            options.setFeature(new FeatureLock(FeatureType.PDF, null));
            getSupportFragmentManager().beginTransaction().add(R.id.access_options, options, ACCESS_OPTIONS_TAG).commit();
        }
    }

    public void scrollToPage(int page) {
        documentView.scrollToPage(page);
    }

    /** The upgrade screen sells the premium that unlocks marking up PDFs. */
    @Override
    public void onUnlock() {
        startActivity(NewTierCarouselActivity.createIntentForTier(account, this, true, ServiceLevel.PREMIUM, null));
    }

    /** A trial comes with the upgrade's offer. */
    @Override
    public void onStartTrial() {
        onUnlock();
    }

    @Override
    public void onDismiss2() {
        PDFAccessOptionsFragment options = accessOptions();
        if (options != null) {
            getSupportFragmentManager().beginTransaction().remove(options).commit();
        }
    }

    private PDFAccessOptionsFragment accessOptions() {
        return (PDFAccessOptionsFragment) getSupportFragmentManager().findFragmentByTag(ACCESS_OPTIONS_TAG);
    }

    /** No PDF trial is granted to an account here (no trial service). */
    private TrialStatus trialStatus() {
        return new TrialStatus(Collections.<FeatureType, Long>emptyMap());
    }
}
