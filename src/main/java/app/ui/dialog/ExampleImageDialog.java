/*
 * Shows a dialog with a vertical recycler list of example photos, an optional title and a close
 * control. The photo list comes from the constructor and the title from setTitleText. Both are
 * read only in bindView, so the title must be set before the first show.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.danke.R;

import java.util.List;

import app.community.photo.detail.PhotoDetailAdapterFactory;

public class ExampleImageDialog extends BaseDialog {

    private String title;
    private List<PhotoBean> photos;
    private PhotoDetailAdapterFactory adapter;

    public ExampleImageDialog(Context context, List<PhotoBean> list) {
        super(context);
        this.photos = list;
    }

    public ExampleImageDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void bindView(View contentView) {
        // With an empty or null title, the text from the layout stays in place.
        TextView tvTitle = (TextView) contentView.findViewById(R.id.dlg_notice_title);
        if (!TextUtils.isEmpty(this.title)) {
            tvTitle.setText(this.title);
        }

        View closeView = contentView.findViewById(R.id.dlg_close);
        // Close dismisses directly, so no cancel listener runs.
        closeView.setOnClickListener(v -> onCloseClick(v));

        RecyclerView recyclerView = contentView.findViewById(R.id.layout_recycleview);

        // The adapter receives the photos, the dialog's main-thread handler and the context before
        // it is attached. notifyDataSetChanged then redraws the rows from the items just set.
        PhotoDetailAdapterFactory adapterFactory = new PhotoDetailAdapterFactory();
        adapter = adapterFactory;
        adapterFactory.setItems(this.photos);
        adapter.setHandler(this.mainHandler);
        adapter.setContext(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_example_image;
    }
}
