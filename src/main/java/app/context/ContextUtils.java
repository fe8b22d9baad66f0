package app.context;

import filter.ComparisonFilter;
import filter.Filter;

import io.grpc.p_2;

public final class ContextUtils {

    /**
     * One key per process, so all callers store and read the same slot.
     */
    private final static p_2.e_2<Filter> contextKey = p_2.w();

    public static Filter fromContext(p_2 context) {
        p_2.e_2<Filter> key = contextKey;
        if (context == null) {
            throw new NullPointerException("context");
        }
        Filter result = key.a(context);
        // A missing value falls back to ComparisonFilter.DEFAULT, so the result is never null.
        return result == null ? ComparisonFilter.DEFAULT : result;
    }

    public static p_2 withValue(final p_2 context, ComparisonFilter contextInfo) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        // Returns a derived context; the given context is left as it was.
        return context.z(contextKey, contextInfo);
    }
}
