package tracking;

import java.util.Map;
import java.util.TreeMap;

/**
 * A part of an analytics hit (an event, the e-commerce fields ...). Parts of the same kind are
 * merged into one before the hit is sent.
 */
public abstract class HitData {

    /** Copies this part's fields into the target, a part of the same kind. */
    public abstract void mergeInto(HitData target);

    /** The fields as "{key=value, ...}" text, keys in order, for logging a hit. */
    public static String formatMap(Map<?, ?> fields) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (Map.Entry<?, ?> entry : fields.entrySet()) {
            sorted.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return sorted.toString();
    }
}
