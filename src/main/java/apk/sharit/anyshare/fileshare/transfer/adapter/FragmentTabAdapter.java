/*
 * Holds the tab fragments and titles in two parallel lists filled by addFragment, so position i
 * gives the i-th added fragment and title. getImageTabIndex and getVideoTabIndex find a tab by its
 * fragment class instead of a fixed position.
 */
package apk.sharit.anyshare.fileshare.transfer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import apk.sharit.anyshare.fileshare.transfer.fragments.FileTabsFragment;
import apk.sharit.anyshare.fileshare.transfer.fragments.MediaTabFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the send screen's tabs, in the order they were added. getItem hands back the added
 * instance, so callers can reach pages that are not on screen.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists grow together here, which keeps getItem and getPageTitle in step.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public int getImageTabIndex() {
        return indexOf(MediaTabFragment2.class);
    }

    public int getVideoTabIndex() {
        return indexOf(FileTabsFragment.class);
    }

    /**
     * Returns the first fragment that is an instance of the class, subclasses included, or -1 when
     * none was added; callers must check for -1 before using it as a page index.
     */
    private int indexOf(Class<? extends Fragment> type) {
        for (int i = 0; i < fragments.size(); i++) {
            if (type.isInstance(fragments.get(i)))
                return i;
        }
        return -1;
    }
}
