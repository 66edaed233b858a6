package apk.sharit.anyshare.fileshare.transfer.fmanager.view;

import android.util.SparseArray;
import android.view.View;

/** Convenience class for finding views by id. */
public class ViewFinder {
	
	/**
	 * Starts with room for 3 entries and grows as more ids are looked up.
	 */
	final SparseArray<View> viewCache = new SparseArray<View>(3);
	final View rootView;

	public ViewFinder(View rootView) {
		this.rootView = rootView;
	}
	
	/**
	 * Finds the view with the given id. Only search the root of the view once.
	 * Each subsequent call with the same id will return the cached view object.
	 * @param id - View id to find
	 * @return The view object that has the id
	 * @throws NullPointerException if the view cannot be found
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		View view = viewCache.get(id);
		if (view == null) {
			view = rootView.findViewById(id);
			viewCache.put(id, view);
			if (view == null) 
				throw new NullPointerException("Cannot find requested view id "+id);
		}
		return (T) view;
	}
}
