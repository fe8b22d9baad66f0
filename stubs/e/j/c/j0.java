// Stands in for iText 5's Rectangle (shortened name e.j.c.j0): a page size in points.
package e.j.c;

public class j0 {

    final float llx;
    final float lly;
    final float urx;
    final float ury;

    public j0(float llx, float lly, float urx, float ury) {
        this.llx = llx;
        this.lly = lly;
        this.urx = urx;
        this.ury = ury;
    }

    public float getWidth() {
        return urx - llx;
    }

    public float getHeight() {
        return ury - lly;
    }
}
