/*
 * Lazily created singleton holding two fixed-size executors, each fed by its own
 * PriorityBlockingQueue, so waiting tasks leave in PriorityRunnable order. Every execute method
 * wraps the Runnable in a PriorityRunnable stamped with the current time; the priority variants
 * also set its priority, and the others keep the default. The priority executor starts with
 * computePoolSize threads and the background executor with 2. adjustPoolSize can later resize both
 * to one shared size. Thread names are a decoded prefix plus a counter kept per factory.
 */
package app.core.common.util.thread;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.StringDecoder;

public class PriorityThreadPool {
	/**
	 * 带优先级的任务调度线程池
	 */
	private ThreadPoolExecutor priorityExecutor;
	private ThreadPoolExecutor backgroundExecutor;
    private static final String namePrefix = StringDecoder.decode(new byte[]{}, new byte[]{});

	public static PriorityThreadPool getInstance() {
		return InstanceHolder.INSTANCE;
	}
    
    /**
     * Example: 8 processors give max(2, 4) = 4 threads; 2 processors give max(2, 1) = 2.
     */
    private int computePoolSize(){
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        //优化设置
        return Math.max(2,(availableProcessors/2));
    }
	/**
	 * The JVM initialises this holder class only on the first getInstance call, and does so once,
	 * so exactly one pool is created.
	 */
	public static class InstanceHolder {
		public static final PriorityThreadPool INSTANCE = new PriorityThreadPool();

		private InstanceHolder() {
		}
	}

	public void executePriority(Runnable r, int priority) {
		PriorityRunnable priorityRunnable = new PriorityRunnable(r, priority);
		priorityRunnable.setQueueTime(System.currentTimeMillis());
		priorityExecutor.execute(priorityRunnable);
	}

	public void execute(Runnable r) {
		PriorityRunnable priorityRunnable = new PriorityRunnable(r);
		priorityRunnable.setQueueTime(System.currentTimeMillis());
		priorityExecutor.execute(priorityRunnable);
	}
    
    public void adjustPoolSize() {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        //优化设置
        int poolSize = Math.max(4,(availableProcessors/2));
        // The new size is never below either starting size, so raising the maximum before the core
        // keeps the maximum at or above the core at every step.
        priorityExecutor.setMaximumPoolSize(poolSize);
        priorityExecutor.setCorePoolSize(poolSize);
        
        backgroundExecutor.setMaximumPoolSize(poolSize);
        backgroundExecutor.setCorePoolSize(poolSize);
    }
    
	public void executeBackground(Runnable r) {
		PriorityRunnable priorityRunnable = new PriorityRunnable(r);
		priorityRunnable.setQueueTime(System.currentTimeMillis());
		backgroundExecutor.execute(priorityRunnable);
	}

	public void executeBackgroundWithPriority(Runnable r, int priority) {
		PriorityRunnable priorityRunnable = new PriorityRunnable(r, priority);
		priorityRunnable.setQueueTime(System.currentTimeMillis());
		backgroundExecutor.execute(priorityRunnable);
	}

	private PriorityThreadPool() {
		// The queue is unbounded, so execute never rejects for a full queue and the pool never
		// grows past its core size. Ordering also requires every queued item to be Comparable,
		// which the PriorityRunnable wrapping provides.
		PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
        int poolSize = computePoolSize();
		priorityExecutor = new ThreadPoolExecutor(poolSize, poolSize, 1, TimeUnit.SECONDS, queue,
				new PriorityThreadFactory(true));
		// Has a queue of its own, so background tasks never wait behind priority-executor tasks.
		backgroundExecutor = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
				new PriorityThreadFactory(false));
	}

	public static class PriorityThreadFactory implements ThreadFactory {

		/**
		 * Each factory has its own counter, so the two pools number their threads independently,
		 * starting from 1.
		 */
		private AtomicInteger threadCount = new AtomicInteger(1);

		private boolean uiTask = false;

		public PriorityThreadFactory(boolean uiTask) {
			this.uiTask = uiTask;
		}

		@Override
		public Thread newThread(final Runnable r) {
			if (uiTask) {
				return new Thread(r, StringDecoder.decode(new byte[]{}, new byte[]{}) + threadCount.getAndIncrement());
			} else {
				return new Thread(r, StringDecoder.decode(new byte[]{}, new byte[]{}) + threadCount.getAndIncrement());
			}
		}
	}
}
