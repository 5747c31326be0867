/*
 * Wraps Glide for the app. A lazily created singleton handles cache clearing, directory sizing and
 * cache-file lookup, while static helpers build RequestOptions presets and start loads into
 * ImageViews, custom targets or background bitmap requests. ImageRequestBuilder collects a model,
 * view, context and options, and its into() pairs each load with a TagImageTarget. The two share
 * the view tags R.id.tag_key_start (the request the view wants now) and R.id.tag_key_end (the
 * request last shown) to drop stale results and to skip repeated loads. loadWhenSized also writes
 * tag_key_end, storing a per-call token there, and most presets come from baseOptions.
 */
package app.image.glide;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.util.Util;
import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.StringDecoder;
import app.common.util.DensityUtils;
import app.core.common.util.thread.ThreadPoolManager;
import app.image.glide.RoundedCornerTransformation.CornerType;

/**
 * 描述：图片下载，清理缓存
 */

public class ImageLoader {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ImageLoader instance;
    private Application application;

    private ImageLoader() {
        // The application object is the context used for Glide.get in the cache-clearing methods.
        application = App.getAppInstance();
    }

    /**
     * Preset for icon-style images: source data cached on disk, memory cache kept, the default
     * icon shape as both placeholder and error, and all four corners rounded with an 86dp radius
     * converted to pixels.
     */
    public static RequestOptions createDefaultOptions() {
        return createPlaceholderOptions(R.drawable.shape_game_icon_default_86)
                .transform(
                new RoundedCornerTransformation(DensityUtils.dpToPx(86.0F),
                        RoundedCornerTransformation.CornerType.ALL, false));
    }

    /**
     * The check outside the lock skips locking after the first call; the second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static ImageLoader getInstance(){
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }

        return instance;
    }

    /**
     * 按Glide磁盘缓存的规则计算缓存文件名，出现异常时返回null
     */
    @Nullable
    private String computeCacheKey(String url) {
        final App app = App.getAppInstance();

        try {
            // Builds a request without starting it, with the RESOURCE strategy, so that its
            // options and transformations can be fed into the digest below.
            BaseRequestOptions<?> requestOptions = Glide.with(app).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            Options options = requestOptions.getOptions();

            // The resource class name as bytes, in the charset whose name StringDecoder returns;
            // it is the last input to the digest.
            byte[] resourceClassBytes = Bitmap.class.getName()
                    .getBytes(StringDecoder.decode(new byte[]{51, 111, 32, 22, 94}, new byte[]{102, 59}));

            Key transformation = requestOptions.getTransformations().get(Bitmap.class);
            // Both sizes are Integer.MIN_VALUE, the value of Glide's Target.SIZE_ORIGINAL, so the
            // key describes a load at original size.
            int width = Integer.MIN_VALUE;
            int height = Integer.MIN_VALUE;
            MemorySizeCalculator memoryCalculator = new MemorySizeCalculator.Builder(app).build();
            LruArrayPool arrayPool = new LruArrayPool(memoryCalculator.getArrayPoolSizeInBytes());
            // Eight bytes hold width then height as two big-endian ints written by the ByteBuffer
            // below.
            byte[] dimensions = arrayPool.getExact(8, byte[].class);

            ByteBuffer.wrap(dimensions).putInt(width).putInt(height).array();

            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{22, 49, 4, 84, 119, 76, 115}, new byte[]{69, 121}));

            // The digest is fed in a fixed order: signature, source URL, size bytes,
            // transformation if any, options, resource class. Reordering or dropping any step
            // gives a different hash and so a different file name.
            EmptySignature.obtain().updateDiskCacheKey(digest);

            GlideUrl signature = new GlideUrl(url);
            signature.updateDiskCacheKey(digest);
            digest.update(dimensions);
            if (transformation != null) {
                transformation.updateDiskCacheKey(digest);
            }

            options.updateDiskCacheKey(digest);
            digest.update(resourceClassBytes);
            // The hex digest with a decoded suffix appended forms the file name. Any exception
            // above, such as an unknown algorithm or charset name, makes the method return null.
            return Util.sha256BytesToHex(digest.digest()) + StringDecoder.decode(new byte[]{-115, -81}, new byte[]{-93, -97});
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fluent builder for a single load, where setters only store values and nothing starts until
     * into(). withRoundedCorners, withCircleCrop, withTransformation and a positive radius in
     * withPlaceholderAndRadius all write the same field, so the last one called wins.
     */
    public static class ImageRequestBuilder {
        private Object model;
        private ImageView imageView;
        private Context context;
        private int placeholderId;
        private Transformation transformation;
        private Object tag;
        private boolean skipMemoryCache = false;
        /**
         * Static, so one CircleCrop is created lazily on first use and then shared by every
         * builder.
         */
        private static CircleCrop circleCrop;
        private SimpleTarget target;

        /**
         * Pixel size override, applied in into() only when both values are nonzero.
         */
        private int width;
        private int height;

        public ImageRequestBuilder withRoundedCorners(float radiusInDp) {
            this.transformation =
                    new RoundedCorners(
                            DensityUtils.dpToPx(radiusInDp));
            return this;
        }

        public ImageRequestBuilder() {
        }

        public ImageRequestBuilder withSquareSize(int squareSize) {
            return withSize(squareSize, squareSize);
        }

        public ImageRequestBuilder withTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public ImageRequestBuilder withContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Starts the load. context must have been set, since it picks the Glide request manager.
         * imageView may be null, in which case only the optional SimpleTarget receives callbacks.
         */
        public void into() {
            // A finishing Activity gets no new request.
            if((context instanceof Activity)){
                if(((Activity)context).isFinishing()) return;
            }
            // Without an explicit tag the model itself identifies the request, so loading the same
            // URL into a view twice in a row is seen as a repeat.
            if (tag == null) {
                tag = model;
            }
            if (imageView != null) {
                // tag_key_start is written before the repeat check, so any older request still
                // running for this view no longer matches in TagImageTarget and its result is
                // dropped.
                imageView.setTag(R.id.tag_key_start, tag);

                // 相同tag的图片已加载完成，不再重复加载
                if (imageView.getTag(R.id.tag_key_end) != null &&
                        String.valueOf(tag)
                        .equals(imageView.getTag(R.id.tag_key_end).toString())) {
                    return;
                }
            }

            // String models are trimmed, so " a.png " and "a.png" load the same thing; Integer
            // models such as resource ids pass through unchanged.
            if (!(model instanceof Integer)) {
                if (model instanceof String) {
                    if(TextUtils.isEmpty(model.toString())){
                        model = "";
                    }
                    model = ((String) model).trim();
                }
            }

            if (tag instanceof String) {
                if(TextUtils.isEmpty(model.toString())){
                    tag = "";
                }
            }
            final RequestManager glide = getRequestManager(context);

            // Fresh options per call: high priority and the RESOURCE strategy, which caches the
            // transformed result on disk.
            RequestOptions options = new RequestOptions()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // The placeholder also serves as the error drawable; a zero or negative id leaves both
            // unset.
            if (placeholderId > 0) {
                options =
                        options.placeholder(placeholderId)
                                .error(placeholderId);
            }
            if (transformation != null) {
                options.transform(transformation);
            }

            // false leaves Glide's default memory caching in place.
            if(skipMemoryCache){
                options.skipMemoryCache(skipMemoryCache);
            }
            // For example, withSize(200, 0) sets no override, and TagImageTarget, built through
            // SimpleTarget's no-argument constructor, then asks for the original size.
            if(width != 0 && height != 0){
                options.override(width, height);
            }

            // Loads into a TagImageTarget rather than into the view, so the result is applied only
            // if the view still wants this tag; the tag reaches the target through withTag.
            glide.load(model).apply(options).into(
                    new TagImageTarget(imageView, target, tag).withTag(tag));
        }

        public ImageRequestBuilder withTransformation(Transformation transformation) {
            this.transformation = transformation;
            return this;
        }

        /**
         * A null model is stored as an empty string.
         */
        public ImageRequestBuilder withModel(Object model) {
            if (model == null) {
                this.model = "";
            } else {
                this.model = model;
            }

            return this;
        }

        public ImageRequestBuilder withSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        /**
         * Default icon placeholder with 8dp rounded corners.
         */
        public ImageRequestBuilder withDefaultRounding() {
            return withPlaceholderAndRadius(R.drawable.shape_game_icon_default_13, 8);
        }

        public ImageRequestBuilder withSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ImageRequestBuilder withImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public ImageRequestBuilder withRadius(int radiusInDp) {
            return withPlaceholderAndRadius(R.drawable.shape_game_icon_default_13, radiusInDp);
        }

        /**
         * A radius of zero or less only sets the placeholder and keeps whatever transformation was
         * set before.
         */
        public ImageRequestBuilder withPlaceholderAndRadius(int placeholderId, int radiusInDp) {
            this.placeholderId = placeholderId;
            if (radiusInDp > 0) {
                this.withRoundedCorners(radiusInDp);
            }

            return this;
        }

        public ImageRequestBuilder withPlaceholder(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public ImageRequestBuilder withCircleCrop() {
            if (circleCrop == null) {
                circleCrop = new CircleCrop();
            }
            this.transformation = circleCrop;
            return this;
        }

        public ImageRequestBuilder withTarget(SimpleTarget target) {
            this.target = target;
            return this;
        }
    }

    /**
     * With both tags cleared, the next into() for this view with the same tag is no longer skipped
     * as already loaded.
     */
    public void clearTags(ImageView imageView) {
        imageView.setTag(R.id.tag_key_start, null);
        imageView.setTag(R.id.tag_key_end, null);
    }

    /**
     * Glide's memory clear has to run on the main thread. Called from any other thread, this
     * method does nothing, and errors are only logged.
     */
    public void clearMemoryCache() {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(application).clearMemory();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Recursively sums file lengths; for example, a directory holding files of 10 and 20 bytes
     * plus a subdirectory with one 5-byte file gives 35. If listFiles returns null, the loop
     * throws into the catch and the sum gathered so far at that level is returned.
     */
    public long computeDirectorySize(File dir) {
        long size = 0;
        try {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    size += computeDirectorySize(file);
                } else
                    size += file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Joins the app cache directory, a decoded path segment and the computed key, and returns an
     * empty string when the key can't be computed.
     */
    public String getCachePath(String url){
        String computeCacheKey = computeCacheKey(url);
        String cachePath = "";
        if(computeCacheKey!=null){
            cachePath = App.getAppInstance().getCacheDir().getAbsolutePath()+
                    StringDecoder.decode(new byte[]{19, -126, 81, -118, 91, -114, 99, -122, 93, -123, 93, -116, 89, -103, 99, -113, 85, -104, 87, -76, 95, -118, 95, -125, 89, -60}, new byte[]{60, -21})+computeCacheKey;
        }
        return cachePath;
    }

    /**
     * onStart runs synchronously, then the memory clear (main thread only), then the disk clear,
     * which reports onComplete or onError.
     */
    public void clearCache(final ClearListener clearListener) {
        clearListener.onStart();
        clearMemoryCache();
        clearDiskCache(clearListener);
    }

    /**
     * Background load through the application context, so it is not bound to any screen's
     * lifecycle, and the result arrives only through the listener. Sizes are changed only when one
     * is zero; then each non-positive one becomes SIZE_ORIGINAL. For example, (0, 300) loads at
     * original width and 300 px height, while (-1, 50) is passed on unchanged.
     */
    public static void loadBitmap(String path, int width, int height, RequestOptions options,
                                  RequestListener<Bitmap> imageLoadingListener){
        try {
            if(TextUtils.isEmpty(path)){
                path = "";
            }
            if (width == 0 || height == 0){
                if (width <= 0){
                    width = Target.SIZE_ORIGINAL;
                }
                if (height <= 0){
                    height = Target.SIZE_ORIGINAL;
                }
            }
            Glide.with(App.getAppInstance()).asBitmap().load(path).apply(options).listener(imageLoadingListener)
                    .submit(width,height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadBitmapWithOptions(String path, RequestOptions options,
                                             RequestListener<Bitmap> imageLoadingListener){
        // Zero sizes make loadBitmap load at original size.
        loadBitmap(path,0,0,options,imageLoadingListener);
    }

    public static void loadBitmapSimple(String path,
                                        RequestListener<Bitmap> imageLoadingListener){
        // Empty RequestOptions, so Glide's defaults apply.
        loadBitmapWithOptions(path, new RequestOptions(), imageLoadingListener);
    }

    /**
     * Clears Glide's disk cache, deletes the files under a path built from the external cache
     * directory, then calls onComplete on whichever thread ran the job. onError comes only from
     * the outer catch, which covers the inline case but not a job already handed to the pool.
     */
    public void clearDiskCache(final ClearListener clearListener) {
        try {
            Runnable cacheClearRunnable = new Runnable() {
                @Override
                public void run() {
                    Glide.get(application).clearDiskCache();
                    String path = application.getExternalCacheDir()+
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                    // true also removes the top directory once it is empty.
                    deletePath(path, true);
                    clearListener.onComplete();
                }
            };
            // 磁盘缓存不能在主线程清理
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ThreadPoolManager.getInstance().executeCached(cacheClearRunnable);
            } else {
                cacheClearRunnable.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
            clearListener.onError();
        }
    }

    private Context getContext(Object model) {
        Context context;
        if (model instanceof Activity) {
            context = ((FragmentActivity) model).getApplication();
        } else if (model instanceof Fragment) {
            context = ((Fragment) model).getActivity();
        } else if (model instanceof android.app.Fragment) {
            context = ((android.app.Fragment) model).getActivity();
        } else {
            context = (Context) model;
        }
        return context;
    }

    /**
     * Depth-first delete where children always get deleteThis true. The path itself goes only when
     * deleteThis is set, and a directory only if it is empty after its children, so one
     * undeletable file keeps every directory above it. A null or empty path does nothing, and an
     * exception ends work on that directory.
     */
    private void deletePath(String path, Boolean deleteThis) {
        if (!TextUtils.isEmpty(path))
            try {
                File file = new File(path);
                if (file.isDirectory())  // 如果是目录，递归判断，如果是文件，删除
                {
                    File[] files = file.listFiles();
                    for (File child : files) {
                        deletePath(child.getAbsolutePath(), true);
                    }
                }
                if (deleteThis) {
                    if (!file.isDirectory()) {  // 如果是文件，删除
                        file.delete();
                    } else {  // 目录
                        if (file.listFiles().length == 0)
                            file.delete();  // 删除空目录
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 只有ImageView当前的tag与本次请求一致时才设置图片
     */
    public static class TagImageTarget extends SimpleTarget<Drawable> {
        /**
         * Optional second target that receives every callback after the view has been handled.
         */
        private SimpleTarget target;
        /**
         * A weak reference does not keep the view from being collected; once it is gone, only the
         * extra target is called.
         */
        private WeakReference<ImageView> imageViewRef;
        /**
         * Tag of the request this target serves, compared against the view's tag_key_start.
         */
        private Object tag;

        private TagImageTarget(ImageView imageView, SimpleTarget target, Object tag) {
            imageViewRef = new WeakReference<>(imageView);
            this.target = target;
        }

        public TagImageTarget withTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Shows the placeholder without checking tags, so a newer request's start always replaces
         * what is on screen.
         */
        @Override
        public final void onLoadStarted(@Nullable Drawable placeholder) {

            if (imageViewRef != null) {
                ImageView imageView = imageViewRef.get();
                if (imageView != null) {
                    imageView.setImageDrawable(placeholder);
                }
            }

            if (target != null) {
                target.onLoadStarted(placeholder);
            }
        }

        /**
         * Sets the image only if the view still wants this tag, then records the tag in
         * tag_key_end so into() skips an identical later request. The extra target gets the
         * resource in every case.
         */
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {

            if (imageViewRef != null) {
                ImageView imageView = imageViewRef.get();
                if (imageView != null) {
                    Object imageViewTag = imageView.getTag(R.id.tag_key_start);
                    if (tag.equals(imageViewTag)) {
                        imageView.setTag(R.id.tag_key_end, tag);
                        imageView.setImageDrawable(resource);
                    }
                }
            }

            if (target != null) {
                target.onResourceReady(resource, transition);
            }
        }

        /**
         * Leaves the view as it is; only the extra target is told.
         */
        @Override
        public final void onLoadCleared(@Nullable Drawable placeholder) {
            if (target != null) {
                target.onLoadCleared(placeholder);
            }
        }

        /**
         * A failed current request clears both tags, so a retry with the same tag is not mistaken
         * for a finished load, and shows the error drawable. A stale failure leaves the view
         * untouched.
         */
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (imageViewRef != null) {
                ImageView imageView = imageViewRef.get();
                if (imageView != null) {
                    Object imageViewTag = imageView.getTag(R.id.tag_key_start);
                    if (tag.equals(imageViewTag)) {
                        imageView.setTag(R.id.tag_key_start, null);
                        imageView.setTag(R.id.tag_key_end, null);

                        imageView.setImageDrawable(errorDrawable);
                    }
                }
            }

            if (target != null) {
                target.onLoadFailed(errorDrawable);
            }
        }
    }

    /**
     * Glide.with ties the requests to the lifecycle of the given context when it is an Activity.
     */
    private static RequestManager requestManagerOf(Context model) {
        return Glide.with(model);
    }

    /**
     * Callbacks of clearCache: onStart runs on the caller's thread, while onComplete can arrive on
     * a pool thread.
     */
    public interface ClearListener {

        void onStart();

        void onError();

        void onComplete();
    }

    /**
     * Same settings as baseOptions: source data cached on disk, memory cache used, and the id as
     * both placeholder and error when positive.
     */
    private static RequestOptions createPlaceholderOptions(int placeholderId) {
        RequestOptions requestOptions =
                new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(false);

        if (placeholderId > 0) {
            requestOptions =
                    requestOptions.placeholder(placeholderId).error(placeholderId);
        }

        return requestOptions;
    }

    /**
     * Loads model into target with high priority, no animation, placeholderId only as the error
     * drawable, and a RoundTransformation built from the model. The RESOURCE strategy caches the
     * rounded result, keyed by that transformation's radius, padding and scale.
     */
    public static void loadRounded(final Context context, Object model, int placeholderId, float scale,
                            int radius, SimpleTarget<Drawable> target) {
        RequestManager requestManager = requestManagerOf(context);

        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH).dontAnimate()
                .error(placeholderId);
        requestOptions =
                requestOptions.transform(
                        new RoundTransformation(model, scale, radius));

        requestOptions = requestOptions.diskCacheStrategy(
                DiskCacheStrategy.RESOURCE);
        RequestBuilder<Drawable> requestBuilder = requestManager
                .load(model)
                .apply(requestOptions);
        requestBuilder.into(target);
    }

    public static RequestManager getRequestManager(Context context) {
        return requestManagerOf(context);
    }

    public static void pauseRequests(Context context) {
        // Requests on this context's manager stay paused until resumeRequests is called with the
        // same context.
        Glide.with(context).pauseRequests();
    }

    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }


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
        // Goes through loadWhenSized, so a view with WRAP_CONTENT or no layout params gets a
        // full-size bitmap set by hand.
        loadWhenSized(url, imageView, optionsBuilder, null);
    }

    /**
      * 加载网络图片
      */
    public static void loadDefault(String url, ImageView imageView) {
        // With null options, both branches of loadWhenSized fall back to baseOptions(-1).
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
        if (optionsBuilder == null) {
            // No placeholder; source data is cached on disk.
            optionsBuilder = ImageLoader.baseOptions(-1);
        }
        loadBitmap(url, w, h, optionsBuilder, requestListener);
    }

    /**
      * 加载大图
      */
    public static void loadBitmapOriginal(String url, RequestListener requestListener) {
        // The raw RequestListener type lets one listener receive either a GIF or a Bitmap from
        // loadImageSized.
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
            // A third of the screen width at a 220:180 ratio. For example, a 1080 px screen gives
            // w = 360 and h = 360 * 180 / 220 = 294 after integer division.
            int w = screenWidth / 3;
            int h = w * 180 / 220;
            RequestOptions options = grayPlaceholderOptions();
            loadImageSized(url, w, h, options, requestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Base of most presets: DATA caches the source data on disk and the memory cache stays on. A
     * positive place id becomes both placeholder and error; callers pass -1 for none.
     */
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
        // Returns exactly what baseOptions(place) returns.
        return baseOptions(place);
    }

    public static RequestOptions cornerOptions(int place, int tx, CornerType cornerType) {
        // tx is passed without dp conversion, while createDefaultOptions converts its radius with
        // dpToPx first.
        return baseOptions(place).transform(new RoundedCornerTransformation(tx, cornerType, false));
    }

    public static RequestOptions roundedPlaceholderOptions(int place, int cornerSize) {
        return baseOptions(place).transform(new RoundedCornerTransformation(cornerSize, CornerType.ALL, false));
    }

    public static RequestOptions sizedOptions(int w, int h) {
        // Fixed pixel size with no placeholder.
        return baseOptions(-1).override(w, h);
    }

    public static RequestOptions commonRoundedOptions() {
        return baseOptions(R.drawable.common_placeholder).transform(new RoundedCorners(DensityUtils.dpToPx(10.0F)));
    }

    public static RequestOptions circleOptions() {
        return baseOptions(-1).circleCrop();
    }

    public static RequestOptions grayPlaceholderOptions() {
        // A color resource id serves as placeholder and error; grayDefaultOptions and
        // grayFallbackOptions return the same settings.
        return baseOptions(R.color.color_text_gray);
    }

    public static RequestOptions grayDefaultOptions() {
        return resourceOptions(R.color.color_text_gray);
    }

    public static RequestOptions grayFallbackOptions() {
        return resourceOptions(R.color.color_text_gray);
    }

    /**
     * Background load through the application context. A URL containing either of two decoded
     * markers is decoded as a GIF and anything else as a Bitmap, so the listener may get either
     * type.
     */
    public static void loadImageSized(String url, int w, int h, RequestOptions optionsBuilder, RequestListener requestListener) {
        try {
            if (TextUtils.isEmpty(url)) {
                url = "";
            }

            if (w == 0 || h == 0) {
                // For example, (300, 0) becomes (300, SIZE_ORIGINAL) and (0, -5) becomes
                // (SIZE_ORIGINAL, SIZE_ORIGINAL); two nonzero sizes are left alone.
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

    /**
     * Picks the load path by layout params. A view whose width and height are both fixed or
     * MATCH_PARENT gets a normal Glide into(), which sizes the load from the view. A view with
     * WRAP_CONTENT or no params gets a full-size bitmap loaded in the background and set by hand.
     */
    public static void loadWhenSized(String url, ImageView imageView, RequestOptions optionsBuilder, RequestListener<Bitmap> requestListener) {
        try {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            boolean sized = false;
            if (layoutParams != null && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                sized = true;
            }

            if (!sized) {
                // A fresh token per call goes into tag_key_end. A later call for the same view, or
                // a finished ImageRequestBuilder load, replaces it, so an older bitmap is not set.
                // The caller's listener result is passed through, or false when there is none.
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
                        // Posted so the bitmap is set on the view's thread, with the token checked
                        // at that moment rather than when the load finished.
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

                // Uses the view's context, so the request follows that screen's lifecycle.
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

    /**
     * Loads straight into the view, as a GIF when the URL contains either of two decoded markers
     * and as a Bitmap otherwise. Null options become baseOptions with icon_default as both
     * placeholder and error.
     */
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
        // Null listener; loadIntoView fills in its icon_default preset only when options are null.
        ImageLoader.loadIntoView(url, imageView, optionsBuilder, null);
    }

    public static void loadWithDefaults(String url, ImageView imageView) {
        // Null options make loadIntoView apply the icon_default preset.
        ImageLoader.loadWithOptions(url, imageView, null);
    }

    /**
      * 清理硬盘缓存
      */
    public static void clearDiskCache() {
        // No thread switch is done here, unlike clearDiskCache(ClearListener), so the caller must
        // already be off the main thread.
        Glide.get(App.getAppInstance()).clearDiskCache();
    }

    /**
      * 清理内存缓存
      */
    public static void clearMemory() {
        // Glide requires the main thread for this, and unlike clearMemoryCache there is no thread
        // check.
        Glide.get(App.getAppInstance()).clearMemory();
    }
}
