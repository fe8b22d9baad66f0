package callbacks;

import io.reactivex.functions.Function;

/** Maps a stream item to the key that it is compared by. */
public interface Callback extends Function<Object, Object> {
}
