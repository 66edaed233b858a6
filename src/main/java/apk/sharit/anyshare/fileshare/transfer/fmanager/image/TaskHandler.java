package apk.sharit.anyshare.fileshare.transfer.fmanager.image;

import android.os.Handler;
import android.os.Message;

/** Handler that forwards the result or progress of a background task back to the task. */
class TaskHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		@SuppressWarnings("unchecked")
		TaskMessage<Object> taskInfo = (TaskMessage<Object>) msg.obj;

		// what 2 forwards progress, what 1 finishes with the first result, and any other code is
		// ignored.
		switch (msg.what) {
		case 2:
			taskInfo.task.onProgressUpdate(taskInfo.results);
			break;

		case 1:
			taskInfo.task.finish(taskInfo.results[0]);
			break;
		}
	}
}
