package apk.sharit.anyshare.fileshare.transfer.fmanager.image;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Executor that delegates to the
 * {@link AsyncLoadTask#THREAD_POOL_EXECUTOR} with a serial ordering between
 * tasks.
 */
class SerialExecutor implements Executor {

	/**
	 * Tasks run one at a time in submission order on the shared pool.
	 */
	final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
	Runnable activeTask;

	@Override
	public synchronized void execute(final Runnable r) {
		// wrap the supplied Runnable with try/finally
		tasks.offer(new Runnable() {
			@Override
			public void run() {
				try {
					r.run();

				} finally {
					// In finally, so a task that throws still starts the next one.
					scheduleNext();
				}
			}
		});

		// Starts the chain only when idle; otherwise the running task's finally picks this one up.
		if (activeTask == null)
			scheduleNext();
	}

	protected synchronized void scheduleNext() {
		if ((activeTask = tasks.poll()) != null)
			AsyncLoadTask.THREAD_POOL_EXECUTOR.execute(activeTask);
	}

}
