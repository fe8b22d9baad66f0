/*
 * Inflates a tag row into this layout and shows one tag's icon and name. Each constructor runs
 * initView, so the child views exist before bindTag fills them from a TagInfo; a null tag changes
 * nothing.
 */
package com.obnevio.discoveryinxiang.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.obnevio.discoveryinxiang.model.TagInfo;
import com.obnevio.verse.R;

public class TagView extends ConstraintLayout {

    private ImageView iconView;
    private TextView tagNameText;

    public TagView(Context context) {
        super(context);
        initView();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children to this layout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.tag_item,this);
        iconView = findViewById(R.id.icon);
        tagNameText = findViewById(R.id.tag_name);
    }


    public void bindTag(TagInfo tag){

        if (tag == null) {
            return;
        }
        Glide.with(iconView)
                .load(tag.iconUrl)
                .into(iconView);

        // A null or empty name leaves the old text in place, so a reused view keeps its previous
        // label.
        if (!TextUtils.isEmpty(tag.name)) {
            tagNameText.setText(tag.name);
        }
    }
}
