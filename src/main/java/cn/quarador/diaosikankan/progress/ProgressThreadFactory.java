/*
 * Creates the manager's worker threads, named "ProgressLoadingManager #1", "#2" and so on. Each
 * runs at NORM_PRIORITY - 1, which is 4. The atomic counter gives distinct numbers even when
 * threads are made concurrently.
 */
package cn.quarador.diaosikankan.progress;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class ProgressThreadFactory implements ThreadFactory {
    private final AtomicInteger counter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        Thread result = new Thread(r, "ProgressLoadingManager #" + counter.getAndIncrement());
        result.setPriority(Thread.NORM_PRIORITY - 1);
        return result;
    }
}
