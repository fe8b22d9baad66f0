// Stands in for iText 5's RandomAccessFileOrArray (shortened name e.j.c.t0.j3): the bytes of a source PDF read from a stream.
package e.j.c.t0;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class j3 {

    final byte[] bytes;

    public j3(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        this.bytes = out.toByteArray();
    }
}
