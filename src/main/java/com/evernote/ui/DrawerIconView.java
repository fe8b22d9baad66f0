/*
 * A VectorImageView for drawer icons; its init override applies the home list item icon color
 * state list, and each constructor passes straight to the superclass.
 */
package com.evernote.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.obnevio.verse.R;

public class DrawerIconView extends VectorImageView {
    public DrawerIconView(Context context) {
        super(context);
    }

    public DrawerIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        this.setColorStateListRes(R.color.home_list_item_icon_color);
    }
}
