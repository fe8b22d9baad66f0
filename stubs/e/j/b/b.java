// Stands in for iText 5's LicenseKey (shortened name e.j.b.b); no licence is valid here, so loading one is always refused.
package e.j.b;

import java.io.InputStream;

public final class b {

    private b() {
    }

    /** loadLicenseFile: always refused. */
    public static void e(InputStream licence) {
        throw new c("No valid licence key");
    }
}
