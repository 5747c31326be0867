package app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;
import app.StringDecoder;
import app.image.glide.RoundedCornerTransformation.CornerType;
import app.common.util.DensityUtils;

import java.io.File;

/**
 * 图片加载器
 */
public final class ImageLoader2 {

  /**
   * 加载本地文件图片
   */
  public static void loadFileInto(File file, ImageView imageView,
      RequestOptions options) {
    Glide.with(imageView.getContext())
        .load(file)
        .apply(options)
        .into(imageView);
  }

  public static void loadInto(String url, ImageView imageView,
      RequestOptions optionsBuilder) {
    loadWhenSized(url, imageView, optionsBuilder, null);
  }

  /**
   * 加载网络图片
   */
  public static void loadDefault(String url, ImageView imageView) {
    loadInto(url, imageView, null);
  }

  /**
   * 加载Bitmap
   */
  public static void loadBitmapListener(String url, RequestListener<Bitmap> requestListener) {
    loadBitmap(url, null, requestListener);
  }

  /**
   * 加载Bitmap
   */
  public static void loadBitmapSized(String url, int w, int h,
      RequestOptions optionsBuilder, RequestListener<Bitmap> requestListener) {
    try {
      if (TextUtils.isEmpty(url)) {
        url = "";
      }

      if (w == 0 || h == 0) {
        w = w > 0 ? w : Target.SIZE_ORIGINAL;
        h = h > 0 ? h : Target.SIZE_ORIGINAL;
      }

      if (optionsBuilder == null) {
        optionsBuilder = ImageLoader2.baseOptions(-1);
      }

      RequestBuilder builder;
      RequestManager requestManager = Glide.with(App.getAppInstance());

      builder = requestManager.asBitmap();

      builder.load(url)
          .apply(optionsBuilder)
          .listener(requestListener)
          .submit(w, h);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 加载大图
   */
  public static void loadBitmapOriginal(String url, RequestListener requestListener) {
    loadOriginal(url, null, requestListener);
  }

  /**
   * 加载Bitmap
   */
  public static void loadBitmap(String url, RequestOptions optionsBuilder, RequestListener<Bitmap> requestListener) {
    loadBitmapSized(url, 0, 0, optionsBuilder, requestListener);
  }

  /**
   * 加载大图
   */
  public static void loadOriginal(String url, RequestOptions optionsBuilder, RequestListener requestListener) {
    loadImageSized(url, 0, 0, optionsBuilder, requestListener);
  }

  /**
   * 加载缩略图
   */
  public static void loadThumbnail(Context context, String url, RequestListener<Bitmap> requestListener) {
    try {
      int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
      int w = screenWidth / 3;
      int h = w * 180 / 220;
      RequestOptions options = grayPlaceholderOptions();
      loadImageSized(url, w, h, options, requestListener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static RequestOptions baseOptions(int place) {
    RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
        .skipMemoryCache(false);

    if (place > 0) {
      options = options.placeholder(place)
          .error(place);
    }
    return options;
  }

  public static RequestOptions resourceOptions(int place) {
    return baseOptions(place);
  }

  public static RequestOptions cornerOptions(int place, int tx, CornerType cornerType) {
    return baseOptions(place).transform(new RoundedCornerTransformation(tx, cornerType, false));
  }

  public static RequestOptions roundedPlaceholderOptions(int place, int cornerSize) {
    return baseOptions(place).transform(new RoundedCornerTransformation(cornerSize, CornerType.ALL, false));
  }

  public static RequestOptions sizedOptions(int w, int h) {
    return baseOptions(-1).override(w, h);
  }

  public static RequestOptions commonRoundedOptions() {
    return baseOptions(R.drawable.common_placeholder).transform(new RoundedCorners(DensityUtils.dpToPx(10.0F)));
  }

  public static RequestOptions circleOptions() {
    return baseOptions(-1).circleCrop();
  }

  public static RequestOptions grayPlaceholderOptions() {
    return baseOptions(R.color.color_text_gray);
  }

  public static RequestOptions grayDefaultOptions() {
    return resourceOptions(R.color.color_text_gray);
  }

  public static RequestOptions grayFallbackOptions() {
    return resourceOptions(R.color.color_text_gray);
  }

  public static void loadImageSized(String url, int w, int h, RequestOptions optionsBuilder, RequestListener requestListener) {
    try {
      if (TextUtils.isEmpty(url)) {
        url = "";
      }

      if (w == 0 || h == 0) {
        w = w > 0 ? w : Target.SIZE_ORIGINAL;
        h = h > 0 ? h : Target.SIZE_ORIGINAL;
      }

      if (optionsBuilder == null) {
        optionsBuilder = baseOptions(-1);
      }

      RequestBuilder builder;
      RequestManager requestManager = Glide.with(App.getAppInstance());
      if (url.contains(StringDecoder.decode(new byte[]{74, -85, 13, -86}, new byte[]{100, -52})) || url.contains(StringDecoder.decode(new byte[]{-105, -33, -16, -34}, new byte[]{-71, -104}))) {
        builder = requestManager.asGif();
      } else {
        builder = requestManager.asBitmap();
      }

      builder.load(url)
          .apply(optionsBuilder)
          .listener(requestListener)
          .submit(w, h);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void loadWhenSized(String url, ImageView imageView, RequestOptions optionsBuilder, RequestListener<Bitmap> requestListener) {
    try {
      ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      boolean sized = false;
      if (layoutParams != null && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
        sized = true;
      }

      if (!sized) {
        final Object request = new Object();
        imageView.setTag(R.id.tag_key_end, request);
        loadBitmap(url, optionsBuilder, new RequestListener<Bitmap>() {
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
            if (requestListener != null) {
              return requestListener.onLoadFailed(e, o, target, b);
            }
            return false;
          }

          @Override
          public boolean onResourceReady(final Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
            imageView.post(new Runnable() {
              @Override
              public void run() {
                if (imageView.getTag(R.id.tag_key_end) == request) {
                  imageView.setImageBitmap(resource);
                }
              }
            });
            if (requestListener != null) {
              return requestListener.onResourceReady(resource, o, target, dataSource, b);
            }
            return false;
          }
        });
      } else {
        if (TextUtils.isEmpty(url)) {
          url = "";
        }

        if (optionsBuilder == null) {
          optionsBuilder = baseOptions(-1);
        }

        Glide.with(imageView.getContext()).asBitmap()
            .load(url)
            .apply(optionsBuilder)
            .listener(requestListener)
            .into(imageView);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void loadIntoView(String url, ImageView imageView, RequestOptions optionsBuilder, RequestListener<Object> requestListener) {
    try {
      if (TextUtils.isEmpty(url)) {
        url = "";
      }

      RequestBuilder builder;
      RequestManager requestManager = Glide.with(imageView.getContext());
      boolean isGif = false;
      if (url.contains(StringDecoder.decode(new byte[]{53, 33, 114, 32}, new byte[]{27, 70})) || url.contains(StringDecoder.decode(new byte[]{-105, -33, -16, -34}, new byte[]{-71, -104}))) {
        isGif = true;
        builder = requestManager.asGif().load(url);
      } else {
        builder = requestManager.asBitmap().load(url);
      }

      if (optionsBuilder == null) {
        optionsBuilder = baseOptions(R.drawable.icon_default);
      }

      if (isGif) {
        imageView.measure(View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED));
        int viewHeight = imageView.getMeasuredHeight();
        int viewWidth = imageView.getMeasuredWidth();
        if (viewWidth == 0 && viewHeight == 0) {
          optionsBuilder.getOverrideWidth();
          optionsBuilder.getOverrideHeight();
        }
      }

      builder.apply(optionsBuilder)
          .addListener(requestListener)
          .into(imageView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void loadWithOptions(String url, ImageView imageView, RequestOptions optionsBuilder) {
    ImageLoader2.loadIntoView(url, imageView, optionsBuilder, null);
  }

  public static void loadWithDefaults(String url, ImageView imageView) {
    ImageLoader2.loadWithOptions(url, imageView, null);
  }

  /**
   * 清理硬盘缓存
   */
  public static void clearDiskCache3() {
    Glide.get(App.getAppInstance()).clearDiskCache();
  }

  /**
   * 清理内存缓存
   */
  public static void clearMemory2() {
    Glide.get(App.getAppInstance()).clearMemory();
  }
}
