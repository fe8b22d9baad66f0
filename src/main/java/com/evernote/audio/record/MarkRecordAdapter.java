/*
 * Shows the marks added during a recording as rows in a RecyclerView. addMark appends to the
 * backing list and refreshes the view. onCreateViewHolder inflates item_record_mark into a
 * MarkViewHolder, and onBindViewHolder fills that holder's time and text views from the mark at
 * the row's position.
 */
package com.evernote.audio.record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.audio.TimeFormatter;
import com.evernote.audio.record.bean.RecordMark;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

import shared.helpers.common.text.ErrorLogger;

/**
 * 用于在RecyclerView中展示录音笔记中的标记
 *
 */
public class MarkRecordAdapter extends RecyclerView.Adapter {

    /**
     * getMarks returns this same instance, so callers read, and can change, the list that drives
     * the item count and the binding.
     */
    private List<RecordMark> marks = new ArrayList<>();

    public void addMark(RecordMark recordMark) {
        marks.add(recordMark);
        // Every visible row is rebound, not just the new last row.
        notifyDataSetChanged();
    }

    public List<RecordMark> getMarks() {
        return marks;
    }

    @Override public int getItemCount() {
        return marks.size();
    }


    public MarkViewHolder createHolder(@NonNull ViewGroup parent) {
        View view = ErrorLogger.inflate(parent, R.layout.item_record_mark, parent, false);
        return new MarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns MarkViewHolder instances.
        MarkViewHolder holder = (MarkViewHolder) viewHolder;

        RecordMark recordMark = marks.get(position);

        // The mark time is narrowed to int before formatting, so any fractional part is dropped.
        String time = TimeFormatter.WITH_HOURS.getTimeString((int) recordMark.getTime());
        holder.timeView.setText(time);
        holder.markText.setText(recordMark.getText());
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    class MarkViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        /**
         * The text is shown in an editable field, but this adapter never copies edits back into
         * the RecordMark.
         */
        EditText markText;

        public MarkViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tvTimer);
            markText = itemView.findViewById(R.id.etMark);
        }
    }
}
