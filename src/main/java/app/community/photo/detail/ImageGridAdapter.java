/*
 * Feeds a grid of uploaded images, each cell showing a rounded thumbnail and a delete button.
 * getView inflates a cell once and stores a ViewHolder in its tag, then bindView loads the image
 * and sets fresh click listeners. Both listeners report the cell's position to an
 * ItemActionListener: one for a cell tap, one for its delete button.
 */
package app.community.photo.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.danke.R;

import java.util.List;

import app.image.glide.ImageLoader;

public class ImageGridAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes made by the owner show up after notifyDataSetChanged; getCount
     * does not check it for null.
     */
    private List<PhotoBean> photoBeans;
    private Context context;
    private ItemActionListener listener;

    public ImageGridAdapter(Context context, List<PhotoBean> beans, ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        photoBeans = beans;
    }

    @Override
    public int getCount() {
        return photoBeans.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return photoBeans.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // The position doubles as the id, so ids are not stable when items are removed.
        return paramInt;
    }

    @Override
    public int getViewTypeCount() {
        // With one view type, any recycled convertView can be rebound to any position.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout params are set here explicitly as
            // wrap_content in both directions.
            convertView = LayoutInflater.from(context).inflate((R.layout.layout_upload_img), null);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The holder is only created for new views; bindView reads it back from the tag on
            // every bind.
            final ViewHolder holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.layout_img);
            holder.deleteButton = convertView.findViewById(R.id.layout_img_delete);
            convertView.setTag(holder);
        }
        bindView(position, convertView);
        return convertView;
    }

    private void bindView(final int position, final View convertView) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        PhotoBean bean = photoBeans.get(position);
        // Loads the static URL with an icon_default placeholder rounded to 8; both callbacks
        // return false, so Glide still delivers the result to the view.
        ImageLoader.loadIntoView(bean.staticUrl, holder.image, ImageLoader.roundedPlaceholderOptions(R.drawable.icon_default, 8), new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {

                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {

                return false;
            }
        });

        // Listeners are replaced on each bind so a recycled cell reports its current position, not
        // an old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView deleteButton;
    }

    /**
     * Receives the grid position of the tapped cell or of the cell whose delete button was
     * pressed.
     */
    public interface ItemActionListener {
        void onItemClick(int postion);

        void onDeleteClick(int postion);
    }
}
