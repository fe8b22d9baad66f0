/*
 * Image view that tells an optional PhotoViewAttacher whenever its drawable changes, so the
 * attacher can update for the new image.
 */
package com.obnevio.album.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class AttacherImageView extends AppCompatImageView {

    private PhotoViewAttacher attacher;

    public AttacherImageView(Context context) {
        super(context);
    }

    /**
     * Can be replaced at any time; null turns the updates off.
     */
    public void setAttacher(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    public AttacherImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttacherImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
