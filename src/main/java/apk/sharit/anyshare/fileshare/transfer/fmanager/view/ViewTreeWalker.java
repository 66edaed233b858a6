/*
 * Applies an action to a root view and all its descendants depth-first, each view before its
 * children and children in index order.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.view;

import android.view.View;
import android.view.ViewGroup;

public class ViewTreeWalker {

	private final View rootView;

	public ViewTreeWalker(View rootView) {
		this.rootView = rootView;
	}

	public void forEachView(ViewAction<View> action) {
		walkViews(rootView, action);
	}

	protected void walkViews(View view, ViewAction<View> action) {
		action.apply(view);
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			// The child count is re-read each pass, so an action that adds or removes children
			// changes which views are visited.
			for (int index = 0; index < viewGroup.getChildCount(); index++)
				walkViews(viewGroup.getChildAt(index), action);
		}
	}

}
