/*
 * Receives an app row tap with group, child, flat position and id.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.view.View;

public interface AppsItemClickListener {
    void onItemClick(View view, int group, int child, int flatPosition, long id);
}
