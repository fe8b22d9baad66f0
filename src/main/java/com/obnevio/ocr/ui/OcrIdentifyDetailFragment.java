/*
 * Shows the recognised text of one OcrImage in an editable field and sends it back to the caller.
 * onAttach keeps the host, which must be an OcrIdentifyDetailActivity or the cast throws. onCreate
 * reads the image and flags from that host's intent and logs a view event. onCreateView installs
 * the toolbar on the host and fills the field. The toolbar's up button, the host's back key and
 * the save button all end in finishWithResult, which writes the edited text into the image and
 * returns it with result code 2. The copy button puts the text on the clipboard and reports the
 * outcome in a toast.
 */
package com.obnevio.ocr.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.ToastUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.ocr.bean.OcrImage;
import com.obnevio.verse.R;

import app.note.create.task.NewNoteTask;

public class OcrIdentifyDetailFragment extends Fragment
        implements View.OnClickListener {

    static {
        Logger2.getClazzLogger(OcrIdentifyDetailFragment.class);
    }

    /**
     * Package-private so OcrIdentifyDetailActivity.start can write the extras under the same keys
     * this fragment reads.
     */
    static final String EXTRA_OCR_ONE_IMG = "EXTRA_OCR_ONE_IMG";
    static final String EXTRA_FROM_NOTE = "EXTRA_FROM_NOTE";
    static final String EXTRA_FROM_SNAPSHOT = "EXTRA_FROM_SNAPSHOT";

    private OcrIdentifyDetailActivity activity;
    private View rootView;
    /**
     * Stays null when the extra is absent; the field then starts empty and null is returned as the
     * result.
     */
    private OcrImage image = null;

    /**
     * Read from EXTRA_FROM_SNAPSHOT; it picks the batch or single labels for the tracking events.
     */
    private boolean fromBatch = false;
    private EditText textInput;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (OcrIdentifyDetailActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is set in onAttach, which runs before onCreate, so it is non-null here.
        Intent intent = activity.getIntent();
        if (intent != null) {
            image = intent.getParcelableExtra(EXTRA_OCR_ONE_IMG);
            intent.getBooleanExtra(EXTRA_FROM_NOTE, false);
            fromBatch = intent.getBooleanExtra(EXTRA_FROM_SNAPSHOT, false);
        }
        if (fromBatch) {
            EventTracker2.trackEvent("ocr", "click_view", "batch_ocr", null);
        } else {
            EventTracker2.trackEvent("ocr", "success_ocr", "single_view", null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ocr_identify_detail_fragment, container, false);
        // Looked up on the host activity, not on rootView; getSupportActionBar is non-null once
        // setSupportActionBar has run.
        Toolbar toolbar = activity.findViewById(R.id.toolbar_ocr_identify_detail);
        activity.setSupportActionBar(toolbar);
        //设置返回
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        TextView mFooterCopyBtn = rootView.findViewById(R.id.ocr_footer_btn_copy);
        TextView mFooterSaveBtn = rootView.findViewById(R.id.ocr_footer_btn_save);
        View divider = rootView.findViewById(R.id.ocr_footer_divider);
        // With the save button and its divider hidden, copy is the only footer action shown, and
        // the save case in onClick runs only if the button becomes visible.
        divider.setVisibility(View.GONE);
        mFooterSaveBtn.setVisibility(View.GONE);

        mFooterCopyBtn.setOnClickListener(this);
        mFooterSaveBtn.setOnClickListener(this);
        textInput = rootView.findViewById(R.id.ocr_detail_text);
        textInput.setText(image != null ? image.getText() : "");
        return rootView;
    }

    /**
     * Needs textInput, so it must run after onCreateView. The image is parcelled into the result,
     * so the caller gets a copy carrying the edited text but no thumbnail or selection.
     */
    public void finishWithResult() {
        String edittext = textInput.getText().toString();
        if (image != null) {
            image.setText(edittext);
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_OCR_ONE_IMG, image);
        activity.setResult(2, intent);
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ocr_footer_btn_copy:
                if (fromBatch) {
                    EventTracker2.trackEvent("ocr", "copy_to_clipboard", "view_batch_ocr", null);
                } else {
                    EventTracker2.trackEvent("ocr", "copy_to_clipboard", "single_view", null);
                }
                String edittext = textInput.getText().toString();
                // copyToClipboard's boolean chooses the success or failure toast.
                if (DisplayUtils.copyToClipboard(requireContext(), edittext)) {//复制
                    ToastUtils.showToast(R.string.ocr_toast_copy_success);
                } else {
                    ToastUtils.showToast(R.string.ocr_toast_copy_fail);
                }
                break;
            case R.id.ocr_footer_btn_save:
                if (fromBatch) {
                    EventTracker2.trackEvent("ocr", "save_to_note", "view_batch_ocr", null);
                }
                // Both values come from the current account; the name fills the saving toast and
                // the id goes to NewNoteTask.
                String currentUserId = AppGlobals.accountManager().getCurrentAccount().getUserInfo().getUserIdString();
                String currentUserName = AppGlobals.accountManager().getCurrentAccount().info().getName();

                ToastUtils.showToast(String.format(getString(R.string.ocr_toast_detail_saving_note), currentUserName), 1);
                //添加笔记
                String eidText = textInput.getText().toString();
                // The text is read above before the activity finishes; the note task then runs
                // with it after the result is set.
                finishWithResult();
                new NewNoteTask(currentUserId, null, eidText, null, null)
                        .run(false);
                break;
            default:
                break;
        }
    }

}
