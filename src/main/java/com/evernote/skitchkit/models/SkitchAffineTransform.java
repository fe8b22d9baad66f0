/*
 * Holds the six coefficients of a 2D affine transform and builds an android Matrix from them in
 * row-major order [a c e; b d f; 0 0 1].
 */
package com.evernote.skitchkit.models;

import android.graphics.Matrix;

import java.io.Serializable;

public class SkitchAffineTransform implements Serializable
{
    private float a;
    private float c;
    private float e;
    private float b;
    private float d;
    private float f;
    /**
     * Not serialized. Only the constructors build it, so an instance restored by Java
     * deserialization has a null matrix.
     */
    private transient Matrix mMatrix;

    /**
     * Identity transform: unit scale, no skew, no translation.
     */
    public SkitchAffineTransform()
    {
        this(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
    }

    public SkitchAffineTransform(float scaleX, float skewY, float skewX, float scaleY, float translateX, float translateY)
    {
        this.a = scaleX;
        this.b = skewY;
        this.c = skewX;
        this.d = scaleY;
        this.e = translateX;
        this.f = translateY;
        setMatrixFromPoints();
    }

    private void setMatrixFromPoints()
    {
        float[] m = new float[] { a, c, e, b, d, f, 0.0f, 0.0f, 1.0f };
        mMatrix = new Matrix();
        mMatrix.setValues(m);
    }

    public Matrix getMatrix()
    {
        return mMatrix;
    }
}
