// Stands in for iText 5's PdfWriter (shortened name e.j.c.t0.g3): writes a Document's pages as a plain PDF (one image XObject per placed image).
package e.j.c.t0;

import e.j.c.j_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class g3 {

    private final OutputStream out;

    private g3(OutputStream out) {
        this.out = out;
    }

    /** getInstance: binds a writer for the document to the stream. */
    public static g3 M(j_2 document, OutputStream out) {
        g3 writer = new g3(out);
        document.setWriter(writer);
        return writer;
    }

    public void write(j_2 document) {
        try {
            // The whole file is built in memory and written in one go when the document closes;
            // iText's writer sends the pages to the stream as they are finished.
            out.write(PdfBuilder.build(document));
            // The stream is only flushed and stays open here, whereas iText's writer closes it
            // when the document closes unless told not to.
            out.flush();
        } catch (IOException e) {
            throw new e.j.b.c(e.toString());
        }
    }

    /** Lays out the objects: 1 catalog, 2 page tree, then per page: page, content, images. */
    static final class PdfBuilder {
        private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        private final List<Integer> offsets = new ArrayList<>();

        static byte[] build(j_2 document) throws IOException {
            return new PdfBuilder().run(document);
        }

        private byte[] run(j_2 document) throws IOException {
            text("%PDF-1.4\n");
            float w = document.pageSize.getWidth();
            float h = document.pageSize.getHeight();
            int next = 3;
            List<Integer> pageIds = new ArrayList<>();
            List<int[]> layout = new ArrayList<>();
            for (List<e.j.c.r_2> page : document.pages) {
                int pageId = next++;
                int contentId = next++;
                int firstImage = next;
                next += page.size();
                pageIds.add(pageId);
                layout.add(new int[]{pageId, contentId, firstImage});
            }
            object(1, "<< /Type /Catalog /Pages 2 0 R >>");
            StringBuilder kids = new StringBuilder();
            for (int id : pageIds) {
                kids.append(id).append(" 0 R ");
            }
            object(2, "<< /Type /Pages /Kids [" + kids + "] /Count " + pageIds.size() + " >>");
            for (int p = 0; p < document.pages.size(); p++) {
                List<e.j.c.r_2> images = document.pages.get(p);
                int[] ids = layout.get(p);
                StringBuilder xobjects = new StringBuilder();
                StringBuilder content = new StringBuilder();
                for (int i = 0; i < images.size(); i++) {
                    e.j.c.r_2 image = images.get(i);
                    xobjects.append("/Im").append(i).append(' ').append(ids[2] + i).append(" 0 R ");
                    float sw = image.u() * image.scalePercentValue() / 100f;
                    float sh = image.o() * image.scalePercentValue() / 100f;
                    content.append(String.format(Locale.US, "q %.2f 0 0 %.2f %.2f %.2f cm /Im%d Do Q\n",
                            sw, sh, image.xValue(), image.yValue(), i));
                }
                object(ids[0], String.format(Locale.US,
                        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %.2f %.2f] /Resources << /XObject << %s>> >> /Contents %d 0 R >>",
                        w, h, xobjects, ids[1]));
                stream(ids[1], "", content.toString().getBytes(StandardCharsets.US_ASCII));
                for (int i = 0; i < images.size(); i++) {
                    e.j.c.r_2 image = images.get(i);
                    // Every image is declared DeviceRGB at 8 bits per component, whatever the JPEG
                    // holds; iText takes the color space and component count from the image
                    // itself.
                    String dict = String.format(Locale.US,
                            "/Type /XObject /Subtype /Image /Width %d /Height %d /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter %s ",
                            (int) image.u(), (int) image.o(), image.isJpeg() ? "/DCTDecode" : "/FlateDecode");
                    stream(ids[2] + i, dict, image.bytes());
                }
            }
            int xref = buf.size();
            text("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
            for (int offset : offsets) {
                text(String.format(Locale.US, "%010d 00000 n \n", offset));
            }
            text("trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
            return buf.toByteArray();
        }

        private void mark(int id) {
            while (offsets.size() < id) {
                offsets.add(0);
            }
            offsets.set(id - 1, buf.size());
        }

        private void object(int id, String body) throws IOException {
            mark(id);
            text(id + " 0 obj\n" + body + "\nendobj\n");
        }

        private void stream(int id, String dict, byte[] data) throws IOException {
            mark(id);
            text(id + " 0 obj\n<< " + dict + "/Length " + data.length + " >>\nstream\n");
            buf.write(data);
            text("\nendstream\nendobj\n");
        }

        private void text(String s) throws IOException {
            buf.write(s.getBytes(StandardCharsets.ISO_8859_1));
        }
    }
}
