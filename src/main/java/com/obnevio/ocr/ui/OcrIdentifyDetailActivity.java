/*
 * Hosts OcrIdentifyDetailFragment to show and edit the text of one OcrImage. start packs the image
 * and two flags under the fragment's extra keys, launches with request code 1 and plays a
 * slide-in. The fragment returns the edited image with result code 2, so a caller's
 * onActivityResult must match both numbers. Releasing the back key goes through the fragment's
 * finishWithResult instead of the default back handling.
 */
package com.obnevio.ocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.ocr.bean.OcrImage;
import com.obnevio.verse.R;

import com.evernote.shared.base.core.logging.Logger2;

public class OcrIdentifyDetailActivity extends EvernoteFragmentActivity {

    static {
        Logger2.getClazzLogger(OcrIdentifyDetailActivity.class);
    }

    private OcrIdentifyDetailFragment fragment;



    @Override
    public boolean isPinLockable() {
        return true;
    }

    public static void start(Activity context, OcrImage image, boolean fromNote, boolean fromSnapshot) {
        Intent intent = new Intent(context, OcrIdentifyDetailActivity.class);
        intent.putExtra(OcrIdentifyDetailFragment.EXTRA_OCR_ONE_IMG, image);
        intent.putExtra(OcrIdentifyDetailFragment.EXTRA_FROM_NOTE, fromNote);
        intent.putExtra(OcrIdentifyDetailFragment.EXTRA_FROM_SNAPSHOT, fromSnapshot);
        context.startActivityForResult(intent, 1);
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of back is handled here, and it returns true even when fragment is
        // null; the press and every other key go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (fragment != null) {
                fragment.finishWithResult();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ocr_identify_detail_layout);

        // On recreation the restored fragment is reused; otherwise a new one is added to the
        // container.
        fragment = (OcrIdentifyDetailFragment) getSupportFragmentManager().findFragmentByTag("OcrIdentifyDetailFragment");
        if (fragment == null) {
            fragment = new OcrIdentifyDetailFragment();

            // commitAllowingStateLoss does not throw if the activity's state is already saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ocr_content_container, fragment, "OcrIdentifyDetailFragment").commitAllowingStateLoss();
        }
    }

}
