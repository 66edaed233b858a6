package apk.sharit.anyshare.fileshare.transfer.fmanager.view;

import java.io.File;

/**
 * Told when the check mark of a selected file row is tapped.
 */
public interface FileListener {
	void onFileSelected(File file);
}
