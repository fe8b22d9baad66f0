/*
 * Shows the text recognized in a batch of images as a selectable list, and saves the selected
 * images to a note. onCreateView reads the image paths from the host activity's intent and wires
 * up the toolbar and the save button. It then starts an OcrPresenter on those paths, which reports
 * back through onImageAdded and onIdentifyResult. Those two callbacks update ocrImages and push a
 * copy of the list into OcrListAdapter. The adapter's rows share the OcrImage objects in
 * ocrImages, so a selection toggled in a row is what the save click reads. A result with code 2
 * that carries an edited image updates that image's text.
 */
package com.obnevio.ocr.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.util.ToastUtils;
import com.obnevio.ocr.bean.OcrImage;
import com.obnevio.verse.R;

import engine.utils.ocr.OcrNoteManager;
import engine.utils.ocr.presenter.OcrIdentifyCallback;
import engine.utils.ocr.presenter.OcrPresenter;

import java.util.ArrayList;
import java.util.List;

public class OcrIdentifyListFragment extends EvernoteFragment implements View.OnClickListener, OcrIdentifyCallback {
    protected static final Logger2 LOGGER = Logger2.forClass(OcrIdentifyListFragment.class);

    private Toolbar toolbar;

    TextView selectAllButton;

    private TextView saveButton;

    OcrIdentifyListActivity activity;

    private RecyclerView recyclerView;

    private OcrListAdapter adapter;

    /**
     * Images in display order, matched to recognition results by image path. The adapter keeps its
     * own list, but that list holds these same objects.
     */
    List<OcrImage> ocrImages = new ArrayList<>();

    /**
     * Every path from the intent, in order. onIdentifyResult uses it to find the path that comes
     * after a finished one.
     */
    private List<String> imagePaths = new ArrayList<>();


    private OcrPresenter presenter;

    /**
     * true : all image selected,false : otherwise
     */
    boolean allSelected = false;

    /**
     * Read from the EXTRA_FROM_NOTE intent extra in onCreateView. The adapter passes it on when
     * opening the detail screen.
     */
    private boolean fromNote = false;

    private View rootView;

    /**
     * Same work as refreshList, but for a given fragment. It does nothing until that fragment's
     * onCreateView has created the adapter.
     */
    static void refreshAdapter(OcrIdentifyListFragment fragment, List<OcrImage> allImages) {
        if (fragment.adapter != null) {
            fragment.adapter.setImages(allImages);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter copies the list, so changes to ocrImages appear only after this call. A null
     * adapter, before the view exists, is skipped.
     */
    private void refreshList(List<OcrImage> allImages) {
        if (adapter != null) {
            adapter.setImages(allImages);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onImageAdded(OcrImage image) {
        // Appends the image and then resends the whole list, rather than notifying a single
        // inserted row.
        ocrImages.add(image);
        refreshList(ocrImages);
    }

    public OcrPresenter getPresenter() {
        return presenter;
    }

    public boolean isFromNote() {
        return fromNote;
    }

    /**
     * The adapter calls this whenever it binds a row whose type is not 0. The save button,
     * disabled in onCreateView, therefore becomes usable once any row has finished recognition.
     */
    public void enableButtons() {
        if (selectAllButton != null) {
            selectAllButton.setEnabled(true);
        }
        if (saveButton != null) {
            saveButton.setEnabled(true);
        }
    }

    /**
     * Runs after each checkbox toggle. The local flag hides the field, and an empty list counts as
     * all selected, which shows the unselect-all label.
     */
    public void updateSelectAllButton() {
        boolean allSelected = true;
        for (OcrImage image : ocrImages) {
            if (!image.isSelected()) {
                allSelected = false;
                break;
            }
        }
        if (allSelected) {
            this.allSelected = true;
        }
        if (selectAllButton != null) {
            selectAllButton.setText(allSelected ? R.string.ocr_toolbar_btn_unselect_all : R.string.ocr_toolbar_btn_select_all);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled. The returned image is matched to an entry by path, and
        // only its text is copied, so the entry keeps its selection. The loop stops at the first
        // match, and the adapter is refreshed only when the text actually changed.
        if (resultCode == 2) {
            if (data == null) {
                return;
            }
            OcrImage image = data.getParcelableExtra("EXTRA_OCR_ONE_IMG");
            ArrayList<OcrImage> images = new ArrayList<>();
            images.addAll(ocrImages);
            boolean need = false;
            for (int i = 0; i < ocrImages.size(); i++) {
                OcrImage img = ocrImages.get(i);
                if (img != null && TextUtils.equals(img.getImagePath(), image.getImagePath()) && !TextUtils.equals(img.getText(), image.getText())) {
                    img.setText(image.getText());
                    images.set(i, img);
                    need = true;
                    break;
                }
            }
            if (need && adapter != null) {
                adapter.setImages(images);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast means the fragment can only be hosted by OcrIdentifyListActivity. onCreateView
        // uses the reference to reach the activity's toolbar.
        activity = (OcrIdentifyListActivity) context;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.btn_save_to_note) {
            EventTracker2.trackEvent("ocr", "save_to_note", "batch_ocr", null);
            // Collects the selected images in list order. When none are selected, a toast is shown
            // and nothing is saved.
            ArrayList<OcrImage> seletedImages = new ArrayList<>();
            for (OcrImage image : ocrImages) {
                if (image.isSelected()) {
                    seletedImages.add(image);
                }
            }
            if (seletedImages.isEmpty()) {
                ToastUtils.showToast(R.string.ocr_toast_please_select_one_item);
                return;
            }
            OcrNoteManager.getInstance().saveToNote(seletedImages);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker2.trackEvent("ocr", "success_batch_ocr", "batch_ocr", null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ocr_identify_list_fragment, container, false);
        // The toolbar and the select-all button belong to the activity's layout, not this
        // fragment's. That is why they are looked up through the activity set in onAttach.
        toolbar = activity.findViewById(R.id.toolbar_ocr_identify_list);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //选择全部按钮
        selectAllButton = activity.findViewById(R.id.toolbar_right_btn_select);
        //toolbar左边返回按钮
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        //选择全部button
        selectAllButton.setOnClickListener(new SelectAllClickListener(OcrIdentifyListFragment.this));
        saveButton = rootView.findViewById(R.id.btn_save_to_note);
        // Stays disabled until the adapter binds a recognized row and calls enableButtons.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.ocr_identify_list);
        LinearLayoutManager manager = new LinearLayoutManager(this.getHostContext());
        adapter = new OcrListAdapter(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        //get image paths
        ocrImages.clear();
        // Both lists are cleared so that a recreated view does not keep entries from an earlier
        // run before the new presenter reports.
        imagePaths.clear();
        Activity hostActivity = activity;
        if (hostActivity != null) {
            Intent intent = hostActivity.getIntent();
            if (intent != null) {
                List<String> paths = intent.getStringArrayListExtra("EXTRA_OCR_IMGS");
                fromNote = intent.getBooleanExtra("EXTRA_FROM_NOTE", false);
                // Recognition starts only when at least one path is given; otherwise presenter
                // stays null and the list stays empty. The first path goes to prepare before the
                // whole list goes to identify.
                if (paths != null && paths.size() > 0) {
                    imagePaths.addAll(paths);
                    presenter = new OcrPresenter(this);
                    presenter.prepare(paths.get(0));
                    presenter.identify(paths);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, getPresenter returns null, and the adapter skips a retry.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onIdentifyResult(int code, String filePath, OcrImage resultImage) {
        LOGGER.log("identifyResult", null);
        // Results that lack an image or a path are ignored.
        if (resultImage == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        // Looks up the entry for this result by path. Example: the intent lists paths a, b and c,
        // and only a is in the list. A result for a replaces entry 0, and since b is not yet
        // listed, an image built for b is appended, so rows appear one path at a time. A result
        // whose path is not listed is simply appended.
        List<String> paths = new ArrayList<>();
        for (OcrImage image : ocrImages) {
            paths.add(image.getImagePath());
        }
        if (paths.contains(filePath)) {
            int pos = paths.indexOf(filePath);
            ocrImages.set(pos, resultImage);
            int nextIndex = pos + 1;
            if (imagePaths.size() > nextIndex) {
                String nextPath = imagePaths.get(nextIndex);
                if (!paths.contains(nextPath)) {
                    OcrImage nextImage = presenter.buildImage(nextPath);
                    if (nextImage != null) {
                        ocrImages.add(nextImage);
                    }
                }
            }
        } else {
            ocrImages.add(resultImage);
        }
        refreshList(ocrImages);
    }

    @Override
    protected String getFragmentName() {
        return "OcrIdentifyListFragment";
    }

    @Override
    public int getDialogId() {
        return 0;
    }
}
