/*
 * Singleton that hands tasks to one of four executors from java.util.concurrent.Executors. Each
 * executor is created on its first use and kept for later calls. getInstance uses double-checked
 * locking on a volatile field. Tasks run in plain submission order, with no priority ordering, and
 * this class never shuts an executor down.
 */
package app.core.common.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理类
 * <p>
 * 避免频繁创建线程，通过线程池管理；
 */
public final class ThreadPoolManager {

    private volatile static ThreadPoolManager instance;

    // 固定5个线程的线程池
    private ExecutorService fixedExecutor;

    // 5个核心线程的ScheduledThreadPool
    private ExecutorService scheduledExecutor;

    // 单一线程的线程池
    private ExecutorService singleExecutor;

    private ExecutorService cachedExecutor;


    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void executeSingle(Runnable req) {
        // Created on the first call and reused afterwards, so all tasks sent here run one at a
        // time in submission order.
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        singleExecutor.execute(req);
    }

    public void executeScheduled(Runnable req) {
        if (scheduledExecutor == null) {
            // Tasks go through execute, so they start as soon as one of the 5 core threads is
            // free, with no delay or repetition.
            scheduledExecutor = Executors.newScheduledThreadPool(5);
        }
        scheduledExecutor.execute(req);
    }

    public void executeCached(Runnable req) {
        if (cachedExecutor == null) {
            // Creates threads as needed and reuses idle ones, so the number of concurrent tasks is
            // not capped.
            cachedExecutor = Executors.newCachedThreadPool();
        }
        cachedExecutor.execute(req);
    }

    public void executeFixed(Runnable req) {
        if (fixedExecutor == null) {
            // At most 5 tasks run at once; the rest wait in the executor's unbounded queue.
            fixedExecutor = Executors.newFixedThreadPool(5);
        }
        fixedExecutor.execute(req);
    }
}
