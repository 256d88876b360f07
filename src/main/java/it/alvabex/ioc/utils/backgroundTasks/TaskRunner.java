package it.alvabex.ioc.utils.backgroundTasks;

import android.os.Handler;
import android.os.Looper;

import it.alvabex.ioc.utils.AppLog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a Callable on a background thread and hands its result to the callback on the main thread.
 */
public class TaskRunner {
    /**
     * Shared by every TaskRunner, so creating one per call does not leave threads behind: idle
     * threads of a cached pool end after a minute.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback<R> {
        void onComplete(R result);
    }

    /**
     * If the callable throws, the error is logged and the callback is not called.
     */
    public <R> void executeAsync(Callable<R> callable, Callback<R> callback) {
        executor.execute(() -> {
            try {
                final R result = callable.call();
                handler.post(() -> callback.onComplete(result));
            } catch (Exception e) {
                AppLog.e(TaskRunner.class.getName(), e.getMessage() == null ? e.getClass().getName() : e.getMessage());
            }
        });
    }
}
