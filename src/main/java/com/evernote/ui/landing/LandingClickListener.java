/*
 * One listener class serves four screens. The type fixed at construction picks the action, and
 * target is cast to the matching class only when the click arrives, so a target of another class
 * throws ClassCastException there.
 */
package com.evernote.ui.landing;

import android.view.View;

import com.obnevio.album.ui.AlbumActivity;
import com.obnevio.album.ui.CropPhotoActivity;
import com.obnevio.verse.main.ai.view.AiLanguageRecyclerView;

/**
 * Routes a click to the handler selected by type; target is the object that handler acts on.
 */
public final class LandingClickListener implements View.OnClickListener {
    private final Object target;
    private final int type;

    public LandingClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                LandingActivityV7.requestPrivacyConsent((LandingActivityV7) target);
                break;
            case 1:
                AlbumActivity.openPreview((AlbumActivity) target);
                break;
            case 2:
                ((CropPhotoActivity) target).finish();
                break;
            // Any type other than 0, 1 or 2 treats target as a language row's view holder and
            // reports the row's item to the adapter's listener.
            default: {
                AiLanguageRecyclerView.AiLanguageAdapter.ItemViewHolder holder =
                        (AiLanguageRecyclerView.AiLanguageAdapter.ItemViewHolder) target;
                AiLanguageRecyclerView.AiLanguageAdapter adapter =
                        (AiLanguageRecyclerView.AiLanguageAdapter) holder.getBindingAdapter();
                int position = holder.getBindingAdapterPosition();
                // Position -1 means the holder is not bound to an item, so the click is dropped; a
                // null adapter or listener drops it too.
                if (adapter != null && adapter.getClickListener3() != null && position != -1) {
                    adapter.getClickListener3().onLanguageClick(adapter.getTranslationItems().get(position));
                }
                break;
            }
        }
    }
}
