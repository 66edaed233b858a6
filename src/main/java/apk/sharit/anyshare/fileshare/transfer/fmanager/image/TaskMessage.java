package apk.sharit.anyshare.fileshare.transfer.fmanager.image;

/** Wraps AsyncLoadTask for use in a Message object. */
class TaskMessage<Data> {
	/**
	 * results holds the progress values, or for a finish message only the first element is used.
	 */
	final AsyncLoadTask task;
	final Data[] results;

	TaskMessage(AsyncLoadTask task, Data... results) {
		this.task = task;
		this.results = results;
	}
}
