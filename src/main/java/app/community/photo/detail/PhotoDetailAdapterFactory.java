/*
 * Recycler adapter for photo detail items: each item, whatever its view type, is inflated from
 * layout_content_detail_picture and bound by a PhotoDetailHolder that gets this adapter.
 */
package app.community.photo.detail;

import android.content.Context;
import android.view.View;

import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.danke.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

public class PhotoDetailAdapterFactory extends BaseRecyclerAdapter<com.ralrivia.cctool.bean.community.PhotoBean> {
    @Override
    public BaseViewHolder<com.ralrivia.cctool.bean.community.PhotoBean> createHolder(View itemView, int viewType) {
        return new PhotoDetailHolder(itemView, this);
    }

    @Override
    public int getLayoutId(Context context, int viewType) {
        return R.layout.layout_content_detail_picture;
    }
}
