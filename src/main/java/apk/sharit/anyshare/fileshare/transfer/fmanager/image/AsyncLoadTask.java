package apk.sharit.anyshare.fileshare.transfer.fmanager.image;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs doInBackground on an executor and delivers its result to onPostExecute on the thread that
 * started the task, through TaskHandler.
 */
public abstract class AsyncLoadTask<Params, Progress, Result> {

	public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(
			Math.max(2, Runtime.getRuntime().availableProcessors()));

	private final AsyncWorker<Params, Result> worker;
	private volatile LoadState state = LoadState.PENDING;
	private TaskHandler handler;

	public AsyncLoadTask() {
		worker = new AsyncWorker<Params, Result>() {
			@Override
			public Result call() {
				Result result = doInBackground(params);
				handler.obtainMessage(1, new TaskMessage<Result>(AsyncLoadTask.this, result)).sendToTarget();
				return result;
			}
		};
	}

	/**
	 * A task runs once: starting it again throws IllegalStateException.
	 */
	@SafeVarargs
	public final AsyncLoadTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
		if (state != LoadState.PENDING)
			throw new IllegalStateException("A task can be executed only once, it is " + state);
		state = LoadState.RUNNING;
		handler = new TaskHandler();
		worker.params = params;
		executor.execute(new FutureTask<Result>(worker));
		return this;
	}

	protected abstract Result doInBackground(Params... params);

	protected abstract void onPostExecute(Result result);

	/**
	 * Progress posted with TaskHandler's code 2; these tasks post none.
	 */
	protected void onProgressUpdate(Progress... values) {
	}

	void finish(Result result) {
		state = LoadState.FINISHED;
		onPostExecute(result);
	}
}
