/*
 * Shows one note's pictures in a pager, one picture per page. handleIntent reads the note's guid
 * and its linked flag from the intent URI. onCreateView wires the pager and buttons and then calls
 * loadItems. loadItems queries the provider through a GenericAsyncTask and keeps each image
 * resource whose file exists in the note's resource directory. The result replaces items, and
 * PicturesAdapter decodes each page's bitmap when the page is made, caching it by position in
 * bitmaps. If handleIntent has not set noteGuid by the time the view is made, nothing loads.
 */
package com.evernote.ui.gallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evernote.asynctask.GenericAsyncTask;
import com.evernote.asynctask.TaskCallback;
import com.evernote.publicinterface.NotesContract;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.helper.ShareUtils;
import com.evernote.ui.markup.ImageMarkupActivity;
import com.obnevio.verse.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one note, one a page, read from the note's resource files on the device. The
 * note comes as the URI of the activity's intent ({@code notes/<guid>} or {@code linked_notes/<guid>}).
 * Each picture can be described, shared or opened in the markup editor.
 */
public class GalleryFragment extends EvernoteFragment {

    /**
     * Holds the last path segment of the intent URI; it stays null until handleIntent succeeds.
     */
    public String noteGuid;
    /**
     * Selects both the resource table that is queried and the resource directory that is searched.
     */
    protected boolean linked;
    /**
     * Page order: an item's index is both its pager position and its key in bitmaps.
     */
    protected final List<GalleryItem> items = new ArrayList<>();
    protected GalleryViewPager pager;
    protected TextView positionText;
    protected ProgressDialog processingDialog;
    protected ShareUtils shareUtils;
    /** The pictures shown, decoded; an eighth of the heap. */
    protected final GalleryLruCache bitmaps = new GalleryLruCache((int) (Runtime.getRuntime().maxMemory() / 8));

    /** "image/jpeg" gives "jpeg"; a type with no subtype is given whole. */
    public static String extractMimeSubtype(String mimeType) {
        if (mimeType == null) {
            return "";
        }
        // Everything after the first slash is returned, so "image/svg+xml" gives "svg+xml".
        int slash = mimeType.indexOf('/');
        return slash < 0 ? mimeType : mimeType.substring(slash + 1);
    }

    @Override
    public boolean handleIntent(Context context, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        // With no intent or no data URI, the method returns false and leaves noteGuid and linked
        // unchanged.
        if (uri == null) {
            return false;
        }
        noteGuid = uri.getLastPathSegment();
        // Any URI that does not begin with the linked-notes content URI is treated as a regular
        // note.
        linked = uri.toString().startsWith(NotesContract.LinkedNotes.CONTENT_URI.toString());
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gallery_fragment, container, false);
        pager = root.findViewById(R.id.gallery_pager);
        positionText = root.findViewById(R.id.gallery_position);
        // The adapter reads items directly, so the pager shows no pages until the loaded list
        // arrives.
        pager.setAdapter(new PicturesAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition();
            }
        });
        root.findViewById(R.id.gallery_details).setOnClickListener(v -> {
            // currentItem is null before the pictures load or when the note has none, so each
            // button then does nothing.
            GalleryItem item = currentItem();
            if (item != null) {
                new DetailsTask(this, item).execute();
            }
        });
        root.findViewById(R.id.gallery_share).setOnClickListener(v -> {
            GalleryItem item = currentItem();
            if (item != null) {
                new ShareUriTask(this, item).execute(item.uri);
            }
        });
        root.findViewById(R.id.gallery_edit).setOnClickListener(v -> {
            GalleryItem item = currentItem();
            if (item != null) {
                new ResourceUrlTask(this).execute(item);
            }
        });
        processingDialog = new ProgressDialog(activity);
        processingDialog.setMessage(getString(R.string.processing));
        // The progress dialog cannot be dismissed by the user; only endProgress or onDestroy
        // closes it.
        processingDialog.setCancelable(false);
        shareUtils = new ShareUtils(activity, getAccount());
        // Loading starts last because its result handler uses pager and positionText, which are
        // set above.
        loadItems();
        return root;
    }

    /** Reads the note's pictures off the main thread, then shows the first. */
    protected void loadItems() {
        if (noteGuid == null) {
            return;
        }
        new GenericAsyncTask<>(new TaskCallback<List<GalleryItem>>() {
            @Override
            public void onCancelled() {
            }

            @Override
            public List<GalleryItem> runInBackground() throws Exception {
                return readItems();
            }

            @Override
            public void onResult(Exception exception, List<GalleryItem> result) {
                if (exception != null) {
                    LOGGER.error("could not read the note's pictures", exception);
                    return;
                }
                // If the fragment exited or its view was never made during the read, the result is
                // dropped.
                if (getMbIsExited() || pager == null) {
                    return;
                }
                // Clearing before adding means a repeated load replaces the list rather than
                // duplicating it.
                items.clear();
                items.addAll(result);
                pager.getAdapter().notifyDataSetChanged();
                showPosition();
            }
        }).start(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected List<GalleryItem> readItems() throws Exception {
        List<GalleryItem> found = new ArrayList<>();
        String dir = getAccount().getFileHelper().getResourceDir(noteGuid, linked, false);
        // The query selects this note's rows whose mime type starts with "image/", from the linked
        // or regular resource table.
        try (Cursor c = getAccount().getProvider().query(
                linked ? NotesContract.LinkedNoteResources.CONTENT_URI : NotesContract.NoteResources.CONTENT_URI,
                new String[] {"hash", "mime", "filename", "timestamp", "latitude", "longitude"},
                "note_guid=? AND mime LIKE 'image/%'", new String[] {noteGuid}, null)) {
            // A null cursor gives an empty list.
            while (c != null && c.moveToNext()) {
                File file = new File(dir, c.getString(0));
                // Rows with no file on disk are skipped, so there can be fewer items than rows.
                if (!file.isFile()) {
                    continue;
                }
                GalleryItem item = new GalleryItem();
                // Column 0, the resource hash, serves as both the item's title and its file name
                // in the resource directory.
                item.title = c.getString(0);
                item.mimeType = c.getString(1);
                item.fileName = c.getString(2);
                // Null columns become 0 for the time and NaN for the position, the values
                // GalleryItem and LocationUtil treat as unknown.
                item.dateTaken = c.isNull(3) ? 0L : c.getLong(3);
                item.latitude = c.isNull(4) ? Double.NaN : c.getDouble(4);
                item.longitude = c.isNull(5) ? Double.NaN : c.getDouble(5);
                item.filePath = file.getPath();
                item.uri = Uri.fromFile(file);
                item.isLinked = linked;
                found.add(item);
            }
        }
        return found;
    }

    protected GalleryItem currentItem() {
        int position = pager == null ? -1 : pager.getCurrentItem();
        // A missing pager gives -1, and any position outside the list gives null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    protected void showPosition() {
        // The third of seven pages reads "3 / 7"; an empty list shows an empty string.
        positionText.setText(items.isEmpty() ? "" : (pager.getCurrentItem() + 1) + " / " + items.size());
    }

    /** Opens the picture in the markup editor, which saves it back over the note's resource. */
    public void handleSkitch(GalleryItem item) {
        // The file URI is the editor's input; item.resourceUri goes in the output extra.
        startActivity(new Intent(activity, ImageMarkupActivity.class)
                .setData(item.uri)
                .putExtra("com.evernote.skitch.EXTRA_OUTPUT", item.resourceUri));
    }

    public void startProgress() {
        processingDialog.show();
    }

    public void endProgress() {
        processingDialog.dismiss();
    }

    public boolean isDestroyed() {
        // Reports the same exit flag that the load callback checks before touching views.
        return getMbIsExited();
    }

    @Override
    public void onDestroy() {
        // Cached bitmaps are released, and the dialog is dismissed only if onCreateView got far
        // enough to create it.
        bitmaps.evictAll();
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public String getFragmentName() {
        return "GalleryFragment";
    }

    /** One page a picture, decoded when its page is made. */
    private class PicturesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so the pages
            // follow the replaced list.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A page made again reuses its bitmap while the cache still holds it. If decoding
            // fails, the page is blank and nothing is cached, so decoding is retried the next time
            // the page is made.
            Bitmap bitmap = bitmaps.get(position);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(items.get(position).filePath);
                if (bitmap != null) {
                    bitmaps.put(position, bitmap);
                }
            }
            view.setImageBitmap(bitmap);
            PageTag tag = new PageTag();
            // The tag records which position the view shows.
            tag.pageIndex = position;
            view.setTag(tag);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; its bitmap stays in bitmaps until evicted.
            container.removeView((View) object);
        }
    }
}
