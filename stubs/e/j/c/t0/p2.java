// Stands in for iText 5's PdfReader (shortened name e.j.c.t0.p2): holds a source PDF and counts its pages.
package e.j.c.t0;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class p2 {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    final byte[] bytes;

    public p2(j3 source, byte[] ownerPassword) {
        this.bytes = source.bytes;
        String head = new String(bytes, 0, Math.min(bytes.length, 5), StandardCharsets.ISO_8859_1);
        if (!head.startsWith("%PDF-")) {
            throw new e.j.b.c("PDF header signature not found.");
        }
    }

    /** getNumberOfPages: the page objects in the file. */
    public int s() {
        Matcher m = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }
}
