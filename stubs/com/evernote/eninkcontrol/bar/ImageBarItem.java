// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// a tool bar item that shows an image in its bounds.
package com.evernote.eninkcontrol.bar;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ImageBarItem implements BarItem {

    /** The resource of the image shown, 0 for none. */
    public int imageResource;
    private final int id;
    private final int style;
    private int flags;
    private boolean visible = true;
    private Drawable image;
    private final Rect bounds = new Rect();

    public ImageBarItem(int id, int style) {
        this.id = id;
        this.style = style;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Shows {@code image} (from {@code resource}); the bounds take the image's size. */
    public void setImage(int resource, Drawable image, Drawable pressedImage) {
        this.imageResource = resource;
        this.image = image;
        if (image != null) {
            bounds.set(bounds.left, bounds.top, bounds.left + image.getIntrinsicWidth(), bounds.top + image.getIntrinsicHeight());
        }
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect rect) {
        bounds.set(rect);
    }

    /** Whether (x, y) falls in the bounds widened by the slops. */
    public boolean hitTest(int x, int y, int slopX, int slopY) {
        return x >= bounds.left - slopX && x <= bounds.right + slopX && y >= bounds.top - slopY && y <= bounds.bottom + slopY;
    }

    public int getState() {
        return 0;
    }

    public void draw(Canvas canvas, int state, int offset) {
        if (visible && image != null) {
            image.setBounds(bounds);
            image.draw(canvas);
        }
    }
}
