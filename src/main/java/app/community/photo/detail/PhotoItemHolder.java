/*
 * Binds one cell of a photo picker grid. When supportCamera is on, position 0 becomes a camera
 * tile and shows no thumbnail or check box. Every other position shows a rounded thumbnail and,
 * unless forbidSelect is on, a check box that reflects bean.selected. Taps go to a
 * PhotoSelectListener with the adapter position. The check area reports onPhotoUnselected, and the
 * thumbnail reports onPhotoSelected.
 */
package app.community.photo.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.cctool.widget.community.PhotoImageView;
import com.ralrivia.danke.R;

import app.image.glide.ImageLoader;
import adapter.BaseViewHolder;
import app.photo.listener.PhotoSelectListener;

public class PhotoItemHolder extends BaseViewHolder<PhotoBean> {
    /**
     * Read on every bind, so a setter affects a cell only from its next bind.
     */
    private boolean supportCamera = true, forbidSelect = false;
    /**
     * May be null, in which case taps do nothing.
     */
    private PhotoSelectListener model;
    private View itemView;

    public PhotoItemHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        this.itemView = itemView;
    }

    public void setModel(PhotoSelectListener model) {
        this.model = model;
    }

    public void setSupportCamera(boolean supportCamera) {
        this.supportCamera = supportCamera;
    }

    @Override
    public void bind(PhotoBean bean, int position) {
        super.bind(bean, position);
        PhotoImageView imageView = itemView.findViewById(R.id.fragment_choice_photo_item_icon);
        View checkLayout = itemView.findViewById(R.id.fragment_choice_photo_item_check_layout);
        ImageView checkView = itemView.findViewById(R.id.fragment_choice_photo_item_check);
        TextView cameraView = itemView.findViewById(R.id.fragment_choice_photo_item_camera);

        // With supportCamera at its default of true, the first adapter position is always the
        // camera tile.
        if (supportCamera && position == 0) {
            imageView.setVisibility(View.GONE);
            cameraView.setVisibility(View.VISIBLE);
            checkLayout.setVisibility(View.GONE);

            cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null) model.onPhotoUnselected(position);
                }
            });
        } else {
            imageView.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.GONE);
            // Hiding the whole check layout also blocks its click listener, since a gone view gets
            // no taps.
            if (forbidSelect) {
                checkLayout.setVisibility(View.GONE);
            } else {
                // The check state comes from bean.selected, so selection changes show only after
                // the cell is rebound.
                checkView.setSelected(bean.selected);
                checkLayout.setVisibility(View.VISIBLE);
            }
            // Thumbnail from the preview URL with an icon_default placeholder rounded to 7; the
            // callbacks return false so the image still reaches the view.
            ImageLoader.loadIntoView(bean.previewUrl, imageView, ImageLoader.roundedPlaceholderOptions(R.drawable.icon_default, 7), new RequestListener<Object>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {

                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {

                    return false;
                }
            });

            // Listeners are replaced on each bind so recycled cells report the position they now
            // show.
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null) model.onPhotoUnselected(position);
                }
            });


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null) model.onPhotoSelected(position);
                }
            });
        }
    }

    public void setForbidSelect(boolean forbidSelect) {
        this.forbidSelect = forbidSelect;
    }
}
