/*
 * Pager screen that previews album files passed in an intent extra and lets each one be checked or
 * unchecked. onCreate reads the PreviewFile, binds the views and attaches listener classes. Those
 * listeners call back into updateTitle, updateSelectButton and switchPage. All of them share
 * previewFile, whose position and checked list they change, and PreviewConfirmClickListener
 * returns it as the result.
 */
package com.obnevio.album.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import account.ActivityUiHelper;

import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.album.adapter.PreviewAdapter;
import com.obnevio.album.bean.AlbumFile;
import com.obnevio.album.bean.PreviewFile;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import logging.Logger;

public class PreviewActivity extends EvernoteFragmentActivity {

    protected static final Logger LOG = AppGlobals.getLogger();

    /**
     * Shared with the listener classes in this package; null until onCreate sets it.
     */
    PreviewFile previewFile = null;

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TextView finishButton;
    private TextView selectButton;

    /**
     * Shows a 1-based position, e.g. position 2 of 5 files gives "3/5", and the button shows
     * checked count over the maximum. Needs the views bound by onCreate.
     */
    final void updateTitle() {
        toolbar.setTitle((previewFile.getCurrentPosition() + 1) + "/" + previewFile.getAlbumFiles().size());
        final String buttonText = getString(R.string.album_done, previewFile.getCheckedFiles().size(), previewFile.getMaxCount());
        finishButton.setText(buttonText);
    }

    final void updateSelectButton(AlbumFile albumFile) {
        if (albumFile == null) {
            return;
        }
        // Chooses the selected or unselected icon from the file's checked flag and places it on
        // the button's left.
        final Drawable checkedDrawable = getResources().getDrawable(albumFile.isChecked() ? R.drawable.vd_album_select : R.drawable.vd_album_unselect);
        selectButton.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_preview_activity);
        ActivityUiHelper.setStatusBarColor(this, getResources().getColor(R.color.album_bg_transparent_gray));

        previewFile = getIntent().getParcelableExtra("EXTRA_PREVIEW_IMAGES");
        // A missing extra falls back to an empty PreviewFile, so later calls never meet null.
        if (previewFile == null) {
            previewFile = new PreviewFile();
        }
        toolbar = findViewById(R.id.preview_toolbar);
        finishButton = findViewById(R.id.preview_toolbar_btn_finish);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        selectButton = findViewById(R.id.preview_footer_btn_select);
        viewPager = findViewById(R.id.preview_view_pager);

        updateTitle();
        // Skipped on an empty list, where get would throw.
        if (previewFile.getAlbumFiles().size() > 0) {
            updateSelectButton(previewFile.getAlbumFiles().get(previewFile.getCurrentPosition()));
        }

        viewPager.addOnPageChangeListener(new PreviewPageChangeListener(this));
        toolbar.setNavigationOnClickListener(new PreviewBackClickListener(this));
        finishButton.setOnClickListener(new PreviewConfirmClickListener(this));
        selectButton.setOnClickListener(new PreviewSelectClickListener(this));

        final PreviewAdapter adapter = new PreviewAdapter(this, previewFile.getAlbumFiles());

        adapter.setItemClickListener(new PageAdapterNoOpListener());
        adapter.setCheckClickListener(new PageAdapterNoOpListenerAlt());

        // Keeps up to 3 neighbouring pages: 5 files give 3 and exactly 3 files give 2, while 2 or
        // fewer keep the ViewPager default.
        if (adapter.getCount() > 3) {
            viewPager.setOffscreenPageLimit(3);
        } else if (adapter.getCount() > 2) {
            viewPager.setOffscreenPageLimit(2);
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(previewFile.getCurrentPosition(), true);
    }

    /**
     * Runs on each page selection: records the position, then refreshes the icon and title for
     * that file.
     */
    static void switchPage(PreviewActivity activity, int position) {
        activity.previewFile.setCurrentPosition(position);
        final AlbumFile albumFile = activity.previewFile.getAlbumFiles().get(position);
        activity.updateSelectButton(albumFile);
        activity.updateTitle();
    }
}
