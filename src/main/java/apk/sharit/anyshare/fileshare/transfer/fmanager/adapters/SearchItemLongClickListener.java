/*
 * Receives a search cell long press with group, child, position, id.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.view.View;

public interface SearchItemLongClickListener {
    void onItemLongClick(View view, int group, int child, int flatPosition, long id);
}
