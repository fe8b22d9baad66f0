/*
 * Footer row of a note feed that shows either a loading message with a spinning icon or a no-more
 * message. Text resources can be supplied per list through the three-argument constructor;
 * otherwise default strings are used.
 */
package com.obnevio.discoveryinxiang.ui.item;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.verse.R;

public class NoteFeedsBtmDescHolder extends RecyclerView.ViewHolder {
    public TextView descView;
    public ImageView loadingSpinner;
    private ObjectAnimator spinnerAnimator;
    /**
     * Null means the default resource is used.
     */
    private Integer loadingTextRes;
    private Integer noMoreTextRes;

    public NoteFeedsBtmDescHolder(@NonNull View itemView) {
        // Passes nulls, so setLoading falls back to the default strings.
        this(null, null, itemView);
    }

    public NoteFeedsBtmDescHolder(@NonNull View itemView, @StringRes int loadingTextRes, @StringRes int noMoreTextRes) {
        this(Integer.valueOf(loadingTextRes), Integer.valueOf(noMoreTextRes), itemView);
    }

    private NoteFeedsBtmDescHolder(@Nullable Integer loadingTextRes, @Nullable Integer noMoreTextRes, @NonNull View itemView) {
        super(itemView);
        this.loadingTextRes = loadingTextRes;
        this.noMoreTextRes = noMoreTextRes;
        descView = itemView.findViewById(R.id.desc);
        loadingSpinner = itemView.findViewById(R.id.loading_spinner);
    }

    public void setLoading(boolean isLoading) {
        // A custom resource wins when set; otherwise the ever_hub_loading or ever_hub_no_more
        // string is shown.
        descView.setText(isLoading ? (this.loadingTextRes == null ? R.string.ever_hub_loading : this.loadingTextRes) : (this.noMoreTextRes == null ? R.string.ever_hub_no_more : this.noMoreTextRes));
        loadingSpinner.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (isLoading) {
            // The animator is created on the first loading call and reused after that. It makes
            // one full turn every 1000 ms and repeats until it is cancelled when loading stops.
            if (spinnerAnimator == null) {
                spinnerAnimator = ObjectAnimator.ofFloat(loadingSpinner, View.ROTATION, 0f, 360f);
                spinnerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                spinnerAnimator.setDuration(1000);
            }
            spinnerAnimator.start();
        } else {
            if (spinnerAnimator != null) {
                spinnerAnimator.cancel();
            }
        }
    }
}
