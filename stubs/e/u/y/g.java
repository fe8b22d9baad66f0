// Stands in for a renamed start hook (a Kotlin companion, `g.a`) that Evernote.initializeApp calls
// last, with a null argument. Its code is not in the tree and no other caller says what it did:
// a no-op.
package e.u.y;

public final class g {

    public static final Companion a = new Companion();

    private g() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void a(Object arg) {
        }
    }
}
