/*
 * Exposes the two standard view constructors of PageGLSurfaceView, for creation from code or from
 * layout XML, with no added behaviour.
 */
package com.evernote.eninkcontrol;

import android.content.Context;
import android.util.AttributeSet;

import com.evernote.eninkcontrol.gl.PageGLSurfaceView;

public class SwitchableSurfaceView extends PageGLSurfaceView {
    public SwitchableSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchableSurfaceView(Context context) {
        super(context);
    }
}
