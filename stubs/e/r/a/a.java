// Stands in for the renamed leak watcher (LeakCanary's RefWatcher) that Evernote.onCreate installs
// when the LEAK_CANARY test pref is on: a debug tool not shipped in this build. The one instance,
// `a`, is the disabled watcher: it watches nothing.
package e.r.a;

public final class a {

    public static final a a = new a();

    private a() {
    }
}
