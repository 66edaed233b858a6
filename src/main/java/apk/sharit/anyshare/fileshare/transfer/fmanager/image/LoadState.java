package apk.sharit.anyshare.fileshare.transfer.fmanager.image;

/**
 * Stages of a load task.
 */
public enum LoadState {
	/** Task has not started yet. */
	PENDING, /** Task is running. */ RUNNING, /** Task has finished. */ FINISHED
}
