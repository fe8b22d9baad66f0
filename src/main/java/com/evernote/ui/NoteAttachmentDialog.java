/*
 * Shows a dialog anchored to the bottom of the screen that lists ways to add content to a note,
 * grouped into attach, create and, when enabled, link sections. onCreateView fills the per-section
 * lists and moves each group's most recently used type to the top. It then wraps each list in an
 * adapter with a header row and places all of them inside one section adapter. Tapping a row
 * stores the choice as the last-used type, reports its id to the target fragment through
 * onActivityResult with request code 117, and dismisses the dialog. The caller must set a target
 * fragment and supply arguments, because both are used without checks.
 */
package com.evernote.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.evernote.AppSettings;
import com.evernote.adapter.SectionAdapter;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.evernote.util.Features;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

public class NoteAttachmentDialog extends DialogFragment {

    protected static final Logger2 logger = Logger2.forClass(NoteAttachmentDialog.class);
    /**
     * Per-section choice lists, filled in onCreateView. createTypes is also consulted by
     * recordAttachmentChoice to decide which last-used setting to update.
     */
    private List<AttachmentType> libraryTypes = new ArrayList();
    private List<AttachmentType> attachTypes = new ArrayList();
    private List<AttachmentType> createTypes = new ArrayList();
    private List<AttachmentType> linkTypes = new ArrayList();
    protected SectionAdapter adapter;
    private ListView typeListView;
    private View rootView;

    /**
     * Each constant carries a numeric id, an optional MIME type, and string and drawable resources
     * for its row. The ids 0 to 13 equal the constants' declaration positions, which is what lets
     * the click handler index values() with an id.
     */
    public static enum AttachmentType {
        TAKE_PHOTO(0, null, R.string.take_a_photo, R.drawable.vd_ab_camera_gray),
        ATTACH_PHOTO(1, "image/*", R.string.attach_photo, R.drawable.vd_photo),
        ATTACH_FILE(2, null, R.string.file, R.drawable.vd_zip),
        RECORD_AUDIO(3, null, R.string.record_audio, R.drawable.vd_audio_rec),
        ATTACH_AUDIO_FILE(4, "audio/*", R.string.attach_audio_file, R.drawable.vd_audio),
        CREATE_HANDWRITING(5, null, R.string.add_handwriting, R.drawable.redesign_vd_handwriting),
        RECORD_VIDEO(6, null, R.string.record_video, R.drawable.vd_video_rec),
        ATTACH_VIDEO_FILE(7, "video/*", R.string.attach_video_file, R.drawable.vd_video),
        LINK_DRIVE_FILE(8, null, R.string.drive_file, R.drawable.vd_drive),
        LINK_NEW_GOOGLE_DOC(9, null, R.string.new_google_doc, R.drawable.google_drive_mini_icon_docs),
        LINK_NEW_GOOGLE_SPREADSHEET(10, null, R.string.new_google_spreadsheet, R.drawable.google_drive_mini_icon_sheets),
        /**
         * COUNT uses the short constructor, so it has no MIME type and zero resource ids; none of
         * the lists built here contains it.
         */
        COUNT(11),
        OCR(12, null, R.string.ocr, R.drawable.vd_icon_ocr_gray),
        MATERIAL(13, null, R.string.add_material, R.drawable.vd_library_create_note_entrance);

        public final int descRes;
        public final int drawableRes;
        /**
         * Only ATTACH_PHOTO, ATTACH_AUDIO_FILE and ATTACH_VIDEO_FILE set a MIME type; every other
         * constant holds null.
         */
        public final String mimeType;
        private final int id;
        
        
        private AttachmentType(int id) {
            this.id = id;
            this.mimeType = null;
            this.descRes = 0;
            this.drawableRes = 0;
          }        

        private AttachmentType(int id, String mimeType, @StringRes int descRes, @DrawableRes int drawableRes) {
            this.id = id;
            this.mimeType = mimeType;
            this.descRes = descRes;
            this.drawableRes = drawableRes;
        }
        
        public int getValue(){
            return this.id;
        }
        
        /**
         * Linear search over all constants. An unknown id, for example a stored setting of 42,
         * logs a warning and returns null, so callers must handle null.
         */
        public static AttachmentType of(int id){
            for(final AttachmentType inputType : AttachmentType.values()){
                if(inputType.id == id){
                    return inputType;
                }
            }
            logger.warn(("Invalid attachment type: " + id), null);
            return null;
        }
    }
    

    /**
     * Presents one section as a header row at position 0 followed by its items, so item positions
     * are shifted by one: position 3 shows items.get(2). An empty list still gives a count of 1,
     * the header alone.
     */
    private class AttachmentListAdapter extends BaseAdapter {

        List<AttachmentType> items;
        String title;

        AttachmentListAdapter(String title, List<AttachmentType> items) {
            this.title = title;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Add 1 for the header
            return items.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            if (i == 0) {
                // This is the header
                return null;
            }

            return items.get(i - 1);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports the same id of 0, so row ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            View row;
            Rect padding;

            // Rows are inflated fresh on every call; the recycled view argument is not reused.
            if (i == 0) {
                // This is the header
                row = getLayoutInflater().inflate(R.layout.note_attach_list_header, null);
                padding = new Rect(row.getPaddingLeft(), row.getPaddingTop(), row.getPaddingRight(),
                        row.getPaddingBottom());
                TextView titleTV = (TextView) row.findViewById(R.id.title);
                titleTV.setText(title);
            } else {
                // This is a row of data
                row = getLayoutInflater().inflate(R.layout.note_attach_list_item, null);
                padding = new Rect(row.getPaddingLeft(), row.getPaddingTop(), row.getPaddingRight(),
                        row.getPaddingBottom());

                ImageView iconIV = (ImageView) row.findViewById(R.id.icon_png);
                // The icon and label come straight from the enum constant's resource fields.
                iconIV.setImageResource(items.get(i - 1).drawableRes);
                iconIV.setVisibility(View.VISIBLE);
                TextView nameTV = (TextView) row.findViewById(R.id.name);
                nameTV.setText(items.get(i - 1).descRes);
            }

            row.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            return row;
        }
    }

    /**
     * Moves the constant with the given id to index 0 and keeps the other items in their order. An
     * invalid id, a type not in the list (index -1), or a type already first (index 0) leaves the
     * list unchanged. Example: with the attach list [ATTACH_PHOTO, ATTACH_FILE, ATTACH_VIDEO_FILE,
     * ATTACH_AUDIO_FILE] and a stored id of 7, the item at index 2 is removed and reinserted
     * first, giving [ATTACH_VIDEO_FILE, ATTACH_PHOTO, ATTACH_FILE, ATTACH_AUDIO_FILE].
     */
    private void moveToFront(List<AttachmentType> list, int id) {
        AttachmentType type = AttachmentType.of(id);
        if (type == null) {
            return;
        }
        int index = list.indexOf(type);
        if (index > 0) {
            list.remove(index);
            list.add(0, type);
        }
    }

    /**
     * Saves the id as the overall last choice and also as the last choice of its group. Ids found
     * in createTypes go to LAST_CREATE_TYPE; every other id, including a link choice, goes to
     * LAST_ATTACH_TYPE. These settings drive moveToFront the next time the view is built.
     */
    protected void recordAttachmentChoice(int attachTypeId) {
        AppSettings.LAST_ATTACHMENT_TYPE.setValue(attachTypeId);
        if (this.createTypes.contains(AttachmentType.of(attachTypeId))) {
            AppSettings.LAST_CREATE_TYPE.setValue(attachTypeId);
        } else {
            AppSettings.LAST_ATTACH_TYPE.setValue(attachTypeId);
        }
    }

    int defaultOrder = Integer.MAX_VALUE;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog theme is applied in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.public_notebook_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = getLayoutInflater().inflate(R.layout.note_attachment_activity, null);
        // A tap that reaches the root view rather than a list row closes the dialog without
        // sending any result.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }); 
        typeListView = rootView.findViewById(R.id.attachment_type_lv);

        // Populate attach type list.
        attachTypes.add(AttachmentType.ATTACH_PHOTO);
        attachTypes.add(AttachmentType.ATTACH_FILE);
        attachTypes.add(AttachmentType.ATTACH_VIDEO_FILE);
        attachTypes.add(AttachmentType.ATTACH_AUDIO_FILE);
        // The last-used attach type is promoted to the top of its section.
        moveToFront(attachTypes, AppSettings.LAST_ATTACH_TYPE.getValue());

        // Populate create type list
        boolean recording = getArguments().getBoolean("EXTRA_SHOW_RECORDING", true);
        // Audio recording is offered unless the arguments set EXTRA_SHOW_RECORDING to false, so
        // getArguments must not be null here. OCR appears only when the current account supports
        // it.
        createTypes.add(AttachmentType.TAKE_PHOTO);
        if (AppGlobals.accountManager().getAccount().getAccountInfo().isOcrSupported()) {
            createTypes.add(AttachmentType.OCR);
        }
        if (recording) {
            createTypes.add(AttachmentType.RECORD_AUDIO);
        }
        createTypes.add(AttachmentType.CREATE_HANDWRITING);
        moveToFront(createTypes, AppSettings.LAST_CREATE_TYPE.getValue());

        // populate link list
        if (AppSettings.DRIVE_LINKING_ENABLED.getValue()) {
            // The drive link entry needs both the app setting and the rich-links feature for the
            // current account.
            if (Features.isEnabled(Features.Feature.RICH_LINKS, AppGlobals.accountManager().getAccount())) {
                linkTypes.add(AttachmentType.LINK_DRIVE_FILE);
            }
        }

        // Setup adapter
        AttachmentListAdapter libraryAdapter = new AttachmentListAdapter(getString(R.string.add_material), libraryTypes);
        AttachmentListAdapter typeAdapter = new AttachmentListAdapter(getString(R.string.attach), attachTypes);
        AttachmentListAdapter createAdapter = new AttachmentListAdapter(getString(R.string.create), createTypes);
        AttachmentListAdapter linkAdapter = new AttachmentListAdapter(getString(R.string.link), linkTypes);
        adapter = new SectionAdapter(requireContext());
        // Link and library sections are added only when they have entries; the attach and create
        // sections are always present.
        if (linkTypes.size() > 0) {
            adapter.addSection(1, "LINK_TYPE", linkAdapter);
        }
        if (libraryTypes.size() > 0) {
            adapter.addSection(2, "LIBRARY_TYPE", libraryAdapter);
        }
        adapter.addSection(3, "ATTACH_TYPE", typeAdapter);
        adapter.addSection(4, "CREATE_TYPE", createAdapter);

        // Handle adapter and click
        typeListView.setAdapter(adapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int item, long id) {
                // A null item is ignored; AttachmentListAdapter returns null for its header
                // position.
                AttachmentType type = (AttachmentType) adapter.getItem(item);
                if (type == null) {
                    return;
                }

                int attachType = type.getValue();

                // Because ids equal declaration positions, values()[attachType] is the same
                // constant as type, and its lowercased name becomes the tracking label, e.g.
                // attach_photo.
                EventTracker2.logEvent("note",
                               "add_attachment",
                               AttachmentType.values()[attachType].name().toLowerCase(),
                               null);
                // The choice is stored before the result is delivered, so the next dialog opens
                // with it first in its section.
                recordAttachmentChoice(attachType);
                Intent intent = new Intent();
                intent.putExtra("ATTACHMENT_TYPE_EXTRA", attachType);

                // The chosen id travels in the ATTACHMENT_TYPE_EXTRA extra, with request code 117
                // and RESULT_OK. getTargetFragment must have been set by the caller.
                getTargetFragment().onActivityResult(117, Activity.RESULT_OK, intent);
                dismiss();
            }
        });

        typeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Keep the parent from intercepting touch events while the list scrolls
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fill the width and sit at the bottom of the screen
        Window w = getDialog().getWindow();
        WindowManager.LayoutParams params = w.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        w.setAttributes(params);
    }
}
