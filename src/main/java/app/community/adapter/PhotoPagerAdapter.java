/*
 * Backs a ViewPager of zoomable photos, one PhotoView per PhotoBean. initPages builds all page
 * views ahead of time. instantiateItem attaches the view for a position and loads its image, and
 * destroyItem detaches the same view. Taps inside or outside a photo ask the listener to dismiss,
 * and a long press reports the page position. notifyDataSetChanged rebuilds the views before the
 * pager asks for pages again. After release the lists and context are null, so the adapter must
 * not be used again.
 */
package app.community.adapter;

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

import app.image.glide.ImageLoader;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {
  private List<PhotoBean> photos;
  private ArrayList<PhotoView> pageViews;
  private PhotoActionListener listener;
  private String title;
  private Context context;

  /**
   * initPages runs here, so photos must be non-null and the context usable for creating views.
   */
  public PhotoPagerAdapter(Context context, List<PhotoBean> photos,PhotoActionListener listener) {
    this.photos = photos;
    this.listener = listener;
    this.context = context;
    pageViews = new ArrayList<>();
    initPages();
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    return view == o;
  }

  @Override
  public int getCount() {
    return photos.size();
  }

  @Override
  public int getItemPosition(Object object) {
    // A list size is never negative, so this returns POSITION_NONE and the pager recreates every
    // page after notifyDataSetChanged.
    return photos.size() >= 0 ? POSITION_NONE : POSITION_UNCHANGED;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Removes the prebuilt view for this position; views are kept in pageViews and reused, not
    // discarded.
    container.removeView(pageViews.get(position));
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    PhotoView imageView = pageViews.get(position);
    container.addView(imageView);
    PhotoBean photo = photos.get(position);
    // 支持共享元素，单独设置每个PhotoView的TransitionName
    ViewCompat.setTransitionName(imageView, photo.staticUrl);
    ImageLoader.loadWithOptions(photo.staticUrl, imageView, ImageLoader.resourceOptions(0));

    // 最大缩放级别
    imageView.setMaximumScale(10);

    // 触摸响应

    imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
      @Override
      public void onPhotoTap(View view, float x, float y) {
        if (PhotoPagerAdapter.this.listener != null) {
          PhotoPagerAdapter.this.listener.onDismiss();
        }
      }

      public void onOutsidePhotoTap() {
        if (PhotoPagerAdapter.this.listener != null) {
          PhotoPagerAdapter.this.listener.onDismiss();
        }
      }
    });

    imageView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (PhotoPagerAdapter.this.listener != null) {
          PhotoPagerAdapter.this.listener.onImageLongPress(position);
        }
        // Returning true consumes the long press so no click follows it.
        return true;
      }
    });
    return imageView;
  }

  @Override
  public void notifyDataSetChanged() {
    // Rebuilding before super ensures pageViews matches the new photo list when pages are
    // instantiated again.
    initPages();
    super.notifyDataSetChanged();
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void release() {
    listener = null;
    if (photos != null) {
      photos.clear();
      photos = null;
    }
    if (pageViews != null) {
      pageViews.clear();
      pageViews = null;
    }
    context = null;
  }

  public void initPages() {
    // Clears the old views first, so repeated calls do not grow the list.
    pageViews.clear();
    int count = photos.size();
    // 有2张图片时多补一个view
    if (count == 2) {
      count++;
    }
    for (int i = 0; i < count; i++) {
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
      );
      // Each view is created from the stored context, which release sets to null.
      PhotoView imageView = new PhotoView(context);
      imageView.setLayoutParams(layoutParams);
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      pageViews.add(imageView);
    }
  }

  public interface PhotoActionListener {
    void onSave();

    void onDismiss();

    void onImageLongPress(int position);
  }
}
