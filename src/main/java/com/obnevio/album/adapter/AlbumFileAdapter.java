/*
 * Feeds a RecyclerView grid from a list of album files, shifting every file one adapter position
 * down so that slot 0 can hold the camera cell. The caller sets the column count, the file list
 * and the click listener. None of the setters notifies the adapter, so the caller must refresh it
 * afterwards. Binding and click lookups both read the same files list, and the click lookup uses
 * the position at the moment of the tap.
 */
package com.obnevio.album.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnevio.album.bean.AlbumFile;
import com.obnevio.verse.R;

import albumlistener.OnAlbumItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The album grid: position 0 is the camera entry, the files follow from position 1. Cells are
 * square, a column wide; a tap is reported with the file (null for the camera) and the position.
 */
public class AlbumFileAdapter extends RecyclerView.Adapter<AlbumFileAdapter.FileHolder> {
    private final Context context;
    /**
     * Divisor for the cell side in onCreateViewHolder, so it must be above zero.
     */
    private int columnCount;
    private List<AlbumFile> files = new ArrayList<>();
    private OnAlbumItemClickListener itemListener;

    public AlbumFileAdapter(Context context, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
    }

    /**
     * Only holders created afterwards get the new side; cells that already exist keep their size.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * A null list becomes an empty one, so getItemCount still returns 1 and the grid shows just
     * the camera cell. The list is kept by reference.
     */
    public void setFiles(List<AlbumFile> files) {
        this.files = files == null ? new ArrayList<>() : files;
    }

    public void setItemListener(OnAlbumItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Side is the parent width split by columns; before the first layout the measured width is
        // 0, so the screen width is used instead. Example: 1080 px and 4 columns give 270 px
        // squares, and integer division drops any remainder (1082 / 4 = 270).
        int side = parent.getMeasuredWidth() > 0
                ? parent.getMeasuredWidth() / columnCount
                : context.getResources().getDisplayMetrics().widthPixels / columnCount;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(side, side));
        ImageView check = new ImageView(context);
        cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return new FileHolder(cell, image, check);
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        // Position 3 binds files.get(2); position 0 gets null and is drawn as the camera cell.
        final AlbumFile file = position == 0 ? null : files.get(position - 1);
        if (file == null) {
            // Clearing cancels any Glide load left over from when this recycled cell showed a
            // file, so it cannot later overwrite the camera icon.
            Glide.with(holder.image).clear(holder.image);
            holder.image.setImageResource(android.R.drawable.ic_menu_camera);
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            holder.check.setImageDrawable(null);
        } else {
            // The scale type is reset because this holder may last have been the camera cell,
            // which switches it to CENTER.
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(holder.image).load(file.getUri() != null ? Uri.parse(file.getUri()) : file.getPath())
                    .into(holder.image);
            holder.check.setImageResource(file.isChecked() ? R.drawable.vd_album_select : R.drawable.vd_album_unselect);
        }
        holder.itemView.setOnClickListener(v -> {
            if (itemListener != null) {
                // Position is read at tap time rather than captured at bind, and NO_POSITION means
                // the holder is no longer bound, so the tap is dropped.
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                itemListener.onItemClick(pos <= 0 ? null : files.get(pos - 1), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size() + 1;
    }

    static final class FileHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView check;

        FileHolder(FrameLayout cell, ImageView image, ImageView check) {
            super(cell);
            this.image = image;
            this.check = check;
        }
    }
}
