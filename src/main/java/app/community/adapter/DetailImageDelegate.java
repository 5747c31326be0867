/*
 * Shows a list of preview images, each sized to its loaded image's aspect ratio before it is
 * drawn, and forwards taps to a PhotoColorView by position. The adapter holds one PhotoColorView
 * and copies it into each holder in createHolder, so setModel must be called before rows are
 * created. Binding loads the URL once through ImageLoader only to learn the image size, then on
 * the UI thread sets the view's ratio, shows it and loads the URL again into the view.
 */
package app.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.cctool.widget.icon.RatioImageView;
import com.ralrivia.danke.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.image.glide.ImageLoader;
import app.tool.detail.ToolPreviewImage;
import ui.mvp.photo.view.PhotoColorView;

public class DetailImageDelegate extends BaseRecyclerAdapter<ToolPreviewImage> {

    /**
     * Handed to every holder at creation; holders built while this is null keep null and ignore
     * taps.
     */
    private PhotoColorView model;


    /**
     * Returns this so it can be chained after construction.
     */
    public DetailImageDelegate setModel(PhotoColorView model) {
        this.model = model;
        return this;
    }

    @Override
    public BaseViewHolder<ToolPreviewImage> createHolder(View view, int viewType) {
        DetailImageHolder holder = new DetailImageHolder(view, this);
        holder.setModel(model);
        return holder;
    }

    @Override
    public int getLayoutId(Context context, int viewType) {
        return R.layout.layout_detail_img;
    }

    public class DetailImageHolder extends BaseViewHolder<ToolPreviewImage> {

        private PhotoColorView model;

        public DetailImageHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bind(final ToolPreviewImage item, final int position) {
            super.bind(item, position);
            final RatioImageView view = (RatioImageView)itemView.findViewById(R.id.layout_detail_img);

            // This first load feeds only the listener; the image is put into the view by the
            // second load inside onResourceReady.
            ImageLoader.loadBitmapListener(item.imagePreviewUrl,new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    // On failure the view's ratio and visibility are left as they were, and
                    // returning false keeps Glide's default failure handling.
                    return false;
                }

                @Override
                public boolean onResourceReady(final Object resource, final Object model, final Target target, DataSource dataSource, boolean isFirstResource) {
                    // Posting runs the update on the UI thread after this callback returns.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Compares by reference with the item captured at bind time, so a late
                            // result for a recycled holder now showing another item is dropped.
                            if (bean != item) {
                                return;
                            }
                            // Resources that are neither Drawable nor Bitmap leave both at 0,
                            // giving setRatio(0, 0).
                            int intrinsicWidth = 0;
                            int intrinsicHeight = 0;
                            if (resource instanceof Drawable) {
                                Drawable resout = (Drawable) resource;
                                intrinsicWidth = resout.getIntrinsicWidth();
                                intrinsicHeight = resout.getIntrinsicHeight();
                            } else if (resource instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) resource;
                                intrinsicWidth = bitmap.getWidth();
                                intrinsicHeight = bitmap.getHeight();
                            }
                            // For example a 1200 by 800 bitmap passes setRatio(1200, 800), a 3:2
                            // ratio.
                            view.setRatio(intrinsicWidth,intrinsicHeight);
                            view.setVisibility(View.VISIBLE);
                            ImageLoader.loadWithDefaults(item.imagePreviewUrl, view);
                        }
                    });
                    // Returning false lets Glide go on with its normal handling of the resource.
                    return false;
                }
            });

            // Replaced on every bind; position is the one captured at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model != null) {
                        model.onColorSelected(position);
                    }
                }
            });
        }

        /**
         * Set by createHolder right after construction.
         */
        public void setModel(PhotoColorView model) {
            this.model = model;
        }
    }
}
