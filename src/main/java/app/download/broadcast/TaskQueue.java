/*
 * Runs PriorityTasks on a fixed pool of worker threads, highest priority first, behind a lazily
 * created singleton. Creating the instance starts maxThreads workers, so maxThreads must be set
 * before the first getInstance call. add and remove change the queue under its monitor and wake
 * waiting workers.
 */
package app.download.broadcast;

import java.util.concurrent.PriorityBlockingQueue;

public final class TaskQueue {
	private static final String EMPTY_TAG = "";

	private final PriorityBlockingQueue<PriorityTask> taskQueue;

	public static int maxThreads = 3;
	public Worker[] workers;

	private static TaskQueue instance;

	public static TaskQueue getInstance() {
		synchronized (TaskQueue.class) {
			if (instance != null) {
				return instance;
			}

			instance = new TaskQueue();
		}
		return instance;
	}

	private TaskQueue() {
		taskQueue = new PriorityBlockingQueue<PriorityTask>();
		// The worker count is read only here, so later changes to maxThreads never resize the
		// pool.
		workers = new Worker[getMaxThreads()];

		for (int i = 0; i < workers.length; i++) {
			workers[i] = new Worker();
		}
	}

	public void add(PriorityTask t) {
		synchronized (taskQueue) {
			taskQueue.add(t);
			taskQueue.notifyAll();
		}
	}

	public void remove(PriorityTask t) {
		synchronized (taskQueue) {
			taskQueue.remove(t);
			taskQueue.notifyAll();
		}
	}

	public int getMaxThreads() {
		return maxThreads;
	}

	public void clear() {
		taskQueue.clear();
	}

	public class Worker extends Thread {
		// Waits until a task is queued, then runs the highest-priority one.
		@Override
		public void run() {
			for (;;) {
				try {
					PriorityTask task;
					synchronized (taskQueue) {
						// Emptiness is checked again after each wake-up, because another worker
						// may already have taken the task.
						while (taskQueue.isEmpty()) {
							try {
								taskQueue.wait();
							} catch (Exception e) {
							}
						}
						task = taskQueue.poll();
					}
					if (task != null) {
						// The boolean result is ignored, and any exception is printed by the catch
						// below, so the worker keeps looping.
						task.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public Worker() {
			start();
		}
	}
}
