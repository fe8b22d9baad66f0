// Stands in for a renamed start hook that Evernote.onCreate calls once, right after AppSettings.init()
// and before Application.onCreate. Its code is not in the tree and no other caller says what it did:
// a no-op.
package e.u.y;

public final class d {

    private d() {
    }

    public static void b() {
    }
}
