/*
 * Base for queued work: subclasses supply the work and a priority, and the ordering makes a
 * priority queue poll higher priorities first.
 */
package app.download.broadcast;

public abstract class PriorityTask implements Comparable<PriorityTask> {

	public abstract boolean execute() throws Exception;

	public abstract int getPriority();

	// Higher priority sorts first.
	@Override
	public int compareTo(PriorityTask o) {
		if (getPriority() < o.getPriority()) {
			return 1;
		} else if (getPriority() > o.getPriority()) {
			return -1;
		} else {
			return 0;
		}
	}
}
