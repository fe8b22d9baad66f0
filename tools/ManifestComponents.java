// Lists the concrete public Activity, Service, BroadcastReceiver and ContentProvider classes in a classes folder,
// one manifest line each (java tools/ManifestComponents.java <classes dir> <class path>); the build's manifest keeps
// them between its GENERATED markers (job services, JobIntentService's too, with the job permission). Providers are left out: each needs its authority written by hand.
import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.*;
import java.util.*;

public class ManifestComponents {
    public static void main(String[] args) throws Exception {
        Path root = Paths.get(args[0]);
        List<URL> urls = new ArrayList<>();
        urls.add(root.toUri().toURL());
        for (String p : args[1].split(File.pathSeparator)) if (!p.isEmpty()) urls.add(new File(p).toURI().toURL());
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), null);
        String[][] kinds = {{"android.app.Activity", "activity"}, {"android.app.Service", "service"},
            {"android.content.BroadcastReceiver", "receiver"}};
        Class<?>[] bases = new Class<?>[kinds.length];
        for (int i = 0; i < kinds.length; i++) bases[i] = Class.forName(kinds[i][0], false, loader);
        Class<?> jobService = Class.forName("android.app.job.JobService", false, loader);
        Class<?> jobIntentService = Class.forName("androidx.core.app.JobIntentService", false, loader);
        List<String> lines = new ArrayList<>();
        try (var files = Files.walk(root)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(f).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                if (name.contains("$")) continue;
                Class<?> c;
                try { c = Class.forName(name, false, loader); } catch (Throwable e) { continue; }
                int m = c.getModifiers();
                if (!Modifier.isPublic(m) || Modifier.isAbstract(m) || c.isInterface()) continue;
                for (int i = 0; i < bases.length; i++) {
                    if (bases[i].isAssignableFrom(c)) {
                        String extra = jobService.isAssignableFrom(c) || jobIntentService.isAssignableFrom(c) ? " android:permission=\"android.permission.BIND_JOB_SERVICE\"" : "";
                        lines.add("        <" + kinds[i][1] + " android:name=\"" + name + "\"" + extra + " />");
                        break;
                    }
                }
            }
        }
        Collections.sort(lines);
        lines.forEach(System.out::println);
    }
}
