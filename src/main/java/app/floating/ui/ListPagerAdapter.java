/*
 * ViewPager adapter over a fixed list of ready-made views. Each page's key object is the view
 * itself, which is added to the container when instantiated and removed when destroyed.
 */
package app.floating.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ListPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public ListPagerAdapter(List<View> list) {
        this.pages = list;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == obj;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by list index and ignores object, so the list order must not change while pages
        // are live.
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

}
