package apk.sharit.anyshare.fileshare.transfer.fmanager.image;

import java.util.concurrent.Callable;

/** Callable for background work that carries the parameters it runs with. */
abstract class AsyncWorker<Params, Result> implements Callable<Result> {
	/**
	 * Arguments the work is run with.
	 */
	Params[] params;
}
