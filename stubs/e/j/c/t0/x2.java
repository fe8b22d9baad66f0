// Stands in for iText 5's PdfStamper (shortened name e.j.c.t0.x2): writes the source PDF to the output when closed.
package e.j.c.t0;

import java.io.IOException;
import java.io.OutputStream;

public class x2 {

    private final p2 reader;
    private final OutputStream out;

    public x2(p2 reader, OutputStream out, char pdfVersion, boolean append) {
        this.reader = reader;
        this.out = out;
    }

    /** close: writes the document out. */
    public void b() throws IOException {
        out.write(reader.bytes);
        out.flush();
    }
}
