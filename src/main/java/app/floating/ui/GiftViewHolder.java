/*
 * Binds a ToolDetail to a gift row and routes its two click targets. bind styles the action button
 * as copy or view according to hasCopyAbility, shows the title, and shows the first watermark
 * image with its label2 badge when one is present. The action button copies categoryCode, reports
 * an event and increments TrialStore's count when the item can be copied; otherwise it opens a
 * screen chosen by redirect type. A tap on the row always opens by redirect type. Both non-copy
 * paths then notify the click listener.
 */
package app.floating.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.danke.R;

import app.trial.TrialStore;
import app.image.glide.ImageLoader;
import app.tool.detail.ToolDetail;
import app.gift.detail.GiftDetailFragment;
import app.core.main.fragment.web.WebFragment;
import app.navigation.ActivityLauncher;
import app.util.IntentHelper;
import app.core.common.util.analytics.AnalyticsKeys;

public class GiftViewHolder extends BaseViewHolder<ToolDetail> {

    public GiftViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final ToolDetail bean, int pos) {
        // super.bind stores the bean first; everything below reads this.bean.
        super.bind(bean, pos);
        TextView copyView = itemView.findViewById(R.id.floating_gift_item_copy);
        if (this.bean.hasCopyAbility()) {
            copyView.setText(R.string.text_copy_code);
            copyView.setBackgroundResource(R.drawable.shape_floating_copy);
            copyView.setTextColor(context.getResources().getColor(R.color.color_common_white));
        } else {
            copyView.setText(R.string.text_review);
            copyView.setBackgroundResource(R.drawable.shape_white_round_20);
            copyView.setTextColor(context.getResources().getColor(R.color.color_floating_btn));
        }
        // pos is captured at bind time, so the handler reports the position from the last bind
        // rather than getAdapterPosition.
        copyView.setOnClickListener(v -> onActionClick(pos, v));

        TextView rewardView = itemView.findViewById(R.id.floating_gift_item_reward);
        rewardView.setText(this.bean.title);
        ImageView imageView = itemView.findViewById(R.id.floating_gift_item_img);
        TextView imgLabelView = itemView.findViewById(R.id.floating_gift_item_img_label);
        // Image and label are both hidden when the list is null or empty; otherwise only the first
        // entry's staticUrl is loaded.
        if (this.bean.staticWatermarkImgs == null || this.bean.staticWatermarkImgs.isEmpty()) {
            imageView.setVisibility(View.GONE);
            imgLabelView.setVisibility(View.GONE);
        } else {
            ImageLoader.loadWithOptions(this.bean.staticWatermarkImgs.get(0).staticUrl, imageView,
                    ImageLoader.roundedPlaceholderOptions(R.drawable.shape_white_round_10, 10));
            imageView.setVisibility(View.VISIBLE);
            // The label shows only alongside an image and only when label2 is non-empty.
            if (TextUtils.isEmpty(this.bean.label2)) {
                imgLabelView.setVisibility(View.GONE);
            } else {
                imgLabelView.setText(this.bean.label2);
                imgLabelView.setVisibility(View.VISIBLE);
            }
        }
        // This replaces the click listener that setClickListener put on itemView, so clickListener
        // is reached only through onItemClick.
        itemView.setOnClickListener(v -> onItemClick(pos, v));
    }

    private void onActionClick(int pos, View v) {
        if (bean.hasCopyAbility()) {
            IntentHelper.copyTextWithToast(context, bean.categoryCode);
            AnalyticsKeys.reportEvent("悬浮窗-复制");
            TrialStore.getInstance().incrementCount();
        } else {
            // Type "3" launches redirectUrl through ActivityLauncher, "2" opens it in WebFragment,
            // and "1" opens the detail for toolId; any other value opens nothing but still
            // notifies the listener.
            if ("3".equalsIgnoreCase(bean.getDetailRedirectType())) {
                ActivityLauncher.launch(context, bean.redirectUrl);
            } else if ("2".equalsIgnoreCase(bean.getDetailRedirectType())) {
                WebFragment.start(context, bean.redirectUrl, true);
            } else if ("1".equalsIgnoreCase(bean.getDetailRedirectType())) {
                GiftDetailFragment.startDetail(context, bean.toolId, true);
            }
            if (clickListener != null) {
                clickListener.onItemClick(v, pos, bean);
            }
        }
    }

    private void onItemClick(int pos, View v) {
        // Unlike the action button, an empty type also opens the detail: "" or "1" opens
        // GiftDetailFragment, while an unknown type such as "4" opens nothing.
        if (TextUtils.isEmpty(bean.getDetailRedirectType()) || "1".equalsIgnoreCase(bean.getDetailRedirectType())) {
            GiftDetailFragment.startDetail(context, bean.toolId, true);
        } else {
            if ("3".equalsIgnoreCase(bean.getDetailRedirectType())) {
                ActivityLauncher.launch(context, bean.redirectUrl);
            } else if ("2".equalsIgnoreCase(bean.getDetailRedirectType())) {
                WebFragment.start(context, bean.redirectUrl, true);
            }
        }
        if (clickListener != null) {
            clickListener.onItemClick(v, pos, bean);
        }
    }
}
