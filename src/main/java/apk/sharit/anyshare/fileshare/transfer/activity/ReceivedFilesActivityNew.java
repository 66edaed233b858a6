package apk.sharit.anyshare.fileshare.transfer.activity;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.fmanager.DateSorter;

/**
 * The search screen over the files received into SendActivity.storageDirectory.
 */
public class ReceivedFilesActivityNew extends SearchActivityNew {

    @Override
    protected void loadMedia() {
        setTitle(R.string.received_files);
        new DateSorter(this, this).load(DateSorter.RECEIVED);
    }
}
