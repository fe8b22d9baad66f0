// Stands in for vrallev android-task's TaskExecutor: runs tasks on an executor and hands each result to the target's @TaskResult method on the main thread; members under the names the code calls.
package net.vrallev.android.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {

    private static volatile TaskExecutor instance;

    private final ExecutorService executorService;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Task<?>> running = new ArrayList<>();
    private final java.util.Map<Integer, Task<?>> tasksById = new java.util.HashMap<>();
    private int nextId = 1;

    private TaskExecutor(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor(Executors.newCachedThreadPool());
                }
            }
        }
        return instance;
    }

    /** A Builder for an executor of its own. */
    public static Builder b() {
        return new Builder();
    }

    public static final class Builder {
        private ExecutorService executorService;

        /** setExecutorService */
        public Builder b(ExecutorService executorService) {
            this.executorService = executorService;
            return this;
        }

        /** build */
        public TaskExecutor a() {
            return new TaskExecutor(executorService != null ? executorService : Executors.newCachedThreadPool());
        }
    }

    public int execute(Task<?> task, Activity activity) {
        return g(task, activity, null);
    }

    /** The library's execute(task, target, annotationId), as the Java callers name it. */
    public int execute(Task<?> task, Object target, String annotationId) {
        return g(task, target, annotationId);
    }

    /** execute: runs the task and delivers its result to target (an Activity or Fragment) under annotationId. */
    public synchronized int g(Task<?> task, Object target, String annotationId) {
        final int id = nextId++;
        tasksById.put(id, task);
        task.replaceCallback(target, annotationId);
        running.add(task);
        executorService.execute(() -> {
            Object result = null;
            try {
                result = task.execute();
            } catch (RuntimeException e) {
                Log.e("TaskExecutor", "Task " + task.getClass().getName() + " failed", e);
            } finally {
                task.finished = true;
                synchronized (TaskExecutor.this) {
                    running.remove(task);
                    tasksById.values().remove(task);
                }
            }
            final Object value = result;
            if (!task.isCancelled()) {
                handler.post(() -> deliver(task.getCallbackTarget(), task.getCallbackId(), value));
            }
        });
        return id;
    }

    /** The task started under this id, null once it has finished. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Task<?>> T getTask(int id) {
        return (T) tasksById.get(id);
    }

    /** getAllTasks: the tasks of this class not yet finished. */
    public synchronized <T extends Task<?>> List<T> i(Class<T> taskClass) {
        List<T> result = new ArrayList<>();
        for (Task<?> task : running) {
            if (taskClass.isInstance(task)) {
                result.add(taskClass.cast(task));
            }
        }
        return result;
    }

    /**
     * Drops the result when the weakly held target is gone, its Fragment is not added or its
     * Activity is finishing. android-task instead keeps the result for the Activity or Fragment
     * that is recreated after a configuration change.
     */
    private static void deliver(Object target, String key, Object result) {
        if (target == null) {
            return;
        }
        if (target instanceof Fragment && !((Fragment) target).isAdded()) {
            return;
        }
        if (target instanceof Activity && ((Activity) target).isFinishing()) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                String id = resultId(method);
                if (id == null || !id.equals(key) || method.getParameterTypes().length != 1) {
                    continue;
                }
                Class<?> type = method.getParameterTypes()[0];
                if (result == null ? type.isPrimitive() : !box(type).isInstance(result)) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(target, result);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new IllegalStateException(cause);
                }
                return;
            }
        }
    }

    private static String resultId(Method method) {
        TaskResult taskResult = method.getAnnotation(TaskResult.class);
        if (taskResult != null) {
            return taskResult.id();
        }
        return null;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
