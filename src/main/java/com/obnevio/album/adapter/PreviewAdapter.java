/*
 * Builds a new zoomable image view each time the ViewPager asks for a page and removes it when the
 * page is destroyed. The page view itself is the key object, which is why isViewFromObject
 * compares identity. Listeners are read when a page is created, so they should be set before the
 * pager asks for pages.
 */
package com.obnevio.album.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.obnevio.album.bean.AlbumFile;
import com.obnevio.album.widget.AttacherImageView;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One zoomable page per file of the preview pager.
 */
public class PreviewAdapter extends PagerAdapter {
    private final Context context;
    private final List<AlbumFile> files;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener checkClickListener;

    public PreviewAdapter(Context context, List<AlbumFile> files) {
        this.context = context;
        this.files = files;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCheckClickListener(View.OnClickListener checkClickListener) {
        this.checkClickListener = checkClickListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than a failure.
        return files == null ? 0 : files.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AttacherImageView image = new AttacherImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The attacher gives the view pinch zoom and pan, and it is stored on the view.
        image.setAttacher(new PhotoViewAttacher(image));
        // Pages that already exist keep whatever listener was set when they were built.
        image.setOnClickListener(itemClickListener);
        AlbumFile file = files.get(position);
        // The uri, when present, wins over the path.
        Glide.with(image).load(file.getUri() != null ? Uri.parse(file.getUri()) : file.getPath()).into(image);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes the addView from instantiateItem, using the view that was returned there as the
        // key object.
        container.removeView((View) object);
    }
}
