package lib.android.async.task;

/**
 * A task with no result: its work is {@link #executeTask()}.
 */
public abstract class QaClickListener extends SharingProviderComponent<Void> {

    protected abstract void executeTask();

    @Override
    protected final Void execute() {
        executeTask();
        return null;
    }
}
