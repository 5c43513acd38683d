package libs.common.ui.runnable;

import java.lang.ref.SoftReference;

import libs.common.check.Assertions;
import libs.common.log.Logger;

/**
 * A {@link UiRunnable} that keeps its component through a {@link SoftReference} and only runs
 * if the component is still valid at the time of execution. Otherwise the run is skipped and
 * logged.
 */
public abstract class ComponentRunnable<T> extends UiRunnable {

    private final SoftReference<T> ref;

    public ComponentRunnable(final T component) {
        // A soft reference lets the component be collected while the runnable waits, so ref.get()
        // may later return null.
        this.ref = new SoftReference<>(component);
    }

    protected abstract void onComponentRun();

    @Override
    protected void doWork() {
        Assertions.assertUiThread();
        if (isComponentValid(ref.get())) {
            onComponentRun();
        } else {
            // The reference is read again for the log line, and a null component is reported as
            // "null".
            final String componentName = ref.get() != null
                    ? ref.get().getClass().getSimpleName() : "null";
            Logger.getInstance().error("SafeComponentRunnable", "Skipping runnable for component: " + componentName);
        }
    }

    /**
     * Checks whether the component (which may be null) is still valid to run on.
     */
    protected abstract boolean isComponentValid(final T component);
}
