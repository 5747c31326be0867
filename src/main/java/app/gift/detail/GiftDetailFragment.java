/*
 * Shows one item's details: a status line, its name, a joined category list, a description, a
 * photo list and a copy button. startDetail packs an id, a boolean flag and an int 0 into an
 * Intent, then launches either this fragment or FloatingGiftDetailFragment. The presenter calls
 * showDetail, which fills the header and appends the item's watermark images to the photos list
 * shared with the adapter. The bottom button copies the item's categoryCode while TrialStore
 * allows it, and tapping a photo opens the preview at that position.
 */
package app.gift.detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.cctool.activity.BaseForFloatingActivity;
import com.ralrivia.cctool.app.App;
import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.danke.R;

import java.util.ArrayList;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.ui.base.fragment.ToolbarLoadingFragment;
import app.model.Category;
import app.tool.detail.ToolDetail;
import app.search.list.KeywordFragment;
import ui.mvp.photo.view.PhotoDetailView;
import app.ui.callback.listener.ItemClickListener;
import app.core.common.util.analytics.AnalyticsKeys;
import app.util.IntentHelper;
import app.navigation.ActivityLauncher;
import app.StringDecoder;
import app.community.photo.detail.PhotoDetailHolder;
import app.gallery.preview.PicturePreviewFragment;
import app.trial.TrialStore;
import app.floating.gift.FloatingGiftDetailFragment;

/**
 * 工具详情页
 */
public class GiftDetailFragment extends ToolbarLoadingFragment<KeywordFragment> implements PhotoDetailView,
        ItemClickListener<PhotoBean> {

    private TextView statusView;
    private TextView nameView;
    private TextView categoryView;
    private RecyclerView photoList;
    private TextView descView;
    public TextView bottomButton;

    /**
     * Shared by the adapter, which displays it, and PicturePreviewFragment, which receives it
     * whole; showDetail appends to it.
     */
    private final ArrayList<PhotoBean> photos = new ArrayList<>();
    private BaseRecyclerAdapter<PhotoBean> photoAdapter;

    public static void start(final Context context, final String giftId) {
        // Reports an analytics event, then opens the full-screen version.
        AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        startDetail(context, giftId, false);
    }

    /**
     * 把详情页面启动出来
     */
    public static void startDetail(final Context appCompatActivity, final String uuid, final boolean halfScreen) {
        final Intent intent = new Intent();
        // Only the half-screen path sets BaseForFloatingActivity as the Intent's class; otherwise
        // no class is set here before the Intent goes to ActivityLauncher.
        if (halfScreen) {
            AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setClass(appCompatActivity, BaseForFloatingActivity.class);
        }
        intent.putExtra(StringDecoder.decode(new byte[]{-18, -114}, new byte[]{-121, -22}), uuid);
        // Uses the same encoded key as WebFragment.start, set to true here; the int extra below is
        // always 0.
        intent.putExtra(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), true);
        intent.putExtra(StringDecoder.decode(new byte[]{-52, -48, -34, -3, -53, -31, -39, -29, -33, -20, -49, -31, -34}, new byte[]{-86, -113}), 0);
        ActivityLauncher.startActivityWithIntent(appCompatActivity,
                halfScreen ? FloatingGiftDetailFragment.class
                        : GiftDetailFragment.class, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gift_detail;
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the activity directly and still returns false.
        activity.finish();
        return false;
    }

    private void onBottomButtonClick(final View view) {
        AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The count grows only after a successful copy, so each allowed tap uses one unit of the
        // TrialStore allowance; once it runs out, a dialog is shown instead.
        if (TrialStore.getInstance().canContinue()) {
            final ToolDetail detailBean = presenter.getPresenter();
            IntentHelper.copyText(activity, detailBean.categoryCode, true);
            TrialStore.getInstance().incrementCount();
        } else {
            App.showGoToSearchDialog(activity);
        }
    }

    @Override
    public void onViewCreated(final LayoutInflater inflater, final View view) {
        super.onViewCreated(inflater, view);
        statusView = view.findViewById(R.id.layout_gift_detail_header_status);
        nameView = view.findViewById(R.id.layout_gift_detail_header_name);
        categoryView = view.findViewById(R.id.layout_gift_detail_header_category);
        photoList = view.findViewById(R.id.layout_gift_detail_photo_rv);
        descView = view.findViewById(R.id.layout_gift_detail_desc);
        bottomButton = view.findViewById(R.id.fragment_gift_detail_bottom_btn);

        bottomButton.setOnClickListener(v -> onBottomButtonClick(v));


        // Each holder gets a reference to this adapter; every row uses the same picture layout
        // whatever the view type.
        photoAdapter = new BaseRecyclerAdapter<PhotoBean>() {
            @Override
            public BaseViewHolder<PhotoBean> createHolder(final View view, final int viewType) {
                return new PhotoDetailHolder(view, this);
            }

            @Override
            public int getLayoutId(final Context context, final int viewType) {
                return R.layout.layout_content_detail_picture;
            }
        };
        // showDetail later appends to photos and calls notifyDataSetChanged to refresh the list.
        photoAdapter.setItems(photos);

        photoAdapter.setHandler(mainHandler);
        photoAdapter.setContext(activity);
        // Row taps reach onItemClick, which opens the preview.
        photoAdapter.setOnItemClickListener(this);
        photoList.setLayoutManager(new LinearLayoutManager(activity));
        photoList.setAdapter(photoAdapter);

    }


    @Override
    public void showDetail(final ToolDetail tool) {
        // A null tool only hides the bottom button; the other views keep their current content.
        if (tool != null) {
            if (tool.isPublishStatusValid()) {
                statusView.setVisibility(View.GONE);
            } else {
                // Publish status 2 selects one format string and any other invalid status the
                // other; both format tool.status.
                if (tool.publishStatus == 2) {
                    statusView.setText(String.format(StringDecoder.decode(new byte[]{-67, 44, -123, 44, -116, 61, -118, 45, -43, 105, -54, 58}, new byte[]{-17, 73}), tool.status));
                } else {
                    statusView.setText(String.format(StringDecoder.decode(new byte[]{57, -60, 11, -60, 31, -61, 80, -112, 79, -61}, new byte[]{106, -80}), tool.status));
                }
                statusView.setVisibility(View.VISIBLE);
            }
            nameView.setText(tool.title);
            // A separator is added only before the second and later names. For example, A, B and C
            // give A, separator, B, separator, C; a null list gives an empty string.
            StringBuilder categoryName = new StringBuilder();
            final ArrayList<Category> categoryList = tool.categories;
            if (categoryList != null) {
                for (final Category category : categoryList) {
                    if (categoryName.length() > 0) {
                        categoryName.append(StringDecoder.decode(new byte[]{-1, -100}, new byte[]{-45, -68}));
                    }
                    categoryName.append(category.categoryName);
                }
            }
            categoryView.setText(String.format(StringDecoder.decode(new byte[]{-72, -90, -113, -94, -100, -88, -119, -66, -63, -25, -34, -76}, new byte[]{-5, -57}), categoryName));
            descView.setText(tool.description);

            // Photos are added only for a valid publish status, and each call appends to the list
            // without clearing it first.
            if (tool.isPublishStatusValid()) {
                photos.addAll(tool.staticWatermarkImgs);
                photoAdapter.notifyDataSetChanged();
            }
            // The copy button is shown only when the tool reports the copy ability.
            bottomButton.setVisibility(tool.hasCopyAbility() ? View.VISIBLE : View.GONE);
        } else {
            bottomButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onItemClick(final View itemView, final int position, final PhotoBean data) {
        // Sends the whole photo list with the tapped index, so the preview opens on the tapped
        // image.
        PicturePreviewFragment.start(activity, photos, position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public CharSequence getTitleText() {
        return activity.getString(R.string.text_detail);
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
