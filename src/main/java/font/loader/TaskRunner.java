/*
 * execute runs a callable on a given executor and posts its result to the main looper, or null if
 * it threw. executeWithTimeout blocks the caller until the result arrives or the deadline passes.
 * createPool makes single-thread executors whose thread exits when idle, so no thread stays alive
 * between loads.
 */
package font.loader;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs font loads off the main thread and hands the results back on it.
 */
final class TaskRunner {
    private TaskRunner() {
    }

    /** A pool of one thread that ends after keepAliveMillis without work. */
    static ExecutorService createPool(final String threadName, final int priority, int keepAliveMillis) {
        // Core size 0, at most one thread and an unbounded queue mean tasks run one at a time in
        // order. keepAliveMillis must be above 0, or allowCoreThreadTimeOut throws
        // IllegalArgumentException.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, keepAliveMillis, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(), runnable -> {
                    Thread thread = new Thread(runnable, threadName);
                    thread.setPriority(priority);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    static <T> void execute(Executor executor, final Callable<T> callable, final Consumer<T> consumer) {
        // The handler is bound to the main looper whatever thread calls execute, so the consumer
        // always runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            T result;
            try {
                result = callable.call();
            } catch (Exception e) {
                // A callable that throws is reported as null, the same as a callable that returns
                // null.
                result = null;
            }
            final T value = result;
            handler.post(() -> consumer.accept(value));
        });
    }

    static <T> T executeWithTimeout(ExecutorService executor, Callable<T> callable, int timeoutMillis)
            throws InterruptedException {
        Future<T> future = executor.submit(callable);
        try {
            // On timeout the future is left running and keeps the pool's thread, and the caller
            // gets InterruptedException with the message timeout. An exception from the callable
            // arrives wrapped in a RuntimeException.
            return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (TimeoutException e) {
            throw new InterruptedException("timeout");
        }
    }
}
