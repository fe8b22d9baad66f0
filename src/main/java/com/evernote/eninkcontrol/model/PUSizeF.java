package com.evernote.eninkcontrol.model;

/**
 * Stores 2D size data (width in x, height in y) using the storage of a PUPointF.
 */
public class PUSizeF extends PUPointF
{
    public PUSizeF(float width, float height)
    {
        super(width, height);
    }

    public PUSizeF(PUSizeF o)
    {
        // A null source gives a zero size.
        super(o == null ? 0 : o.x, o == null ? 0 : o.y);
    }

    public PUSizeF()
    {
        super();
    }
}
