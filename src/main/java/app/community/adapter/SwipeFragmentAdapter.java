/*
 * Feeds a caller-supplied fragment list to a ViewPager and rebuilds pages whenever the data set
 * changes.
 */
package app.community.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SwipeFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Must be set through setFragments before the pager calls getCount or getItem.
     */
    private List<? extends Fragment> fragments;

    @Override
    public void finishUpdate(ViewGroup container) {
        // Exceptions from committing the fragment transaction are printed and swallowed instead of
        // propagating.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SwipeFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setFragments(List<? extends Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the fragment object, so a different fragment at the same position gets a
        // new id.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone makes notifyDataSetChanged re-fetch all pages after
        // setFragments.
        return POSITION_NONE;
    }
}
