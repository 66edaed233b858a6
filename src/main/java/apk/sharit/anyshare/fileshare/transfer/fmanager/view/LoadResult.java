package apk.sharit.anyshare.fileshare.transfer.fmanager.view;

/**
 * What a background load gave: its result or the exception it failed with.
 */
public class LoadResult<T> {
	private final T result;
	private final Exception exception;

	public LoadResult(T result) {
		this.result = result;
		this.exception = null;
	}

	public LoadResult(Exception exception) {
		this.result = null;
		this.exception = exception;
	}

	public T getResult() throws Exception {
		if (exception != null)
			throw exception;
		return result;
	}
}
