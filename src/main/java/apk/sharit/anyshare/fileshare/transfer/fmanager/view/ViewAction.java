/*
 * Single operation applied to a view, such as each view ViewTreeWalker visits.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.view;

public interface ViewAction<T> {
	void apply(T view);
}
