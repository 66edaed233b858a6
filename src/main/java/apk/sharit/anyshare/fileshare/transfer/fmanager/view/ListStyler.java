/*
 * Styles a given ListView in place: a divider one pixel high in the app's divider color, and fast
 * scrolling turned on.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;

import apk.sharit.anyshare.fileshare.transfer.R;

/**
 * Gives a list the app's thin dividers and fast scrolling.
 */
public class ListStyler {

	public static void apply(ListView listView, Context context) {
		listView.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.divider)));
		// Set after setDivider, because setDivider takes the divider height from the drawable.
		listView.setDividerHeight(1);
		listView.setFastScrollEnabled(true);
	}
}
