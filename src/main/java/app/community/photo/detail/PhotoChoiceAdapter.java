/*
 * Supplies photo items to a recycler list and builds each row holder, handing it the adapter's
 * camera flag, select listener and forbid flag when the holder is created. Call the chained
 * setters before rows are built, because a holder made earlier keeps the values it was given.
 */
package app.community.photo.detail;

import android.content.Context;
import android.view.View;

import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.danke.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.photo.listener.PhotoSelectListener;

public class PhotoChoiceAdapter extends BaseRecyclerAdapter<PhotoBean> {

    private boolean supportCamera = true;

    private PhotoSelectListener model;

    private boolean forbid = false;

    public PhotoChoiceAdapter setSupportCamera(boolean enable) {
        supportCamera = enable;
        return this;
    }

    public PhotoChoiceAdapter setModel(PhotoSelectListener model) {
        this.model = model;
        return this;
    }

    public PhotoChoiceAdapter setForbid(boolean forbid) {
        this.forbid = forbid;
        return this;
    }

    @Override
    public BaseViewHolder<PhotoBean> createHolder(View view, int type) {
        PhotoItemHolder holder = new PhotoItemHolder(view, this);
        holder.setModel(model);
        holder.setSupportCamera(supportCamera);
        holder.setForbidSelect(forbid);
        return holder;
    }

    @Override
    public int getLayoutId(Context context, int type) {
        return R.layout.fragment_chioce_photo_item;
    }
}
