/*
 * Renders each AlbumFolder as a padded text row and reports a tap by the row's adapter position.
 * The folder list is held by reference, so after the caller changes it or a folder's selected
 * flag, it must notify the adapter itself.
 */
package com.obnevio.album.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.album.bean.AlbumFolder;

import java.util.List;

/** The folder list of the album's folder popup: one line per folder (name and file count), the selected one in bold. */
public class AlbumFolderAdapter extends RecyclerView.Adapter<AlbumFolderAdapter.FolderHolder> {

    /** A tap on the folder at the given position. */
    public interface OnFolderSelectListener {
        void onFolderSelected(int position);
    }

    private final Context context;
    private final List<AlbumFolder> folders;
    private OnFolderSelectListener selectListener;

    public AlbumFolderAdapter(Context context, List<AlbumFolder> folders) {
        this.context = context;
        this.folders = folders;
    }

    public void setSelectListener(OnFolderSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView line = new TextView(context);
        // 16 dp converted to pixels, so with a density of 2.0 the padding is 32 px. The cast
        // truncates fractions.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        line.setPadding(padding, padding, padding, padding);
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FolderHolder(line);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        AlbumFolder folder = folders.get(position);
        // The label is the name plus the size of the folder's file list, for example a folder with
        // 12 files reads "Camera (12)".
        holder.name.setText(folder.getName() + " (" + folder.getFiles().size() + ")");
        // The style is set on every bind, so a recycled row cannot keep the bold of a previously
        // selected folder.
        holder.name.setTypeface(null, folder.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(v -> {
            // Position is read at tap time, so rows that moved since binding report their current
            // index, and NO_POSITION is skipped.
            int pos = holder.getBindingAdapterPosition();
            if (selectListener != null && pos != RecyclerView.NO_POSITION) {
                selectListener.onFolderSelected(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static final class FolderHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FolderHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
