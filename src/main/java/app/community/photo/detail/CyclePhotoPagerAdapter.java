/*
 * Shows each PhotoBean as a zoomable PhotoView page in a ViewPager, drawing pages from a pool of
 * four PhotoViews. A page at a given position reuses pool entry position % 4. The constructor
 * fills the pool, and notifyDataSetChanged refills it before the base refresh. Because
 * getItemPosition returns POSITION_NONE, every page is rebuilt on refresh. After release, getCount
 * reports zero pages.
 */
package app.community.photo.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralrivia.cctool.bean.community.PhotoBean;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import app.image.glide.ImageLoader;

public class CyclePhotoPagerAdapter extends PagerAdapter {

    /**
     * Stored by reference, so release clears the caller's list too.
     */
    private List<PhotoBean> beans;
    private Context context;

    /**
     * Filled only by initViews with exactly four PhotoViews.
     */
    private ArrayList<ImageView> views;

    public CyclePhotoPagerAdapter(Context context, List<PhotoBean> beans) {
        this.beans = beans;
        this.context = context;
        views = new ArrayList<ImageView>();
        initViews();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // the four views are reused in turn across the pages
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
     // A null list (as after release) or an empty list both give zero pages.
     return  (beans != null && !beans.isEmpty()) ? beans.size() : 0;

    }

    public int getItemPosition(Object object) {
        //这是刷新ViewPager必须要重写的方法 详细可以看api                                                                                                                                                                
        if (views.size() >= 0) {
            // The test is true for any list size, so every refresh makes the pager drop and
            // re-instantiate all pages.
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }

    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Example: positions 1, 5 and 9 all map to index 1 and share one view.
        int index = position % 4;
        final ImageView view = views.get(index);
        container.addView(view);
        PhotoBean bean = beans.get(position);
        // Loads bean.path with no corner rounding, tagged by the same path.
        new ImageLoader.ImageRequestBuilder().withContext(context).withTag(bean.path).withModel(bean.path).withRadius(0).withImageView(view).into();
        // Returning true consumes the long press with no action.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }

        });

        // The cast holds because initViews puts only PhotoView instances into the pool.
        PhotoView zoomImgView = (PhotoView) view;
        zoomImgView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The pool is rebuilt first so pages re-instantiated by the base refresh get fresh views.
        initViews();
        super.notifyDataSetChanged();
    }

    public void initViews() {
        views.clear();
        int count = 4;
        for (int i = 0; i < count; i++) {
            PhotoView imageView = new PhotoView(context);
            // Lets the user pinch the photo down to half its fitted size.
            imageView.setMinimumScale(0.5f);
            views.add(imageView);
        }
    }

    /**
     * Drops the list, the pool and the context; instantiateItem must not run afterwards.
     */
    public void release() {

        if (beans != null) {
            beans.clear();
            beans = null;
        }
        if (views != null) {
            views.clear();
            views = null;
        }

        context = null;
    }
}
