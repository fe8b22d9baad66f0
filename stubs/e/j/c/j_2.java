// Stands in for iText 5's Document (shortened name e.j.c.j_2): pages of placed images, written as a PDF by its writer on close.
package e.j.c;

import e.j.c.t0.g3;

import java.util.ArrayList;
import java.util.List;

public class j_2 {

    public final j0 pageSize;
    public final List<List<r_2>> pages = new ArrayList<>();
    private boolean open;
    private g3 writer;

    public j_2() {
        this(new j0(0f, 0f, 595f, 842f), 36f, 36f, 36f, 36f);
    }

    public j_2(j0 pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        this.pageSize = pageSize;
    }

    public void setWriter(g3 writer) {
        this.writer = writer;
    }

    public void open() {
        open = true;
        if (pages.isEmpty()) {
            pages.add(new ArrayList<>());
        }
    }

    /** isOpen */
    public boolean j() {
        return open;
    }

    /** add: places the image on the current page. */
    public boolean a(r_2 image) {
        if (!open) {
            throw new e.j.b.c("The document is not open.");
        }
        pages.get(pages.size() - 1).add(image);
        return true;
    }

    /** newPage: starts a new page unless the current one is still empty. */
    public boolean c() {
        if (!open || pages.get(pages.size() - 1).isEmpty()) {
            return false;
        }
        pages.add(new ArrayList<>());
        return true;
    }

    public void close() {
        if (!open) {
            return;
        }
        open = false;
        if (pages.size() > 1 && pages.get(pages.size() - 1).isEmpty()) {
            pages.remove(pages.size() - 1);
        }
        if (writer != null) {
            writer.write(this);
        }
    }
}
