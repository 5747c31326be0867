/*
 * Wraps a Runnable with a priority and a queue timestamp so that a PriorityBlockingQueue can order
 * waiting tasks. A lower priority number comes first, and among equal priorities the earlier queue
 * time comes first. run lowers the executing thread to background priority before running the
 * wrapped task.
 */
package app.core.common.util.thread;

/**
 * 带优先级的Runnable
 */
public class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
	/**
	 * 高优先级
	 */
	public final static int PRIORITY_HIGH = 4;
	/**
	 * 默认优先级
	 */
	public final static int PRIORITY_DEFAULT = 5;
    /**
     * 最低优先级
     */
    public final static int PRIORITY_LOWEST = 6;

	private int priority = PRIORITY_DEFAULT;

	private Runnable task;
	/**
	 * Stays 0 unless setQueueTime is called, so such a task sorts ahead of timed tasks of the same
	 * priority.
	 */
	private long queueTime;

	public PriorityRunnable(Runnable r) {
		this.task = r;
	}

	public PriorityRunnable(Runnable r, int priority) {
		this.task = r;
		this.priority = priority;
	}

	public void setQueueTime(long queuedTime) {
		queueTime = queuedTime;
	}

	public Runnable getTask() {
		return task;
	}

	/**
	 * Example: priority 4 against 5 gives -1, so HIGH runs before DEFAULT; two priority-5 tasks
	 * queued at 1000 and 1200 ms give the 1000 one first. Equal priority and millisecond give 0,
	 * and the queue leaves their order unspecified.
	 */
	@Override
	public int compareTo(PriorityRunnable another) {
		if (priority < another.priority) {
			return -1;
		} else if (priority > another.priority) {
			return 1;
		} else if (queueTime < another.queueTime) {
			return -1;
		} else if (queueTime > another.queueTime) {
			return 1;
		} else {
			return 0;
		}
	}

	public int getPriority() {
		return this.priority;
	}

	@Override
	public void run() {
		// 设置线程优先级
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		// The priority is set on the pool thread itself, so it remains in effect for later tasks
		// that reuse that thread.
		this.task.run();
	}
}
