package app.image.glide;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

/**
 * 描述：图片下载，清理缓存
 */

public class ImageLoader {

    private static volatile ImageLoader instance;
    private Application application;

    private ImageLoader() {
        application = App.getAppInstance();
    }

    public static RequestOptions createDefaultOptions() {
        return createPlaceholderOptions(R.drawable.shape_game_icon_default_86)
                .transform(
                new RoundedCornerTransformation(DensityUtils.dpToPx(86.0F),
                        RoundedCornerTransformation.CornerType.ALL, false));
    }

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
    private String computeCacheKey(String str) {
        final App app = App.getAppInstance();

        try {
            BaseRequestOptions<?> rs = Glide.with(app).load(str).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            Options options = rs.getOptions();

            byte[] resourceClassBytes = Bitmap.class.getName()
                    .getBytes(StringDecoder.decode(new byte[]{51, 111, 32, 22, 94}, new byte[]{102, 59}));

            Key transformation = (Transformation) rs.getTransformations().get(Bitmap.class);
            int width = Integer.MIN_VALUE;
            int height = Integer.MIN_VALUE;
            MemorySizeCalculator memoryCalculator = new MemorySizeCalculator.Builder(app).build();
            LruArrayPool arrayPool = new LruArrayPool(memoryCalculator.getArrayPoolSizeInBytes());
            byte[] dimensions = arrayPool.getExact(8, byte[].class);

            ByteBuffer.wrap(dimensions).putInt(width).putInt(height).array();

            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{22, 49, 4, 84, 119, 76, 115}, new byte[]{69, 121}));

            EmptySignature.obtain().updateDiskCacheKey(digest);

            GlideUrl signature = new GlideUrl(str);
            signature.updateDiskCacheKey(digest);
            digest.update(dimensions);
            if (transformation != null) {
                transformation.updateDiskCacheKey(digest);
            }

            options.updateDiskCacheKey(digest);
            digest.update(resourceClassBytes);
            return Util.sha256BytesToHex(digest.digest()) + StringDecoder.decode(new byte[]{-115, -81}, new byte[]{-93, -97});
        } catch (Exception e) {
            return null;
        }
    }

    public static class ImageRequestBuilder {
        private Object model;
        private ImageView imageView;
        private Context context;
        private int placeholderId;
        private Transformation transformation;
        private Object tag;
        private boolean skipMemoryCache = false;
        private static CircleCrop circleCrop;
        private SimpleTarget target;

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

        public ImageRequestBuilder withSquareSize(int squareSize2) {
            return withSize(squareSize2, squareSize2);
        }

        public ImageRequestBuilder withTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public ImageRequestBuilder withContext(Context context) {
            this.context = context;
            return this;
        }

        public void into2() {
            if((context instanceof Activity)){
                if(((Activity)context).isFinishing()) return;
            }
            if (tag == null) {
                tag = model;
            }
            if (imageView != null) {
                imageView.setTag(R.id.tag_key_start, tag);

                // 相同tag的图片已加载完成，不再重复加载
                if (imageView.getTag(R.id.tag_key_end) != null &&
                        String.valueOf(tag)
                        .equals(imageView.getTag(R.id.tag_key_end).toString())) {
                    return;
                }
            }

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

            RequestOptions options = new RequestOptions()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            if (placeholderId > 0) {
                options =
                        options.placeholder(placeholderId)
                                .error(placeholderId);
            }
            if (transformation != null) {
                options.transform(transformation);
            }

            if(skipMemoryCache){
                options.skipMemoryCache(skipMemoryCache);
            }
            if(width != 0 && height != 0){
                options.override(width, height);
            }

            glide.load(model).apply(options).into(
                    new TagImageTarget(imageView, target, tag).withTag(tag));
        }

        public ImageRequestBuilder withTransformation(Transformation transformation) {
            this.transformation = transformation;
            return this;
        }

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

    public void clearTags(ImageView imageView) {
        imageView.setTag(R.id.tag_key_start, null);
        imageView.setTag(R.id.tag_key_end, null);
    }

    public void clearMemoryCache() {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(application).clearMemory();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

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

    public String getCachePath(String url){
        String computeCacheKey = computeCacheKey(url);
        String cachePath = "";
        if(computeCacheKey!=null){
            cachePath = App.getAppInstance().getCacheDir().getAbsolutePath()+
                    StringDecoder.decode(new byte[]{19, -126, 81, -118, 91, -114, 99, -122, 93, -123, 93, -116, 89, -103, 99, -113, 85, -104, 87, -76, 95, -118, 95, -125, 89, -60}, new byte[]{60, -21})+computeCacheKey;
        }
        return cachePath;
    }

    public void clearCache(final ClearListener clearListener) {
        clearListener.onStart();
        clearMemoryCache();
        clearDiskCache2(clearListener);
    }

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
        loadBitmap(path,0,0,options,imageLoadingListener);
    }

    public static void loadBitmapSimple(String path,
                                        RequestListener<Bitmap> imageLoadingListener){
        loadBitmapWithOptions(path, new RequestOptions(), imageLoadingListener);
    }

    public void clearDiskCache2(final ClearListener clearListener) {
        try {
            Runnable cacheClearRunnable = new Runnable() {
                @Override
                public void run() {
                    Glide.get(application).clearDiskCache();
                    String path = application.getExternalCacheDir()+
                            StringDecoder.decode(new byte[]{}, new byte[]{});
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

    private void deletePath(String path, Boolean deleteThis) {
        if (!TextUtils.isEmpty(path))
            try {
                File file = new File(path);
                if (file.isDirectory())  // 如果是目录，递归判断，如果是文件，删除
                {
                    File[] files = file.listFiles();
                    for (File file2 : files) {
                        deletePath(file2.getAbsolutePath(), true);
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
        private SimpleTarget target;
        private WeakReference<ImageView> imageViewRef;
        private Object tag;

        private TagImageTarget(ImageView imageView, SimpleTarget target, Object tag) {
            imageViewRef = new WeakReference<>(imageView);
            this.target = target;
        }

        public TagImageTarget withTag(Object tag) {
            this.tag = tag;
            return this;
        }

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

        @Override
        public final void onLoadCleared(@Nullable Drawable placeholder) {
            if (target != null) {
                target.onLoadCleared(placeholder);
            }
        }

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

    private static RequestManager requestManagerOf(Context model) {
        RequestManager requestManager = Glide.with(model);
        return requestManager;
    }

    public interface ClearListener {

        void onStart();

        void onError();

        void onComplete();
    }

    private static RequestOptions createPlaceholderOptions(int placeholderId) {
        RequestOptions requestOptions =
                new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(false);

        if (placeholderId > 0) {
            requestOptions =
                    (RequestOptions) requestOptions.placeholder(placeholderId).error(placeholderId);
        }

        return requestOptions;
    }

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

    public static void pauseRequests2(Context context) {
        Glide.with(context).pauseRequests();
    }

    public static void resumeRequests2(Context context) {
        Glide.with(context).resumeRequests();
    }
}
