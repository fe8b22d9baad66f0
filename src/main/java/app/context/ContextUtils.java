/*
 * Stores a Filter in a gRPC Context under one private key and reads it back, falling back to
 * ComparisonFilter.DEFAULT.
 */
package app.context;

import filter.ComparisonFilter;
import filter.Filter;

import io.grpc.Context;

public final class ContextUtils {

    private final static Context.Key<Filter> contextKey = Context.key("filter");

    public static Filter fromContext(Context context) {
        Context.Key<Filter> key = contextKey;
        if (context == null) {
            throw new NullPointerException("context");
        }
        Filter result = key.get(context);
        // A context that lacks the key, or one that holds null stored through withValue, yields
        // the default instead of null.
        return result == null ? ComparisonFilter.DEFAULT : result;
    }

    public static Context withValue(final Context context, ComparisonFilter contextInfo) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        return context.withValue(contextKey, contextInfo);
    }
}
