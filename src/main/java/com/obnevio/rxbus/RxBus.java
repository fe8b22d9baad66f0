/*
 * A process-wide event bus that finds annotated one-argument methods by reflection at register
 * time and calls them on post. Registration and delivery share the subscribers map: a call runs
 * only if its subscriber is still registered when it runs. Unregistering therefore also stops
 * calls already queued on the main thread or the pool.
 */
package com.obnevio.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Event bus: an object registers its {@link RxBusSubscribe} methods (one parameter, the event type);
 * {@link #post} hands the event to every registered method whose parameter accepts it, on the thread
 * its threadMode names. The last event of each type is kept for sticky subscribers that register later.
 */
public final class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    /**
     * Keyed by the subscriber's equals and hashCode; each value holds the annotated one-argument
     * methods found for it.
     */
    private final Map<Object, List<Method>> subscribers = new ConcurrentHashMap<>();
    /**
     * Holds one event per exact runtime class; a newer post of that class replaces the older one.
     */
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newCachedThreadPool();

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        // A second register of the same object is ignored, so no method is called twice per post.
        if (subscriber == null || subscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new CopyOnWriteArrayList<>();
        // Walks the class and each superclass below Object, so inherited and private annotated
        // methods count too.
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(RxBusSubscribe.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        // Stored before the sticky replay, because deliver drops calls for objects not yet in the
        // map.
        subscribers.put(subscriber, methods);
        for (Method m : methods) {
            if (m.getAnnotation(RxBusSubscribe.class).sticky()) {
                for (Object event : new ArrayList<>(stickyEvents.values())) {
                    // isInstance also matches supertypes, so an Object parameter receives every
                    // stored sticky event.
                    if (m.getParameterTypes()[0].isInstance(event)) {
                        deliver(subscriber, m, event);
                    }
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber != null) {
            subscribers.remove(subscriber);
        }
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        // Every posted event becomes sticky, even when no subscriber is listening.
        stickyEvents.put(event.getClass(), event);
        for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
            for (Method m : entry.getValue()) {
                if (m.getParameterTypes()[0].isInstance(event)) {
                    deliver(entry.getKey(), m, event);
                }
            }
        }
    }

    public void removeStickyEvent(Class<?> eventType) {
        stickyEvents.remove(eventType);
    }

    private void deliver(Object subscriber, Method method, Object event) {
        Runnable call = () -> {
            if (!subscribers.containsKey(subscriber)) {
                return;
            }
            try {
                method.invoke(subscriber, event);
            } catch (ReflectiveOperationException e) {
                // A subscriber that throws arrives here as InvocationTargetException and is
                // rethrown unchecked on the delivering thread.
                throw new IllegalStateException("RxBus subscriber " + method, e);
            }
        };
        switch (method.getAnnotation(RxBusSubscribe.class).threadMode()) {
            case MAIN:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    call.run();
                } else {
                    mainHandler.post(call);
                }
                break;
            case TRAMPOLINE:
                // Runs on the posting thread; any mode other than MAIN and TRAMPOLINE goes to the
                // cached pool.
                call.run();
                break;
            default:
                background.execute(call);
        }
    }
}
