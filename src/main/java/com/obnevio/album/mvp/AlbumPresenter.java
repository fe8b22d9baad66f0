/*
 * Connects an album view to a BookmarkType model. The constructor builds the model with this
 * presenter as its owner and applies the MIME filter. scanFiles asks the model to scan, using the
 * stored context and selection limit. showResult passes folders and pre-checked files on to the
 * view. detach drops the model, so it must come after any scanning.
 */
package com.obnevio.album.mvp;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import albumcore.AlbumView;
import albumcore.BookmarkType;

import com.obnevio.album.bean.AlbumFile;
import com.obnevio.album.bean.AlbumFolder;
import com.obnevio.album.ui.AlbumActivity;

import albumfilter.MimeTypeFilter;

import java.util.ArrayList;

public class AlbumPresenter implements AlbumContract$Presenter {

    private BookmarkType model;
    private AlbumView view;

    private Context context;

    private int maxSelectable;

    @Override
    @NonNull
    public final Lifecycle getLifecycle() {
        return null;
    }

    public AlbumPresenter(Context context, AlbumView view, int maxSelectable, MimeTypeFilter filter) {
        this.context = context;
        this.view = view;
        this.maxSelectable = maxSelectable;

        model = new BookmarkType(this);
        model.setFilter(filter);
    }

    public final void detach() {
        model = null;
    }

    /**
     * Throws NullPointerException once detach has cleared the model.
     */
    public final void scanFiles(ArrayList preCheckedList) {
        model.scan(context, maxSelectable, preCheckedList);
    }

    /**
     * The view must be an AlbumActivity; any other AlbumView raises ClassCastException here.
     */
    public final void showResult(ArrayList<AlbumFolder> albumFolders, ArrayList<AlbumFile> preCheckedList) {
        ((AlbumActivity) view).onDataLoaded(albumFolders, preCheckedList);
    }

}
