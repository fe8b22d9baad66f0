package core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The app's one registry of services, reached through getInstance(). */
public final class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private final Map<Class<?>, Object> services = new HashMap<>();

    private ServiceRegistry() {
    }

    /** The registered service of [type]; made by the factory and registered when there is none. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> type, Callable<T> factory) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = factory.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            services.put(type, service);
        }
        return (T) service;
    }

    /** The adapter to the sharing service, when one is registered; null otherwise. */
    public synchronized com.evernote.api.sharing.FileSharingAppAdapter getSharingAdapter() {
        return (com.evernote.api.sharing.FileSharingAppAdapter) services.get(com.evernote.api.sharing.FileSharingAppAdapter.class);
    }

    public synchronized void unregister(Class<?> type) {
        services.remove(type);
    }

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }
}
