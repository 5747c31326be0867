/*
 * Binds one gift list row from a ToolDetail and routes its two click targets. bind fills the copy
 * button, date, title, description, first thumbnail, image count and label, then sets the copy and
 * row listeners. Both listeners read the bean that bind stored through the base class. onCopyClick
 * copies a code when the item allows it, with each copy counted against TrialStore. Otherwise it
 * falls back to redirect-type navigation, as onItemClick does.
 */
package app.community.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

import app.StringDecoder;
import app.tool.detail.ToolDetail;
import app.image.glide.ImageLoader;
import app.trial.TrialStore;
import app.gift.detail.GiftDetailFragment;
import app.core.main.fragment.web.WebFragment;
import app.navigation.ActivityLauncher;
import app.util.DateUtils;
import app.util.IntentHelper;
import app.core.common.util.analytics.AnalyticsKeys;
import adapter.BaseViewHolder;

public class GiftItemHolder extends BaseViewHolder<ToolDetail> {
  private View rootView;

  public GiftItemHolder(View itemView, RecyclerView.Adapter adapter) {
    super(itemView, adapter);
    rootView = itemView;
  }

  /**
   * Copy-capable items copy categoryCode only while TrialStore allows it, then raise the count, so
   * the copy that reaches the limit still succeeds. Other items dispatch on the redirect type the
   * same way onItemClick does, except that an empty or unmatched type here does nothing instead of
   * opening the detail page.
   */
  private void onCopyClick(View view) {

    if (bean.hasCopyAbility()) {
      if(TrialStore.getInstance().canContinue()){
        IntentHelper.copyText(context, bean.categoryCode, true);
        AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        TrialStore.getInstance().incrementCount();
      }else{
        // The limit is reached, so a dialog is shown instead of copying, and the count stays
        // unchanged.
        App.showGoToSearchDialog(context);
      }

    } else if (StringDecoder.decode(new byte[]{-77},new byte[]{-128, -68}).equalsIgnoreCase(bean.getDetailRedirectType())) {
      ActivityLauncher.launch(context, bean.redirectUrl);
    } else if (StringDecoder.decode(new byte[]{-66},new byte[]{-116, -90}).equalsIgnoreCase(bean.getDetailRedirectType())) {
      WebFragment.startDefault(context, bean.redirectUrl);
    } else if (StringDecoder.decode(new byte[]{-54},new byte[]{-5, 114}).equalsIgnoreCase(bean.getDetailRedirectType())) {
      GiftDetailFragment.start(context, bean.toolId);
    }
  }

  // Opens the target matching the redirect type; falls back to the detail page
  private void onItemClick(View view) {
    // An empty redirect type is treated the same as the first decoded type, so items with no type
    // still open GiftDetailFragment.
    if (TextUtils.isEmpty(bean.getDetailRedirectType()) ||
      StringDecoder.decode(new byte[]{-54},new byte[]{-5, 114}).equalsIgnoreCase(bean.getDetailRedirectType())) {
      GiftDetailFragment.start(context, bean.toolId);
    } else if (StringDecoder.decode(new byte[]{-77},new byte[]{-128, -68}).equalsIgnoreCase(bean.getDetailRedirectType())) {
      ActivityLauncher.launch(context, bean.redirectUrl);
    } else if (StringDecoder.decode(new byte[]{-66},new byte[]{-116, -90}).equalsIgnoreCase(bean.getDetailRedirectType())) {
      WebFragment.startDefault(context, bean.redirectUrl);
    }
  }

  @Override
  public void bind(ToolDetail bean, int position) {
    super.bind(bean, position);
    // Set only when a thumbnail is actually loaded; the image count and label below are shown only
    // if it is true.
    boolean hasThumbImage = false;

    // Views are looked up on every bind and most are null-checked, so layouts that lack a view
    // still bind. The title view is the exception and must exist.
    TextView copy = rootView.findViewById(R.id.fragment_gift_item_copy);
    if (copy != null) {
      // The button label follows the same hasCopyAbility check that onCopyClick uses, so the text
      // matches the action taken.
      copy.setText(this.bean.hasCopyAbility() ?R.string.text_copy_code: R.string.text_review);
      copy.setOnClickListener(v -> onCopyClick(v));
    }

    TextView updateDate = rootView.findViewById(R.id.fragment_gift_item_date);
    if (updateDate != null) {
      updateDate.setText(DateUtils.formatRelativeDate(this.bean.updateTimeMillis));
    }

    TextView title = rootView.findViewById(R.id.fragment_gift_item_reward);
    title.setText(this.bean.title);

    TextView description = rootView.findViewById(R.id.fragment_gift_item_desc);
    if (description != null) {
      if (TextUtils.isEmpty(this.bean.description)) {
        description.setVisibility(View.GONE);
      } else {
        description.setText(this.bean.description);
        description.setVisibility(View.VISIBLE);
      }
    }

    ImageView imageView = rootView.findViewById(R.id.fragment_gift_item_img);
    if (imageView != null) {
      if (this.bean.staticWatermarkImgs == null || this.bean.staticWatermarkImgs.isEmpty()) {
        imageView.setVisibility(View.GONE);
      } else {
        // Only the first image is loaded. With three entries, the first is shown and the count
        // below reads 3.
        ImageLoader.loadWithOptions(this.bean.staticWatermarkImgs.get(0).staticUrl,imageView, ImageLoader.roundedPlaceholderOptions(R.drawable.shape_white_round_10,10));
        imageView.setVisibility(View.VISIBLE);
        hasThumbImage = true;
      }
    }

    TextView numberOfImg = rootView.findViewById(R.id.fragment_gift_item_img_num);
    if (numberOfImg != null) {
      if (hasThumbImage) {
        String formatString = getFormattedString(R.string.text_img_num, this.bean.staticWatermarkImgs.size());
        numberOfImg.setText(formatString);
        numberOfImg.setVisibility(View.VISIBLE);
      } else {
        numberOfImg.setVisibility(View.GONE);
      }
    }

    TextView imgTag = rootView.findViewById(R.id.fragment_gift_item_img_label);
    if (imgTag != null) {
      // The label needs both text and a visible thumbnail; label text without images stays hidden.
      if (TextUtils.isEmpty(this.bean.label2) || !hasThumbImage) {
        imgTag.setVisibility(View.GONE);
      } else {
        imgTag.setText(this.bean.label2);
        imgTag.setVisibility(View.VISIBLE);
      }
    }
    // Set last and on every bind, so a recycled row always opens the item it currently shows.
    rootView.setOnClickListener(v -> onItemClick(v));
  }
}
