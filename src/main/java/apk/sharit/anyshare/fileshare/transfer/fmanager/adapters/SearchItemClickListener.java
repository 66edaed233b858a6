/*
 * Receives a search cell tap with group, child, position and id.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.view.View;

public interface SearchItemClickListener {
    void onItemClick(View view, int group, int child, int flatPosition, long id);
}
