// Stands in for iText 5's Image (shortened name e.j.c.r_2): a JPEG or other bitmap placed on a page at a scale and position.
package e.j.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;

public class r_2 {

    final byte[] data;
    final boolean jpeg;
    final int width;
    final int height;
    float scalePercent = 100f;
    float x;
    float y;

    private r_2(byte[] data, boolean jpeg, int width, int height) {
        this.data = data;
        this.jpeg = jpeg;
        this.width = width;
        this.height = height;
    }

    /** getInstance: a JPEG is kept as is; any other format is decoded and kept as deflated RGB. */
    public static r_2 b0(byte[] bytes) {
        int[] size = jpegSize(bytes);
        if (size != null) {
            return new r_2(bytes, true, size[0], size[1]);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new e.j.b.c("Unknown image format");
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(out)) {
            for (int p : pixels) {
                deflate.write((p >> 16) & 0xff);
                deflate.write((p >> 8) & 0xff);
                deflate.write(p & 0xff);
            }
        } catch (java.io.IOException e) {
            throw new e.j.b.c(e.toString());
        }
        return new r_2(out.toByteArray(), false, w, h);
    }

    /** Width and height from a JPEG's start-of-frame marker, or null if the bytes are no JPEG. */
    private static int[] jpegSize(byte[] b) {
        if (b.length < 4 || (b[0] & 0xff) != 0xff || (b[1] & 0xff) != 0xd8) {
            return null;
        }
        int i = 2;
        while (i + 9 < b.length) {
            if ((b[i] & 0xff) != 0xff) {
                return null;
            }
            int marker = b[i + 1] & 0xff;
            int length = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
            if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                int h = ((b[i + 5] & 0xff) << 8) | (b[i + 6] & 0xff);
                int w = ((b[i + 7] & 0xff) << 8) | (b[i + 8] & 0xff);
                return new int[]{w, h};
            }
            i += 2 + length;
        }
        return null;
    }

    /** getWidth (unscaled) */
    public float u() {
        return width;
    }

    /** getHeight (unscaled) */
    public float o() {
        return height;
    }

    /** scalePercent */
    public void B0(float percent) {
        this.scalePercent = percent;
    }

    public float scalePercentValue() {
        return scalePercent;
    }

    public float xValue() {
        return x;
    }

    public float yValue() {
        return y;
    }

    public boolean isJpeg() {
        return jpeg;
    }

    public byte[] bytes() {
        return data;
    }

    /** setAbsolutePosition */
    public void C0(float absoluteX, float absoluteY) {
        this.x = absoluteX;
        this.y = absoluteY;
    }
}
