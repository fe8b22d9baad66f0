/*
 * RGB color with a float alpha from 0 to 1 and int channels from 0 to 255, convertible to and from
 * packed ARGB ints and to a MarkupColor. fromSkitchDomColor ignores alpha and returns the palette
 * entry whose RGB matches, falling back to PINK.
 */
package com.evernote.skitchkit.models;

import android.graphics.Color;

import com.evernote.markup.color.MarkupColor;

import java.io.Serializable;

public class SkitchDomColor implements Serializable
{
    private float alpha;
    private int blue;
    private int green;
    private int red;

    public SkitchDomColor()
    {
    }

    /**
     * Field-by-field copy; source must be non-null.
     */
    public SkitchDomColor(SkitchDomColor source)
    {
        this.blue = source.blue;
        this.green = source.green;
        this.alpha = source.alpha;
        this.red = source.red;
    }

    public SkitchDomColor(MarkupColor color)
    {
        // The alpha byte is scaled to 0..1, so 255 becomes 1.0 and 0 becomes 0.0.
        int argb = color.argb();
        this.blue = Color.blue(argb);
        this.green = Color.green(argb);
        this.alpha = ((float) Color.alpha(argb)) / 255.0f;
        this.red = Color.red(argb);
    }

    public int argb()
    {
        // Truncates toward zero instead of rounding: an alpha of 0.5 gives 127.5, which becomes
        // 127.
        int alpha256 = (int) (getAlpha() * 255.0f);

        return Color.argb(alpha256, getRed(), getGreen(), getBlue());
    }
    
    public MarkupColor fromSkitchDomColor(){
        // Builds this color's RGB with alpha 0 and compares it against each palette entry's
        // zeroedArgb, so this color's alpha plays no part. The entries are tried in a fixed order
        // and the first match wins.
        if(Color.argb(0, red,green,blue) == MarkupColor.BLACK.zeroedArgb()){
            return MarkupColor.BLACK;
        }else if(Color.argb(0, red,green,blue) == MarkupColor.BLUE.zeroedArgb()){
            return MarkupColor.BLUE;
        }else if(Color.argb(0, red,green,blue) == MarkupColor.GREEN.zeroedArgb()){
            return MarkupColor.GREEN;
        }else if(Color.argb(0, red,green,blue) == MarkupColor.ORANGE.zeroedArgb()){
            return MarkupColor.ORANGE;
        }else if(Color.argb(0, red,green,blue) == MarkupColor.PINK.zeroedArgb()){
            return MarkupColor.PINK;
        }else if(Color.argb(0, red,green,blue) == MarkupColor.RED.zeroedArgb()){
            return MarkupColor.RED;
        }else if(Color.argb(0, red,green,blue) == MarkupColor.WHITE.zeroedArgb()){
            return MarkupColor.WHITE;
        }else if(Color.argb(0, red,green,blue) == MarkupColor.YELLOW.zeroedArgb()){
            return MarkupColor.YELLOW;
        }else{
            // Any RGB that matches no entry falls back to PINK, the same result as an exact PINK
            // match.
            return MarkupColor.PINK;
        }
    }

    public float getAlpha()
    {
        return alpha;
    }

    public int getBlue()
    {
        return blue;
    }

    public int getGreen()
    {
        return green;
    }

    public int getRed()
    {
        return red;
    }

    public void setAlpha(float alpha)
    {
        this.alpha = alpha;
    }

    public void setBlue(int blue)
    {
        this.blue = blue;
    }

    public void setGreen(int green)
    {
        this.green = green;
    }

    public void setRed(int red)
    {
        this.red = red;
    }
}
