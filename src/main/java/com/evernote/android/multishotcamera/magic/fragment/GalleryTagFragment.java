/*
 * Shows one row per MagicTag, each hidden until the gallery's current image carries that tag. Rows
 * are built once in onViewCreated in enum order, and each row's click handler keeps its index. The
 * close button removes the tag from the image and records it in mPendingDeletedTags; undoDelete
 * merges those tags back, while clearPendingDeletedTags drops them. Tapping a row slides the rows
 * sideways with staggered delays. Titles come from smart-tag names supplied by the activity's app
 * helper, with string resources as fallback.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.MagicGalleryActivity;
import com.evernote.android.multishotcamera.magic.image.MagicImage;
import com.evernote.android.multishotcamera.magic.image.MagicTag;
import com.evernote.android.multishotcamera.util.AnimatorCompat;
import com.evernote.android.multishotcamera.util.ViewUtil;
import com.evernote.android.pagecam.PageCamSmartTag;
import com.evernote.shared.base.core.logging.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryTagFragment extends Fragment {

    public static final String TAG = "GalleryTagFragment";

    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Set in onAttach. The cast requires the host to be a MagicGalleryActivity.
     */
    private MagicGalleryActivity mActivity;

    private ViewGroup mTagContainer;

    /**
     * Tags removed through a close button, grouped by image, kept until undoDelete or
     * clearPendingDeletedTags.
     */
    private final Map<MagicImage, List<MagicTag>> mPendingDeletedTags = new HashMap<>();

    /**
     * Custom titles per tag. Tags without an entry fall back to the tag's string resource in
     * getTitle.
     */
    private Map<MagicTag, String> mTagNames;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mActivity = (MagicGalleryActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on mActivity, which onAttach sets before onCreate runs.
        updateTagNames();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amsc_fragment_gallery_tag, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mTagContainer = (ViewGroup) view.findViewById(R.id.amsc_tag_container);

        // The position given to each row is later used by moveViews as a child index in the
        // container.
        int position = 0;
        for (MagicTag tag : MagicTag.values()) {
            addTagView(tag, position);
            ++position;
        }

        updateCurrentPosition();
    }

    public void updateCurrentPosition() {
        // In the empty state there is no current image, so the rows are left as they are.
        if (!mActivity.isEmptyState()) {
            MagicImage image = mActivity.getImage();
            updateTags(image.getTagsAsList());
        }
    }

    public void undoDelete() {
        for (Map.Entry<MagicImage, List<MagicTag>> entry : mPendingDeletedTags.entrySet()) {
            MagicImage image = entry.getKey();
            List<MagicTag> list = entry.getValue();

            // The pending tags go first, followed by the image's current tags, and the merged list
            // replaces them. For example, current [A] with pending [B, C] becomes [B, C, A]. The
            // pending list itself is extended here, which is harmless because the map is cleared
            // right after.
            if (image != null && list != null && !list.isEmpty()) {
                // add all value to current tags
                list.addAll(image.getTagsAsList());
                image.edit()
                        .setTags(list.toArray(new MagicTag[list.size()]))
                        .apply();
            }
        }

        mPendingDeletedTags.clear();
        // Refreshes row visibility so the restored tags reappear for the current image.
        updateCurrentPosition();
    }

    public void clearPendingDeletedTags() {
        mPendingDeletedTags.clear();
    }

    public void updateTags(List<MagicTag> tags) {
        if (mTagContainer == null) {
            // was not initialized
            return;
        }

        Logger2.debug("Update tags %s", Arrays.toString(tags.toArray()));

        int size = mTagContainer.getChildCount();
        // A row is VISIBLE when its tag is in the list and GONE otherwise. Children whose view tag
        // is not a MagicTag are skipped.
        for (int i = size - 1; i >= 0; --i) {
            View view = mTagContainer.getChildAt(i);

            Object tag = view.getTag();
            if (tag instanceof MagicTag) {
                boolean show = tags.contains(tag);
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void updateTagNames() {
        // Rebuilt on each call, so names missing from a newer bundle no longer apply.
        mTagNames = new EnumMap<>(MagicTag.class);

        Bundle tagNames = mActivity.getAppHelper().getSmartTagNames();
        if (tagNames != null) {
            for (PageCamSmartTag smartTag : PageCamSmartTag.values()) {
                // The bundle is keyed by the smart tag's string form. Only keys that are present
                // get a title, mapped to the matching MagicTag.
                if (tagNames.containsKey(smartTag.toString())) {
                    mTagNames.put(MagicTag.fromBctSmartTag(smartTag), tagNames.getString(smartTag.toString()));
                }
            }
        }
    }

    public void updateTagTitles() {
        if (mTagContainer == null) {
            return;
        }

        // Rewrites the titles of the existing rows. It should follow updateTagNames so the new
        // names are used.
        int size = mTagContainer.getChildCount();
        for (int i = size - 1; i >= 0; --i) {
            View child = mTagContainer.getChildAt(i);

            Object tag = child.getTag();
            if (tag instanceof MagicTag) {
                TextView textView = (TextView) child.findViewById(R.id.amsc_textView_title);
                String title = getTitle((MagicTag) tag);
                textView.setText(title);

                Logger2.info("Updated tag title, tag %s, title %s", tag, title);
            }
        }
    }

    private void addTagView(final MagicTag tag, final int position) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.amsc_fragment_gallery_tag_item, mTagContainer, false);
        // Starts GONE and carries its MagicTag as the view tag, which lets updateTags and
        // updateTagTitles find it later.
        view.setVisibility(View.GONE);
        view.setTag(tag);

        ImageView imageView = (ImageView) view.findViewById(R.id.amsc_imageView_icon);
        TextView textView = (TextView) view.findViewById(R.id.amsc_textView_title);
        View closeButton = view.findViewById(R.id.amsc_textView_close);

        // set icon and title
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), tag.getDrawableId()));
        // The icon is tinted white and the round background takes the tag's colour. Wrapping is
        // what allows DrawableCompat tinting.
        DrawableCompat.setTint(drawable, Color.WHITE);

        Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.amsc_bg_tag_item_icon));
        DrawableCompat.setTint(background, tag.getColor());

        imageView.setBackground(background);
        imageView.setImageDrawable(drawable);

        String title = getTitle(tag);
        textView.setText(title);

        // The title also serves as the icon's accessibility label.
        imageView.setContentDescription(title);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is hidden at once, before the image is edited and the undo option is
                // shown.
                view.setVisibility(View.GONE);
                deleteTag(tag);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveViews(position);
            }
        });

        // After the first measure, a row already shifted right (translationX > 0) is placed so its
        // right edge meets the container's right edge. For example, a container of 600 and a row
        // of 200 give a translationX of 400.
        ViewUtil.waitForFirstMeasureMent(view, new ViewUtil.MeasureMeantCallback() {
            @Override
            public void onMeasured(View layout, int width, int height) {
                if (layout.getTranslationX() > 0) {
                    // confirmed that it is moved to the right
                    layout.setTranslationX(mTagContainer.getWidth() - width);
                }
            }
        });

        mTagContainer.addView(view);
    }

    private void deleteTag(MagicTag tag) {
        MagicImage image = mActivity.getImage();

        // A copy is edited so the list returned by the image is not changed. remove drops the
        // first occurrence.
        ArrayList<MagicTag> tags = new ArrayList<>(image.getTagsAsList());
        tags.remove(tag);

        MagicTag[] array = tags.toArray(new MagicTag[tags.size()]);
        image.edit().setTags(array).apply();

        // Pending tags are kept per image, and the count for that image is passed to the
        // activity's undo option.
        List<MagicTag> pending = mPendingDeletedTags.get(image);
        if (pending == null) {
            pending = new ArrayList<>();
            mPendingDeletedTags.put(image, pending);
        }

        pending.add(tag);
        mActivity.showUndoOptionTag(pending.size());
    }

    private void moveViews(int position) {
        // The tapped row moves with no delay. Visible rows after it are delayed 30 ms per visible
        // step, and hidden rows move with no delay. The rows before it are treated the same way
        // going backwards. For example, tapping index 2 with indexes 3, 4, 1 and 0 visible gives
        // delays of 30 and 60 ms on each side.
        moveView(mTagContainer, mTagContainer.getChildAt(position), 0);

        int count = 0;
        for (int i = position + 1; i < mTagContainer.getChildCount(); ++i) {
            View view = mTagContainer.getChildAt(i);
            if (view.getVisibility() != View.VISIBLE) {
                moveView(mTagContainer, view, 0);
                continue;
            }

            ++count;
            moveView(mTagContainer, view, count * 30);
        }

        count = 0;
        for (int i = position - 1; i >= 0; --i) {
            View view = mTagContainer.getChildAt(i);
            if (view.getVisibility() != View.VISIBLE) {
                moveView(mTagContainer, view, 0);
                continue;
            }

            ++count;
            moveView(mTagContainer, view, count * 30);
        }
    }

    private void moveView(ViewGroup parent, View view, long startDelay) {
        // Toggles sides: a row at 0 slides to the right edge (parent width minus row width), and
        // any other offset returns it to 0. A 200-wide row in a 600-wide parent moves to 400.
        float x = view.getTranslationX() == 0 ?
                parent.getWidth() - view.getWidth() :
                0;

        AnimatorCompat.from(view).withLayer().setInterpolator(INTERPOLATOR).setDuration(150).setStartDelay(startDelay).translationX(x);
    }

    private String getTitle(MagicTag tag) {
        String title;
        // A name from the app helper takes priority over the tag's built-in string resource.
        if (mTagNames != null && mTagNames.containsKey(tag)) {
            title = mTagNames.get(tag);
        } else {
            title = getString(tag.getTitleId());
        }

        return title;
    }
}
