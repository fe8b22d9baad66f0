// Stands in for the renamed start call of the developer debug tools that Evernote.onCreate makes
// when the DEBUG_TOOLS test pref is on. The debug tools are not part of this build: a no-op.
package e.t.a;

public final class w {

    private w() {
    }

    public static void a() {
    }
}
