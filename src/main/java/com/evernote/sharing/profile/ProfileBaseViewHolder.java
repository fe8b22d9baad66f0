/*
 * Holds the views of one profile list row; the constructor only passes the item view on, so the
 * code that builds the holder must assign these fields.
 */
package com.evernote.sharing.profile;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evernote.ui.avatar.AvatarImageView;

public class ProfileBaseViewHolder extends RecyclerView.ViewHolder {
    public AvatarImageView avatar;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    protected Spinner spinner;
    protected TextView actionView;

    public ProfileBaseViewHolder(View itemView) {
        super(itemView);
    }

}
