/*
 * A stylus handwriting view limited to one page in each of its constructors, so every list row
 * holds a single page and moving between pages is left to the parent list.
 */
package com.evernote.eninkcontrol.pageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.stylus.penengine.view.HwHandWritingView;

public class HuaWeiView extends HwHandWritingView {

    public HuaWeiView(@NonNull Context context) {
        super(context);
        this.setMaxPages(1);
    }

    public HuaWeiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setMaxPages(1);
    }

    public HuaWeiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setMaxPages(1);
    }


}
