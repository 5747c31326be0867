/*
 * Binds a row for content that is not published: title, optional description, and a rejection
 * reason with a divider. The four views are found once in the constructor and reused on every
 * bind. bind stores the bean through the base class, and onContentClick reads it to pick a
 * destination by redirect type. publishStatus decides whether the reason and its divider show.
 */
package app.community.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.danke.R;

import app.StringDecoder;
import app.tool.detail.ToolDetail;
import app.gift.detail.GiftDetailFragment;
import app.core.main.fragment.web.WebFragment;
import app.navigation.ActivityLauncher;
import adapter.BaseViewHolder;

public class UnpublishContentHolder extends BaseViewHolder<ToolDetail>{
  private TextView titleView;
  private TextView descView;
  private View lineView;
  private TextView reasonView;
  public UnpublishContentHolder(View itemView, RecyclerView.Adapter adapter) {
    super(itemView, adapter);
    // These lookups are not null-checked, so the layout must provide all four ids.
    titleView = itemView.findViewById(R.id.item_unpublish_content_title);
    descView = itemView.findViewById(R.id.item_unpublish_content_desc);
    lineView = itemView.findViewById(R.id.item_unpublish_content_line);
    reasonView = itemView.findViewById(R.id.item_unpublish_content_reason);
  }

  // Opens the target matching the redirect type; falls back to the detail page
  private void onContentClick(View view){
    // A click with an unmatched non-empty type does nothing.
    if (TextUtils.isEmpty(bean.getDetailRedirectType()) || StringDecoder.decode(new byte[]{-54},new byte[]{-5, 114}).equalsIgnoreCase(bean.getDetailRedirectType())) {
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

    titleView.setText(bean.title);

    if (TextUtils.isEmpty(bean.description)) {
      descView.setVisibility(View.GONE);
    } else {
      descView.setVisibility(View.VISIBLE);
      descView.setText(bean.description);
    }

    // Only status 0 hides the reason block; any other value, such as 1 or -1, shows it.
    if (bean.publishStatus == 0) {
      lineView.setVisibility(View.GONE);
      reasonView.setVisibility(View.GONE);
    } else {
      lineView.setVisibility(View.VISIBLE);
      reasonView.setVisibility(View.VISIBLE);
    }

    // The text is set even when hidden, so a recycled row never keeps another item's reason.
    reasonView.setText(bean.unpassReason);

    // Reassigned each bind so the listener targets the bean most recently stored by super.bind.
    itemView.setOnClickListener(v -> onContentClick(v));
  }
}
