/*
 * Shows one photo at its own aspect ratio in a detail list. bind first loads the preview URL only
 * to learn the image size. When that load succeeds, a task posted to the image view sets the
 * view's ratio and makes it visible. It then loads the same URL again into the view with a
 * placeholder and rounded corners. If the first load fails, nothing is applied.
 */
package app.community.photo.detail;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.cctool.widget.icon.RatioImageView;
import com.ralrivia.danke.R;

import app.image.glide.ImageLoader;
import adapter.BaseViewHolder;

public class PhotoDetailHolder extends BaseViewHolder<com.ralrivia.cctool.bean.community.PhotoBean> {
    /**
     * Kept so the image view can be found when the load callback arrives.
     */
    private final View itemView;

    public PhotoDetailHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        this.itemView = itemView;
    }

    @Override
    public void bind(final PhotoBean bean, final int position) {
        super.bind(bean, position);

        // This request is used only for its size; the image shown comes from the second request in
        // applyImageSize.
        ImageLoader.loadBitmapListener(bean.previewUrl, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object o, Target target, DataSource dataSource, boolean b) {
                RatioImageView imageView = itemView.findViewById(R.id.layout_content_detail_image);

                // Posting defers sizing to the view's message queue, so it runs on the UI thread
                // after the callback returns.
                imageView.post(() -> applyImageSize(resource, imageView, bean));
                return false;
            }

            private void applyImageSize(Object resource, RatioImageView imageView, PhotoBean bean) {
                // Both stay 0 when the resource is neither a Drawable nor a Bitmap.
                int width = 0;
                int height = 0;

                if (resource instanceof Drawable) {
                    Drawable drawable = (Drawable) resource;
                    width = drawable.getIntrinsicWidth();
                    height = drawable.getIntrinsicHeight();
                } else if (resource instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) resource;
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }

                // Example: a 1080 by 720 preview gives a 3:2 ratio, so the view's height follows
                // from its width.
                imageView.setRatio(width, height);
                imageView.setVisibility(View.VISIBLE);

                // Second load of the same URL, with common_placeholder and a corner radius of 10,
                // tagged by the preview URL.
                new ImageLoader.ImageRequestBuilder()
                        .withContext(context)
                        .withPlaceholderAndRadius(R.drawable.common_placeholder, 10)
                        .withModel(bean.previewUrl)
                        .withTag(bean.previewUrl)
                        .withImageView(imageView)
                        .into();

            }
        });

    }
}
