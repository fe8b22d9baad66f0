package support.ui.result.handler;

import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the result data of an activity to the handlers that asked for it (web pages that started
 * a picker, for example); a handler stays registered until it unregisters.
 */
public final class ActivityResultDispatcher {

    /** Gets the result data of the activity it was registered for. */
    public interface ResultHandler {
        void onActivityResult(Intent data);
    }

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    private final CopyOnWriteArrayList<ResultHandler> handlers = new CopyOnWriteArrayList<>();

    private ActivityResultDispatcher() {
    }

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(ResultHandler handler) {
        handlers.addIfAbsent(handler);
    }

    public void unregister(ResultHandler handler) {
        handlers.remove(handler);
    }

    public void dispatch(Intent data) {
        for (ResultHandler handler : handlers) {
            handler.onActivityResult(data);
        }
    }
}
