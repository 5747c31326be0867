/*
 * Full-screen ViewPager adapter that builds one PhotoView per photo up front and shows each
 * photo's static URL. Each view gets the URL as its transition name for shared-element
 * transitions. Photo taps and long presses go to a PhotoActionListener. notifyDataSetChanged
 * rebuilds the view list from the current beans before the base refresh. Because getItemPosition
 * returns POSITION_NONE, every page is rebuilt. release clears the listener, the caller's list,
 * the views and the context.
 */
package app.community.photo.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.ralrivia.cctool.bean.community.PhotoBean;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import app.image.glide.ImageLoader;

public class PhotoPagerAdapter extends PagerAdapter {

    private List<PhotoBean> beans;
    private Context context;
    private String title;
    /**
     * Indexed directly by position, so it needs at least getCount entries; initPageViews builds
     * one per bean.
     */
    private ArrayList<PhotoView> pageViews;
    private PhotoActionListener listener;

    public PhotoPagerAdapter(Context context, List<PhotoBean> beans, PhotoActionListener listener) {
        this.beans = beans;
        this.listener = listener;
        this.context = context;
        pageViews = new ArrayList<PhotoView>();
        initPageViews();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // No null check, so this must not be called after release.
        return beans.size();
    }

    public int getItemPosition(Object object) {
        //这是刷新ViewPager必须要重写的方法 详细可以看api                                                                                                                                                                
        if (beans.size() >= 0) {
            // The test is true for any size, so every refresh recreates all pages.
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }

    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Unlike the cycling adapter, each position has its own view, with no reuse.
        PhotoView photoView = pageViews.get(position);
        container.addView(photoView);
        PhotoBean bean = beans.get(position);
        // The static URL is the transition name, so a source view must use the same URL to animate
        // into this page.
        ViewCompat.setTransitionName(photoView, bean.staticUrl);
        // Loads the static URL with no corner rounding, tagged by that URL.
        new ImageLoader.ImageRequestBuilder().withContext(context).withTag(bean.staticUrl).withModel(bean.staticUrl).withRadius(0).withImageView(photoView).into();
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (listener != null) {
                    listener.onPhotoTap();
                }
            }

            public void ooOOoOOOo() {
                if (listener != null) {
                    listener.onPhotoTap();
                }
            }
        });

        // Passes the page position and returns true so the press is consumed.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onPhotoLongClick(position);
                }
                return true;
            }
        });
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilt first so the new list size is matched before pages are re-instantiated.
        initPageViews();
        super.notifyDataSetChanged();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void release() {
        // Cleared first so any callback arriving later does nothing.
        listener = null;
        if (beans != null) {
            beans.clear();
            beans = null;
        }
        if (pageViews != null) {
            pageViews.clear();
            pageViews = null;
        }

        context = null;
    }

    public void initPageViews() {
        pageViews.clear();
        int count = beans.size();
        // Example: two photos produce three views; getCount stays 2, so instantiateItem never uses
        // the third.
        if (count == 2) {
            count++;
        }
        for (int i = 0; i < count; i++) {
            // Full width with wrapped height, and FIT_CENTER scales the whole photo inside the
            // view.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            PhotoView photoView = new PhotoView(context);
            photoView.setLayoutParams(layoutParams);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pageViews.add(photoView);
        }

    }

    /**
     * Callbacks for page interactions; onPhotoLongClick gets the page position.
     */
    public static interface PhotoActionListener {
        void onCameraClick();

        void onPhotoTap();

        void onPhotoLongClick(int position);
    }
}
