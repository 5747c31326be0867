/*
 * Keeps an ordered list of page fragments and an index naming the current one, for a screen that
 * shows one of them at a time. Callers fill the list with addFragment, pick a page with
 * setCurrentIndex, and then pass visibility changes or a first load to the fragment at that index.
 * onCreate restores the index from the saved bundle. Lookups by index swallow any exception, so an
 * index outside the list makes them do nothing or return null.
 */
package app.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.StringDecoder;
import app.ui.base.fragment.BaseFragment;
import ui.mvp.pager.TabPagerContract;

public class FragmentStack<IModelImp extends TabPagerContract> extends TitleBaseActivity<IModelImp> {
    /**
     * Starts at 0 and is not checked against the list size when it is set.
     */
    public int currentIndex = 0;
    public List<BaseFragment> fragments = new ArrayList<>();

    public void dispatchHiddenChanged(boolean hidden) {
        try {
            ((Fragment) fragments.get(currentIndex)).onHiddenChanged(hidden);
        } catch (Exception ignored) {
        }
    }

    public List<BaseFragment> getFragments() {
        return fragments;
    }

    public int getCount() {
        return fragments.size();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        currentIndex = bundle.getInt(StringDecoder.decode(new byte[]{6, 17, 17, 21}, new byte[]{118, 112}), currentIndex);
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public <T extends BaseFragment> T  getCurrentFragment() {
        try {
            return (T) fragments.get(currentIndex);
        } catch (Exception err) {
            return null;
        }
    }

    public void clearFragments() {
        fragments.clear();
    }

    public void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void startCurrent() {
        try {
            fragments.get(currentIndex).ensureLoaded();
        } catch (Exception ignored) {
        }
    }
}
